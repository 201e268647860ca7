/*
 * Shows the details of one PSD case passed in as a TblTransationsReqUser argument and decides
 * whether the payment step is offered. The request is read from the arguments in onCreate, and the
 * layout is inflated into the base fragment's contentContainer. Once views exist,
 * onActivityCreated fills the fields and fetches the matching PSDTransaction. The location row
 * opens CaseLocationFragment with coordinates built from the request, and the proceed button hands
 * the fetched transaction to PSDReqPymtDetailFragment.
 */
package ae.nornetix.ega.mrak.mycases.psd

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.mycases.common.PSDCasesBaseFragment
import ae.nornetix.ega.mrak.network.responses.psd.PSDTransaction
import ae.nornetix.ega.mrak.network.responses.psd.TblTransationsReqUser
import ae.nornetix.ega.mrak.services.government.psd.indservice.CaseLocationFragment
import ae.nornetix.ega.mrak.services.government.psd.indservice.PSDReqPymtDetailFragment
import ae.nornetix.ega.mrak.services.government.psd.indservice.PSDReqPymtViewModel
import ae.nornetix.ega.mrak.utils.FragmentUtil
import ae.nornetix.ega.mrak.utils.LanguageUtil
import ae.nornetix.ega.mrak.utils.StringsUtils

import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf

import kotlinx.android.synthetic.main.fragment_my_cases_details.*

import org.koin.androidx.viewmodel.ext.android.viewModel

class PSDCaseDetailFragment : BaseFragment() {

    companion object {
        val TAG: String = PSDCaseDetailFragment::class.java.simpleName

        fun newInstance(request: TblTransationsReqUser): PSDCaseDetailFragment {
            return PSDCaseDetailFragment().apply {
                // The request is stored under PSDCasesBaseFragment.OBJECT, the same key
                // fetchBundle reads, so both must change together.
                arguments = bundleOf(PSDCasesBaseFragment.OBJECT to request)
            }
        }

    }

    private var tblTransationsReqUser: TblTransationsReqUser? = null

    /**
     * Null until the transaction lookup returns a non-empty list; the proceed click passes
     * whatever value it holds at that moment.
     */
    private var psdTransaction: PSDTransaction? = null

    private val psdReqPymtViewModel: PSDReqPymtViewModel by viewModel()

    override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fetchBundle(arguments)
    }

    override
    fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val baseView = super.onCreateView(inflater, container, savedInstanceState)
        // The layout is attached to contentContainer while the base view is returned, so the case
        // details sit inside the base fragment's frame.
        inflater.inflate(R.layout.fragment_my_cases_details, contentContainer, true)
        return baseView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        clLocationView?.setOnClickListener {
            locationProcess()
        }
        btnProceed?.enableButton(true)
        btnProceed?.setOnClickListener {
            FragmentUtil.replaceFragment(
                activity as AppCompatActivity,
                PSDReqPymtDetailFragment.newInstance(psdTransaction, "myCases"),
                true, tag = PSDReqPymtDetailFragment.TAG
            )
        }
    }

    private fun locationProcess() {
        // A Location is built only when both strings are non-empty; X becomes latitude and Y
        // longitude, so "25.2" and "55.3" give latitude 25.2 and longitude 55.3. Otherwise null is
        // passed on.
        val location = if (!tblTransationsReqUser?.gis_XPosition.isNullOrEmpty() && !tblTransationsReqUser?.gis_YPosition.isNullOrEmpty()) {
            Location("").apply {
                latitude = tblTransationsReqUser?.gis_XPosition?.toDouble() ?: 0.0
                longitude = tblTransationsReqUser?.gis_YPosition?.toDouble() ?: 0.0
            }
        } else {
            null
        }
        FragmentUtil.addFragment(activity as AppCompatActivity, CaseLocationFragment.newInstance(location), true, tag = CaseLocationFragment.TAG)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setAllData()
        // The field survives while the fragment instance lives, so a recreated view reuses the
        // earlier transaction instead of calling the API again.
        if (psdTransaction == null)
            callGetPSDCustTransactionsApi()
        else
            if (psdTransaction?.paymentRequired == true)
                llProceed?.visibility = View.VISIBLE
            else
                llProceed?.visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.my_cases)
    }

    private fun fetchBundle(bundle: Bundle?) {
        tblTransationsReqUser = bundle?.getParcelable(PSDCasesBaseFragment.OBJECT)
    }

    private fun callGetPSDCustTransactionsApi() {
        tblTransationsReqUser?.let {
            // The lookup uses the case serial, or an empty string if it is null, with an empty
            // second argument. Observing with viewLifecycleOwner ties updates to the current view.
            // Only the first transaction is used, and a null or empty list ends in
            // somethingWentWrong.
            psdReqPymtViewModel.callGetPSDCustTransactionsApi(it.serial.orEmpty(), "")
                .observe(viewLifecycleOwner, { responseDTO ->
                    responseDTO?.transactionsList?.let {
                        if (it.isNotEmpty()) {
                            psdTransaction = it[0]
                            if (psdTransaction?.paymentRequired == true)
                                llProceed?.visibility = View.VISIBLE
                            else
                                llProceed?.visibility = View.GONE
                        } else
                            somethingWentWrong()
                    } ?: somethingWentWrong()
                })
        }
    }

    private fun setAllData() {
        // A missing request fills no fields and calls somethingWentWrong instead.
        tblTransationsReqUser?.let {
            tvServiceType.text = it.transType
            if (!it.department.isNullOrEmpty()) {
                tvDepartment?.text = it.department
            } else {
                clDept?.visibility = View.GONE
            }
            tvCaseId.text = it.serial
            tvDate.text = it.transDate
            tvName.text = it.customerName
            // When the hyphenated ID comes back null, the Emirates ID row is hidden rather than
            // left blank.
            StringsUtils.addHyphensInEmiratesId(it.emiratesId.orEmpty())?.let { eid ->
                tvIdNumber?.text = eid
            } ?: run {
                clEmiratesID?.visibility = View.GONE
            }
            tvMobileNo.text = it.mobile
            tvArea.text = it.areaName
            tvAddress.text = it.address
            // Either of two fixed status strings counts as paid; outside Arabic the text is
            // replaced with "Fees Paid", while in Arabic the stored status is shown unchanged.
            if (it.status == "fees paid" || it.status == "تم دفع الرسوم") {
                if (LanguageUtil.isArabic()) {
                    tvStatus?.text = it.status
                } else {
                    tvStatus?.text = "Fees Paid"
                }
            } else {
                tvStatus.text = it.status
            }
            // Hide the location view when coordinates are missing or zero
            if (it.gis_XPosition.isNullOrEmpty() || it.gis_YPosition.isNullOrEmpty() || it.gis_XPosition == "0" || it.gis_YPosition == "0" || it.gis_XPosition == "0.0" || it.gis_YPosition == "0.0") {
                // This only hides the row, so "0" or "0.0" coordinates never reach locationProcess
                // through a visible row.
                clLocationView?.visibility = View.GONE
            }
        } ?: somethingWentWrong()
    }

}
