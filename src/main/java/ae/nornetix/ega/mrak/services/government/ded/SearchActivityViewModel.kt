/*
 * Forwards activity searches to DEDRepository unchanged, either by Arabic name, English name and
 * code, or by a single activity id. Each returns the repository's LiveData as is, which may be
 * null, so callers check it before observing.
 */
package ae.nornetix.ega.mrak.services.government.ded

import ae.nornetix.ega.mrak.network.responses.ded.ActivityDetailsResponse
import ae.nornetix.ega.mrak.network.responses.ded.SearchActivityResponse
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

class SearchActivityViewModel(private val repository: DEDRepository) : ViewModel() {

    fun callGetActivitySearch(
        nameAr: String,
        nameEn: String,
        code: String
    ): LiveData<SearchActivityResponse?>? {

        return repository.callGetActivitySearch(
            nameAr,
            nameEn,
            code
        )

    }

    fun callGetActivitySearchById(
        activityId: String
    ): LiveData<ActivityDetailsResponse?>? {
        return repository.callGetActivitySearchById(activityId)

    }
}
