package ae.nornetix.ega.mrak.services.government.coudept

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class FollowUpViewModelProvider2(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val from: () -> ViewModelStoreOwner,
    private val parameters: ParametersDefinition?
) : () -> ViewModel {
    /**
     * Resolves the follow-up view model from the store returned by from, so every fragment using
     * the same owner and qualifier shares one instance.
     */
    override fun invoke(): ViewModel =
        fragment.getSharedViewModel(CTFollowUpRequestViewModel::class, qualifier, from, parameters)
}
