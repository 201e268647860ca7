/*
 * Shows the what's-new screen. On creation it reads whats_new.json from assets, parses it into
 * WhatNew entries and gives them to a WhatsNewAdapter on the RecyclerView. The submit button opens
 * HomeActivity with a slide animation and finishes this screen, so back from home does not return
 * here.
 */
package ae.nornetix.ega.mrak.whatsnew

import ae.nornetix.ega.mrak.BuildConfig
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.common.BuildType
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.helpers.JSONReaderHelper
import ae.nornetix.ega.mrak.home.HomeActivity
import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class WhatsNewActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_whats_new)

        // Only the release and security build types get the flag, so other build types can still
        // capture the screen.
        if (BuildType.RELEASE.value == BuildConfig.BUILD_TYPE || BuildType.SECURITY.value == BuildConfig.BUILD_TYPE) {
            //This code prevents taking screenshots and recording the screen.
            window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }
        // Dark status bar icons
        window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        findViewById<SubmitButton>(R.id.btnSubmit)?.enableButton(true)
        findViewById<SubmitButton>(R.id.btnSubmit).setOnClickListener {

            val intent = Intent(this, HomeActivity::class.java)
            val options =
                ActivityOptions.makeCustomAnimation(this, R.anim.slide_in_right, R.anim.slide_out_left)
            startActivity(intent, options.toBundle())
            finish()
        }
        val adapter = WhatsNewAdapter(this, getWhatNewList())
        findViewById<RecyclerView>(R.id.rec_item)?.adapter = adapter

    }

    private fun getWhatNewList(): ArrayList<WhatNew> {
        val jsonString = JSONReaderHelper.readJSONFromAsset(this, "whats_new.json")
        val list = jsonString?.let {
            // The TypeToken keeps the ArrayList element type, which a plain class literal loses at
            // runtime; without it Gson would not build WhatNew objects.
            val type = object : TypeToken<ArrayList<WhatNew>>() {}.type
            Gson().fromJson<ArrayList<WhatNew>>(it, type)
        }
        // If the reader returns null, or Gson returns null for empty input, the result is an empty
        // list, so the adapter never gets null.
        return list ?: ArrayList()
    }


    companion object {
        var TAG: String = WhatsNewActivity::class.java.simpleName
    }

}
