/*
 * Shows the details of one membership verification result. A caller builds the fragment with
 * newInstance, which stores a MembershipResponse in its arguments. onCreate reads the response
 * back, onCreateView inflates the details layout into the base fragment's content container, and
 * onActivityCreated fills the views. Each field of the first company profile goes into its text
 * view, and that field's row is hidden when the value is missing. The activities list feeds the
 * RecyclerView adapter.
 */
package ae.nornetix.ega.mrak.services.government.chamber.membershipverification

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.responses.rakchamber.membershipverification.ActivitiesResponse
import ae.nornetix.ega.mrak.network.responses.rakchamber.membershipverification.MembershipResponse
import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import kotlinx.android.synthetic.main.fragment_membership_details.*

class MembershipVerificationDetailsFragment : BaseFragment() {

    private var membershipResponse : MembershipResponse ?= null

    private var activityAdapter : ActivityAdapter ?= null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base fragment's view is returned, with the details layout attached inside its
        // contentContainer, so the base layout wraps this screen.
        val baseView = super.onCreateView(
            inflater,
            container,
            savedInstanceState
        )
        inflater.inflate(
            R.layout.fragment_membership_details,
            this.contentContainer,
            true
        )
        return baseView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Reading the arguments here, before onActivityCreated, has membershipResponse ready when
        // setAllData runs; without arguments it stays null and no view is filled.
        fetchBundle(arguments)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setAllData()

    }

    override fun onResume() {
        super.onResume()
        // Setting the title on each resume restores it when the user comes back to this fragment.
        toolbarProcess(R.string.Membership_verification)
    }

    private fun fetchBundle(bundle: Bundle?) {
        membershipResponse = bundle?.getParcelable(MembershipVerificationFragment.MEMBERSHIPRESPONSE)
    }

    // Each call builds a new adapter and attaches it to rvActivity; the item callback does
    // nothing.
    private fun prepareAdapter(activitiesList : ArrayList<ActivitiesResponse>){
        activityAdapter =  ActivityAdapter(mContext,activitiesList){

        }
        rvActivity.adapter = activityAdapter
    }

    private fun setAllData() {
        membershipResponse?.result?.let {
            // With a null or empty activities list no adapter is attached.
            if(!it.activities.isNullOrEmpty()) {
                prepareAdapter(it.activities)
            }
            // Plain let, not ?.let, runs the block even when company_profile is null or empty;
            // then it is null, every it?. check fails and all rows are hidden.
            it.company_profile?.firstOrNull().let {
               // Only this check and the next trim, so a value of spaces hides these rows; the
               // later checks compare against "" directly, so spaces still show.
               if(it?.company_code != null && it.company_code.toString().trim() != ""){
                   tvMembershipNo.text = it.company_code.toString()
               }else{
                   llMembershipNo.visibility = View.GONE
               }

                if(it?.trade_registration_no != null && it.trade_registration_no.toString().trim() != ""){
                    tvRegistrationNo.text = it.trade_registration_no.toString()
                }else{
                    llRegistrationNo.visibility = View.GONE
                }

                // Presence is judged by the English field alone, so an empty English value hides
                // the row even when the other language's value would be shown.
                if(it?.company_category_e != null && it.company_category_e != ""){
                    tvLicenseType.text = if (LanguageUtil.isEnglish()){
                        it.company_category_e
                    }else{
                        it.company_category
                    }
                }else{
                    llLicenseType.visibility = View.GONE
                }

                if(it?.company_name_e != null && it.company_name != ""){
                    tvTradeName.text = if (LanguageUtil.isEnglish()){
                        it.company_name_e
                    }else{
                        it.company_name
                    }
                }else{
                    llTradeName.visibility = View.GONE
                }

                if(it?.company_legal_status_e != null && it.company_legal_status_e != ""){
                    tvLegalStatus.text = if (LanguageUtil.isEnglish()){
                        it.company_legal_status_e
                    }else{
                        it.company_legal_status
                    }
                }else{
                    llLegalStatus.visibility = View.GONE
                }

                if(it?.membership_date != null && it.membership_date != ""){
                    // Each hyphen becomes a slash, so "a-b-c" shows as "a/b/c"; the issue and
                    // expiry dates below use the same rule.
                    tvMemberSince.text = (it.membership_date).toString().replace("-", "/")
                }else{
                    llMemberSince.visibility = View.GONE
                }

                if(it?.membership_issue_date != null && it.membership_issue_date != ""){
                    tvIssueDate.text = (it.membership_issue_date).toString().replace("-", "/")
                }else{
                    llIssueDate.visibility = View.GONE
                }

                if(it?.membership_expiry_date != null && it.membership_expiry_date != ""){
                    tvExpiryDate.text = (it.membership_expiry_date).toString().replace("-", "/")
                }else{
                    llExpiryDate.visibility = View.GONE
                }
            }

        }
    }



    companion object {
        val TAG: String = MembershipVerificationDetailsFragment::class.java.simpleName

        /**
         * The response is stored under MembershipVerificationFragment.MEMBERSHIPRESPONSE, the key
         * fetchBundle reads. Arguments are kept when the fragment is recreated, so the details
         * survive that.
         */
        fun newInstance(membershipResponse: MembershipResponse): MembershipVerificationDetailsFragment {
            return MembershipVerificationDetailsFragment()
                .apply {
                    arguments = bundleOf(
                        MembershipVerificationFragment.MEMBERSHIPRESPONSE to membershipResponse
                    )
                }
        }
    }

}
