/*
 * Shows the Tarrish settings screen: it loads the settings through TarrishSettingViewModel, copies
 * the assistants list and out-of-office delegate into the shared user object, and renders an
 * assistant count and an out-of-office switch. Tapping the assistants row, or switching the switch
 * on, opens a non-cancelable dialog fragment that receives the reload function as a callback.
 * Switching it off sends a set-employees request directly from this fragment.
 */
package ae.nornetix.ega.mrak.tarrish

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.Observer
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * The fragment registers itself as the switch listener, so onCheckedChanged runs only while
 * updateUI has it attached.
 */
class TarrishSettingFragment : BaseFragment(), CompoundButton.OnCheckedChangeListener {

    /**
     * Resolved through Koin on first use, which is the settings call in onViewCreated.
     */
    private val tarrishSettingViewModel: TarrishSettingViewModel by lazy {
        getViewModel<TarrishSettingViewModel>()
    }
    /**
     * Reassigned to a new dialog instance on every tap of the assistants row.
     */
    internal lateinit var tarrishAssistantsFragment: TarrishAssistantsFragment
    private lateinit var tarrishOutOfOfficeFragment: TarrishOutOfOfficeFragment

    /**
     * Inflates this screen's layout into the base fragment's contentContainer and returns the base
     * view as the fragment's root.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(R.layout.tarrish_setting_fragment, contentContainer, true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The loading view is hidden only when this first response arrives.
        callTarrishSettingsApi()
        requireView().findViewById<RelativeLayout>(R.id.rlAssistants).setOnClickListener {
            // Passes the reload function as the first callback so the dialog can refetch the
            // settings, and a no-op lambda as the second.
            tarrishAssistantsFragment = TarrishAssistantsFragment(user!!, ::callTarrishSettingsApi, {})
            if (tarrishAssistantsFragment.isAdded)
                return@setOnClickListener
            tarrishAssistantsFragment.isCancelable = false
            tarrishAssistantsFragment.show(activity?.supportFragmentManager!!, TarrishAssistantsFragment.TAG)
        }
    }

    /**
     * Loads the Tarrish settings and refreshes the assistants and out-of-office state.
     */
    internal fun callTarrishSettingsApi() {
        // Each call creates a new LiveData and observer bound to the fragment; userName and
        // passwordRSAEnc are asserted non-null, so a missing user throws here.
        tarrishSettingViewModel.callTarrishSettings(user?.userName!!, user?.passwordRSAEnc!!).observe(this, Observer {
            requireView().findViewById<View>(R.id.loadingContent).visibility = View.GONE
            if (it != null) {
                requireView().findViewById<LinearLayoutCompat>(R.id.content_base).visibility = View.VISIBLE
                // Results go into the shared user object rather than local fields, and updateUI
                // reads them from there.
                user?.tarrishObject?.assistantsList = it.assistantsList
                user?.tarrishObject?.delegate = it.outOfOffice
                updateUI()
            } else {
                requireView().findViewById<View>(R.id.wrongContent).visibility = View.VISIBLE
            }
        })
    }

    private fun updateUI() {
        val assistantsList = user?.tarrishObject?.assistantsList
        // With three assistants the text is "3 " followed by the assistants string; a null or
        // empty list shows the no-assistants string instead.
        requireView().findViewById<CustomTextView>(R.id.tvAssistants).text =
                if (assistantsList.isNullOrEmpty()) getString(R.string.no_assistants) else "${assistantsList.size} ${getString(R.string.assistants)}"
        // The listener is detached while isChecked is set, otherwise this programmatic change
        // would fire onCheckedChanged and open the dialog or send the switch-off request.
        requireView().findViewById<SwitchCompat>(R.id.scOutOfOffice).setOnCheckedChangeListener(null)
        requireView().findViewById<SwitchCompat>(R.id.scOutOfOffice).isChecked = user?.tarrishObject?.delegate != null
        requireView().findViewById<SwitchCompat>(R.id.scOutOfOffice).setOnCheckedChangeListener(this)
    }

    /**
     * Sets the toolbar title to the settings string once the activity exists.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        toolbarProcess(R.string.settings)
    }

    override fun toolbarProcess(titleResId: Int) {
        super.toolbarProcess(titleResId)
        // The back icon pops the activity's fragment back stack instead of finishing the activity.
        homeToolbar!!.showBackIcon(activity as AppCompatActivity)
        homeToolbar!!.setNavigationOnClickListener { activity?.supportFragmentManager?.popBackStack() }
    }

    companion object {
        fun newInstance() = TarrishSettingFragment()
        val TAG: String = TarrishSettingFragment::class.java.simpleName
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            // Switching on opens the out-of-office dialog with the reload function and updateUI as
            // its callbacks.
            tarrishOutOfOfficeFragment = TarrishOutOfOfficeFragment(user!!, ::callTarrishSettingsApi, ::updateUI)
            if (tarrishOutOfOfficeFragment.isAdded)
                return
            tarrishOutOfOfficeFragment.isCancelable = false
            tarrishOutOfOfficeFragment.show(activity?.supportFragmentManager!!, TarrishOutOfOfficeFragment.TAG)
        } else {
            // Switching off sends the set-employees request with a blank delegate argument and
            // copies the delegate from the returned user's tarrishObject; a null response shows
            // the error view.
            tarrishSettingViewModel.callTarrishSetEmployees("", user?.userName!!, user?.passwordRSAEnc!!).observe(this, Observer {
                if (it != null)
                    user?.tarrishObject?.delegate = it.tarrishObject?.delegate
                else
                    requireView().findViewById<View>(R.id.wrongContent).visibility = View.VISIBLE
            })
        }
    }
}
