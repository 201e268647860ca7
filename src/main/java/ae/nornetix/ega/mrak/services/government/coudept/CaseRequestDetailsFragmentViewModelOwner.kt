/*
 * Supplies the hosting activity as the ViewModelStoreOwner, so view models fetched through it are
 * shared by the fragments of that activity.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

class CaseRequestDetailsFragmentViewModelOwner(val fragment: Fragment) :
    Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner {
        return fragment.activity as ViewModelStoreOwner
    }
}
