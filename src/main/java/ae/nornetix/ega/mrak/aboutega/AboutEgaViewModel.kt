/*
 * Gives the fragment the repository's about LiveData as it is, fetching it again on each call.
 */
package ae.nornetix.ega.mrak.aboutega

import ae.nornetix.ega.mrak.network.responses.aboutega.AboutEGAResponse

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

class AboutEgaViewModel(private val repository: AboutRepository) : ViewModel() {

    fun aboutEGA(): LiveData<AboutEGAResponse?> {
        return repository.getAboutEGA()
    }

}
