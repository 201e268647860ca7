/*
 * Shows one company's business directory profile for the company code passed in the arguments.
 * newInstance stores the code, onCreate reads it back, and onViewCreated asks the view model for
 * the profile and observes the result. When the result holds at least one company_profile entry,
 * the response is kept in businessDirectoryResponse, the text rows are filled and the activity
 * list is built. Otherwise somethingWentWrong() is called. setAllData and prepareAdapter both read
 * businessDirectoryResponse, so it must be assigned before either runs.
 */
package ae.nornetix.ega.mrak.services.government.chamber.businessdirectory

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.responses.rakchamber.businessdirectory.BusinessDirectoryResponse
import ae.nornetix.ega.mrak.network.responses.rakchamber.businessdirectory.CompanyProfile
import ae.nornetix.ega.mrak.utils.LanguageUtil
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlinx.android.synthetic.main.fragment_business_directory_details.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class BusinessDirectoryDetailFragment : BaseFragment() {

    private var BDDAdapter: ActivityNameAdapter? = null
    /**
     * Null when the argument is missing; companyCode.toString() at the request then sends the text
     * "null".
     */
    var companyCode: String? = null
    private var businessDirectoryResponse: BusinessDirectoryResponse? = null
    private val businessDirectoryViewModel: BusinessDirectoryViewModel by viewModel()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fetchBundle(arguments)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The layout is attached into contentContainer, and the base view from super is returned,
        // so the synthetic views are found inside that base view.
        inflater.inflate(
            R.layout.fragment_business_directory_details,
            contentContainer, true
        )

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The request starts only once the view exists, because its callback uses view!! and the
        // synthetic views.
        callBusinessDirectorySearchDetails()
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.Business_directory)
        // Runs on every resume, so the host's tab layout stays hidden whenever this screen returns
        // to the front.
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
    }

    private fun fetchBundle(arguments: Bundle?) {
        companyCode = arguments?.getString(BusinessDirectoryListFragment.COMPANYCODE)
    }


    private fun prepareAdapter() {
        // The !! throws if activities is null; the only caller runs this after checking that
        // activities is not null or empty. The click lambda does nothing.
        BDDAdapter = ActivityNameAdapter(
            mContext, businessDirectoryResponse?.result?.activities!!
        ) {

        }
        rvBDD.adapter = BDDAdapter
    }

    private fun setAllData() {
        // Only the first profile is shown; the caller has already checked that the list is not
        // empty.
        val companyProfile: CompanyProfile? =
            businessDirectoryResponse?.result?.company_profile?.get(0)

        // java.time needs API 26, so on older devices tvBDDate keeps its layout text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val current = LocalDateTime.now()
            val formatter = DateTimeFormatter.ofPattern("dd/MM/yyyy")
            tvBDDate.setText(current.format(formatter))
        }
        // Every row follows the same rule: a null or empty value hides the whole row instead of
        // showing a blank.
        if (!companyProfile?.company_name.isNullOrEmpty()) {
            tvBDTradeNameAr.setText(companyProfile?.company_name)
        } else {
            llBDTradeNameAr.visibility = View.GONE
        }
        if (!companyProfile?.company_name_e.isNullOrEmpty()) {
            tvBDTradeNameEn.setText(companyProfile?.company_name_e)
        } else {
            llBDTradeNameEn.visibility = View.GONE
        }

        if (!companyProfile?.company_legal_status.isNullOrEmpty()) {
            tvCompanyNameAr.setText(companyProfile?.company_legal_status)
        } else {
            llCompanyNameAr.visibility = View.GONE
        }

        if (!companyProfile?.company_legal_status_e.isNullOrEmpty()) {
            tvCompanyNameEn.setText(companyProfile?.company_legal_status_e)
        } else {
            llCompanyNameEn.visibility = View.GONE
        }

        // A zero is treated like a missing value, so a registration number of 0 hides the row just
        // as null does.
        if (companyProfile?.trade_registration_no != null && companyProfile?.trade_registration_no?.toString() != "0") {
            tvTradeRegNum.setText(companyProfile?.trade_registration_no.toString())
        } else {
            llTradeRegNum.visibility = View.GONE
        }

        // A telephone of "0" is hidden the same way as an empty one.
        if (!companyProfile?.telephone.isNullOrEmpty() && companyProfile?.telephone.toString() != "0") {
            tvBDPhone.setText(companyProfile?.telephone.toString())
        } else {
            llBDPhone.visibility = View.GONE
        }

        if (!companyProfile?.fax.isNullOrEmpty() && companyProfile?.fax.toString() != "0") {
            tvBDFax.setText(companyProfile?.fax.toString())
        } else {
            llBDFax.visibility = View.GONE
        }

        // Only the Arabic emirate_name decides whether the address shows, even in English. In
        // string concatenation a null part prints as the text null.
        if (!companyProfile?.emirate_name.isNullOrEmpty()) {
            if (LanguageUtil.isEnglish()) {
                tvBDAddress.setText(
                    companyProfile?.emirate_name_e + "\n" +
                            companyProfile?.company_city_e + "\n" +
                            companyProfile?.street_name_e
                )
            } else {
                tvBDAddress.setText(
                    companyProfile?.emirate_name + "\n" +
                            companyProfile?.company_city + "\n" +
                            companyProfile?.street_name
                )
            }
        } else {
            llBDAddress.visibility = View.GONE
        }

        if (!companyProfile?.email.isNullOrEmpty()) {
            // This catches whitespace-only values: for example, "  " trims to "" and the row is
            // hidden.
            if (companyProfile?.email?.trim().toString() != "") {
                tvBDEmail.setText(companyProfile?.email.toString())
            } else {
                llBDEmail.visibility = View.GONE
            }
        } else {
            llBDEmail.visibility = View.GONE
        }

        // P.O. box follows the zero-means-missing rule used for the registration number.
        if (companyProfile?.pobox != null && companyProfile?.pobox?.toString() != "0") {
            tvBDPOBOX.setText(companyProfile?.pobox.toString())
        } else {
            llBDPOBOX.visibility = View.GONE
        }
    }

    private fun callBusinessDirectorySearchDetails() {
        // The loading view is shown here and hidden on the first emission of the response.
        view!!.findViewById<View>(R.id.loadingContent).visibility = View.VISIBLE

        // The observer is tied to the fragment's lifecycle, so emissions stop being delivered once
        // the fragment is destroyed.
        businessDirectoryViewModel.callGetBDCompProfile(companyCode.toString()).observe(this, Observer {
            view!!.findViewById<View>(R.id.loadingContent).visibility = View.GONE

            // A null response, result or company_profile, or an empty list, reaches
            // somethingWentWrong().
            if (!it?.result?.company_profile.isNullOrEmpty()) {
                businessDirectoryResponse = it

                setAllData()

                // Without activities the list is hidden rather than built empty.
                if (it?.result?.activities.isNullOrEmpty()) {
                    rvBDD.visibility = View.GONE
                } else {
                    prepareAdapter()
                }
            } else {
                somethingWentWrong()
            }

        })

    }


    companion object {
        val TAG: String = BusinessDirectoryDetailFragment::class.java.getSimpleName()
        /**
         * Stores the code under COMPANYCODE, the key that fetchBundle reads in onCreate.
         */
        fun newInstance(companyCode: String?) = BusinessDirectoryDetailFragment().apply {
            arguments = bundleOf(
                BusinessDirectoryListFragment.COMPANYCODE to companyCode
            )
        }
    }
}
