package ae.nornetix.ega.mrak.tmpcore

import ae.nornetix.ega.mrak.BaseActivity
import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.SubmitButton
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

class ScratchActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.container_fragment })
    }
}

class ScratchFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = super.onCreateView(inflater, container, savedInstanceState)
        contentContainer.addView(TextView(mContext).apply { id = R.id.text; text = "hello" })
        contentContainer.addView(SubmitButton(mContext).apply { id = R.id.btnSubmit })
        return v
    }
    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.core_submit)
    }
}

@RunWith(RobolectricTestRunner::class)
class ShellScratchTest {
    @After fun t() { stopKoin() }

    @Test
    fun shell() {
        val c = Robolectric.buildActivity(ScratchActivity::class.java).setup()
        val a = c.get()
        val f = ScratchFragment()
        a.supportFragmentManager.beginTransaction().replace(R.id.container_fragment, f).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("hello", f.requireView().findViewById<TextView>(R.id.text).text.toString())
        assertSame(f.homeToolbar, a.findViewById(R.id.toolbar))
        assertEquals("Submit", f.getHomeToolbar().title.toString())
        assertNotNull(f.homeToolbar.navigationIcon)
        assertNotNull(a.supportActionBar)
        val menu = f.homeToolbar.menu
        println("menu size " + menu.size() + " fav " + menu.findItem(R.id.action_favorites))
        val b = f.requireView().findViewById<SubmitButton>(R.id.btnSubmit)
        b.enableButton(false); assertFalse(b.stateButton())
        b.enableButton(true); assertTrue(b.stateButton())
        b.showLoading(); assertTrue(b.isLoading); assertFalse(b.stateButton())
        b.text = "Go"; assertEquals("Go", b.text.toString())
        f.homeToolbar.hideBackIcon(a); assertNull(f.homeToolbar.navigationIcon)
        f.homeToolbar.backIcon(a, R.drawable.ic_close); assertNotNull(f.homeToolbar.navigationIcon)
        f.hideToolbar(); assertEquals(View.GONE, f.homeToolbar.visibility)
    }
}
