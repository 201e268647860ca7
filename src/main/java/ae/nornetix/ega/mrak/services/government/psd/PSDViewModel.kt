/*
 * Hands the PSD list request to the UI by passing straight through to the repository, holding no
 * state itself.
 */
package ae.nornetix.ega.mrak.services.government.psd

import ae.nornetix.ega.mrak.network.responses.psd.psdlist.PSDListResponse

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

class PSDViewModel(
     private val repository: PSDRepository
) : ViewModel() {

     fun getListPsdAPI(): LiveData<PSDListResponse?> {
          return repository.getListPsdAPI()
     }
}
