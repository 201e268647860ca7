package ae.nornetix.ega.mrak.services.government.coudept

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class AttachmentSelectionViewModelProvider4(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val from: () -> ViewModelStoreOwner,
    private val parameters: ParametersDefinition?
) : () -> ViewModel {
    /**
     * The view model lives in the store given by from, so selections made here stay visible to
     * other fragments sharing that owner.
     */
    override fun invoke(): ViewModel =
        fragment.getSharedViewModel(AttachmentToUpdateSelectionViewModel::class, qualifier, from, parameters)
}
