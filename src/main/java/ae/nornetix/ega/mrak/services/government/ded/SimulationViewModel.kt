/*
 * Passes the simulation screens' requests straight to DEDRepository and returns the repository's
 * LiveData without caching or changing it. The calls form a chain: legal forms depend on a license
 * category, activity groups depend on that category and a chosen legal form, and the fee
 * simulation takes a prepared request. Each method can return null instead of LiveData, as the
 * repository's signatures allow, so callers must check for null before observing.
 */
package ae.nornetix.ega.mrak.services.government.ded

import ae.nornetix.ega.mrak.network.request.ded.simulationfees.SimulationFeesRequest
import ae.nornetix.ega.mrak.network.responses.ded.simulation.ActivityGroupResponse
import ae.nornetix.ega.mrak.network.responses.ded.simulation.DEDSimulationResponse
import ae.nornetix.ega.mrak.network.responses.ded.simulation.LiLegalForm
import ae.nornetix.ega.mrak.network.responses.ded.simulationfees.SimulationFeesApprovalsResponse
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

class SimulationViewModel(private val repository: DEDRepository) : ViewModel() {


    fun callGetLegalFormList(licenseCatId: String): LiveData<LiLegalForm?>? {
        return repository.callGetLegalFormList(licenseCatId)
    }


    fun callGetActivityGroupList(
        licenseCatId: String,
        legalFormId: String
    ): LiveData<ActivityGroupResponse?>? {
        return repository.callGetActivityGroupList(licenseCatId, legalFormId)
    }

    fun callGetSimulationList(): LiveData<DEDSimulationResponse?>? {
        return repository.callGetSimulationList()
    }

    fun callFeesSimulation(simulationFeesRequest: SimulationFeesRequest?)
            : LiveData<SimulationFeesApprovalsResponse?>? {
        return repository.callFeesSimulation(simulationFeesRequest)
    }
}
