/*
 * Passes a membership code and date straight to ChamberRepository and returns its LiveData, whose
 * value may be null, without change.
 */
package ae.nornetix.ega.mrak.services.government.chamber.membershipverification

import ae.nornetix.ega.mrak.network.responses.rakchamber.membershipverification.MembershipResponse
import ae.nornetix.ega.mrak.services.government.chamber.ChamberRepository

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

class MembershipVerificationViewModel(val chamberRepository: ChamberRepository) :
    ViewModel() {
    /**
     * companyCode receives the membership number and companyDate the date text in day-month-year
     * form from the fragment.
     */
    fun callVerifyMembership(companyCode:String, companyDate:String): LiveData<MembershipResponse?> {
        return this.chamberRepository.callVerifyMembership(companyCode, companyDate)
    }
}
