/*
 * Shows the launch screen: it styles the window, sets a version label, plays the logo animation
 * and, when the animation ends, either closes on a rooted device or opens the what's-new or home
 * screen. Push notification setup and the PDF SDK start run in onCreate while the animation plays,
 * not after it. The version code saved in Preference is the only state kept between launches; it
 * picks the next screen and is rewritten before the what's-new screen opens.
 */
package ae.nornetix.ega.mrak

import ae.nornetix.ega.mrak.common.BuildType
import ae.nornetix.ega.mrak.common.ProductFlavor
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.helpers.LocalStore
import ae.nornetix.ega.mrak.helpers.PSPDFHelper
import ae.nornetix.ega.mrak.helpers.Preference
import ae.nornetix.ega.mrak.helpers.PushNotificationManager
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.utils.DeviceIntegrityInfo
import ae.nornetix.ega.mrak.utils.RootDeviceUtil
import ae.nornetix.ega.mrak.whatsnew.WhatsNewActivity

import android.animation.Animator
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.airbnb.lottie.LottieAnimationView
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.zendesk.util.StringUtils

import kotlinx.android.synthetic.main.activity_splash.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SplashActivity : AppCompatActivity() {
    private var deviceIntegrityInfo: DeviceIntegrityInfo? = null

    companion object {
        /**
         * Preference key under which the last seen version code is stored.
         */
        const val VERSION_CODE = "version_code"
        var TAG: String = SplashActivity::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // Zero clears every system UI visibility flag, so the status bar is in its default state
        // before it is tinted.
        window?.decorView?.systemUiVisibility = 0
        window?.statusBarColor = ContextCompat.getColor(this, R.color.bright_sky_blue)

        // Block screenshots on release and security builds
        if ("release" == BuildType.RELEASE.value || "release" == BuildType.SECURITY.value) {
            // FLAG_SECURE keeps the window out of screenshots and the recent-apps preview.
            window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }

        showVersion()


        animationProcess()

        // Push Notification
        PushNotificationManager.initialize(this)
        // The launching intent is parsed after the manager is initialised above, so a notification
        // that opened the app is handled.
        PushNotificationManager.parseNotificationProcess(intent)


        // A null user makes the chain null, which is not true, so the SDK starts only for a
        // signed-in user.
        if (LocalStore.getUser()?.isTARRISHSignedIn() == true)
            PSPDFHelper.initializeSDK(this)
    }

    private fun showVersion() {
        // Beta flavor on debug, staging or security builds shows "8.7-Beta-" plus the capitalised
        // build name, other flavors show "8.7", and release builds show an empty label.
        if ("release" == BuildType.DEBUG.value || "release" == BuildType.STAGING.value || "release" == BuildType.SECURITY.value) {
            if ("normal" == ProductFlavor.BETA.value) {
                tvSplash.text = "8.7-Beta-${StringUtils.capitalize("release")}"
            } else {
                tvSplash.text = "8.7"
            }
        } else if ("release" == BuildType.RELEASE.value) {
            tvSplash.text = ""
        }
    }

    private fun animationProcess() {
        // A launch with no stored value falls back to 0.
        val oldVersionCode = Preference.getInt(this, VERSION_CODE, 0)
        animLogo?.playAnimation()
        animLogo.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // The root check waits for the animation to end, so a rooted device still sees the
                // splash before the activity closes without opening another screen.
                if (checkRootedDevice()) finish()
                else {
                    // Show the what's new screen once after each app update
                    if (oldVersionCode == null || oldVersionCode != 62) {
                        Preference.saveInt(this@SplashActivity, VERSION_CODE, 62)
                        startActivity(
                            Intent(this@SplashActivity, WhatsNewActivity::class.java),
                            ActivityOptions.makeCustomAnimation(this@SplashActivity, R.anim.slide_in_right, R.anim.slide_out_left).toBundle()
                        )

                    } else {
                        startActivity(
                            Intent(this@SplashActivity, HomeActivity::class.java),
                            ActivityOptions.makeCustomAnimation(this@SplashActivity, R.anim.fade_in, R.anim.fade_out).toBundle()
                        )

                    }
                    // Finishing drops the splash from the back stack, so Back from the next screen
                    // does not return here.
                    finish()
                }
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })
    }

    private fun checkRootedDevice(): Boolean {
        // Debug and staging builds skip both checks and always return false.
        if ("release" != BuildType.DEBUG.value && "release" != BuildType.STAGING.value) {
            if (RootDeviceUtil.isRooted(this)) {
                return true
            } else {
                // The background check does not wait, so its outcome never changes the false
                // returned below.
                GlobalScope.launch { checkDeviceStateWithSafetyNet(this@SplashActivity) }
            }
        }
        return false
    }

    /*Safety Net*/
    private fun checkDeviceStateWithSafetyNet(context: Context) {
        // Check the device
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS) {
            try {
                // The current time makes the nonce text differ on each request.
                val nonceData = "Safety Net Sample: " + System.currentTimeMillis()

                RootDeviceUtil.getRequestNonce(nonceData)

            } catch (e: Exception) {
                // Failures are only printed, so the splash flow goes on either way.
                e.printStackTrace()
            }
        }
    }

}
