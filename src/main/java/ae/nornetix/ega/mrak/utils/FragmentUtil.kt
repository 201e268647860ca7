/*
 * Each helper opens a transaction on the activity's or parent's fragment manager and applies the
 * chosen animation. It then replaces or adds the fragment under the given tag and, if asked,
 * records the transaction on the back stack under that same tag before committing. The two
 * extension functions forward to the plain versions so callers can write
 * activity.replaceFragment(...). commit is asynchronous, so the new fragment is not yet attached
 * when a call returns.
 */
package ae.nornetix.ega.mrak.utils

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.helpers.TransitionType
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

/**
 * Screen navigation: an activity's screens go into R.id.container_fragment, a fragment's child
 * screens into R.id.menuHostFragment of its layout. The animation is a TransitionType name; null,
 * "" or "none" shows no animation.
 */
object FragmentUtil {

    fun replaceFragment(
        activity: AppCompatActivity,
        fragment: Fragment,
        addToBackStack: Boolean,
        animationType: String? = null,
        tag: String?
    ) {
        activity.supportFragmentManager.beginTransaction().apply {
            setAnimation(this, animationType)
            // replace removes every fragment in container_fragment before adding the new one.
            replace(R.id.container_fragment, fragment, tag)
            // The tag also names the back-stack entry; a null tag gives an unnamed entry.
            if (addToBackStack) addToBackStack(tag)
            commit()
        }
    }

    fun addFragment(
        activity: AppCompatActivity,
        fragment: Fragment,
        addToBackStack: Boolean,
        animationType: String? = null,
        tag: String?
    ) {
        activity.supportFragmentManager.beginTransaction().apply {
            setAnimation(this, animationType)
            // add keeps the fragments already in the container, so the new one is drawn over them.
            add(R.id.container_fragment, fragment, tag)
            if (addToBackStack) addToBackStack(tag)
            commit()
        }
    }

    fun replaceChildFragment(
        parent: Fragment,
        child: Fragment,
        addToBackStack: Boolean,
        animationType: String? = null,
        tag: String?
    ) {
        parent.childFragmentManager.beginTransaction().apply {
            setAnimation(this, animationType)
            replace(R.id.menuHostFragment, child, tag)
            if (addToBackStack) addToBackStack(tag)
            commit()
        }
    }

    /**
     * On the JVM an extension takes its receiver as the first parameter. Without JvmName, this
     * function would have the same signature as replaceFragment above and clash with it.
     */
    @JvmName("replaceFragmentIn")
    fun AppCompatActivity.replaceFragment(
        fragment: Fragment,
        addToBackStack: Boolean,
        animationType: String? = null,
        tag: String?
    ) = replaceFragment(this, fragment, addToBackStack, animationType, tag)

    @JvmName("addFragmentIn")
    fun AppCompatActivity.addFragment(
        fragment: Fragment,
        addToBackStack: Boolean,
        animationType: String? = null,
        tag: String?
    ) = addFragment(this, fragment, addToBackStack, animationType, tag)

    private fun setAnimation(transaction: FragmentTransaction, animationType: String?) {
        when (animationType) {
            // Only the enter and pop-exit animations are set; 0 means no animation for exit and
            // pop-enter.
            TransitionType.SLIDE_UP_DOWN -> transaction.setCustomAnimations(
                R.anim.fragment_slide_in_up, 0, 0, R.anim.fragment_slide_out_down
            )
            // This direction and the next use the same four animations, with the pairs swapped
            // between the forward and pop moves.
            TransitionType.SLIDE_LEFT_RIGHT -> transaction.setCustomAnimations(
                R.anim.fragment_slide_in_left, R.anim.fragment_slide_out_right,
                R.anim.fragment_slide_in_right, R.anim.fragment_slide_out_left
            )
            TransitionType.SLIDE_RIGHT_LEFT -> transaction.setCustomAnimations(
                R.anim.fragment_slide_in_right, R.anim.fragment_slide_out_left,
                R.anim.fragment_slide_in_left, R.anim.fragment_slide_out_right
            )
        }
    }
}
