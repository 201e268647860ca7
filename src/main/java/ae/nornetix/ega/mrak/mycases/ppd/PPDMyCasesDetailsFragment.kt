/*
 * Shows one PPD case's summary and its fee list, and lets the user go on to payment. The case
 * arrives through the arguments built by newInstance. onActivityCreated then either reuses an
 * already loaded PPDMyCaseDetail or requests it from the view model by case id, switching between
 * the loader, content and error panels while it waits. updateUI fills the summary rows from the
 * case; when the detail has fee results, it also binds the fees adapter, sums the unpaid amount
 * and decides whether the payment button shows. The button passes the case and the detail to
 * PPDMyCasePymtFragment.
 */
package ae.nornetix.ega.mrak.mycases.ppd

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.network.responses.ppd.PPDMyCase
import ae.nornetix.ega.mrak.network.responses.ppd.myCasesPPD.PPDMyCaseDetail
import ae.nornetix.ega.mrak.services.government.ppd.PPDMyCasePymtFragment
import ae.nornetix.ega.mrak.services.government.ppd.PPDResponseSimplifier
import ae.nornetix.ega.mrak.utils.DateAndTimeUtilKT
import ae.nornetix.ega.mrak.utils.DialogUtil
import ae.nornetix.ega.mrak.utils.FragmentUtil
import ae.nornetix.ega.mrak.utils.NumberUtil

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import org.koin.androidx.viewmodel.ext.android.getViewModel

class PPDMyCasesDetailsFragment : BaseFragment() {

    /**
     * Resolved through Koin on first access, so the view model is only obtained once
     * callGetMyCasesDetailsApi runs.
     */
    private val myCasesPPDViewModel by lazy {
        getViewModel<PPDMyCasesViewModel>()
    }

    /**
     * adapterProcess builds this only while it is null, so a later call reattaches the same
     * instance to the RecyclerView instead of making a new one.
     */
    private var myCasesFeesAdapter: PPDMyCasesFeesAdapter?=null
    private var ppdMyCase: PPDMyCase? = null
    /**
     * Set from the API callback. If it already holds a value when onActivityCreated runs again,
     * the request is skipped and the stored detail is shown.
     */
    var ppdMyCaseDetail: PPDMyCaseDetail? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, or without a case under the key, this stays null and the request
        // later goes out with an empty case id.
        ppdMyCase = arguments?.getParcelable(RESULTITEM)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The screen layout is attached inside the base class's contentContainer, and the base
        // view is what gets returned.
        inflater.inflate(R.layout.fragment_mycases_details, contentContainer, true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<SubmitButton>(R.id.btnSubmit)?.apply {
            this.enableButton(true)
            this.setText(getString(R.string.continue_payment))
            // Both fields are read when the button is tapped, so the payment screen gets whatever
            // detail has loaded by then, possibly null.
            this.setOnClickListener { view ->
                FragmentUtil.replaceFragment(
                    activity as AppCompatActivity,
                    PPDMyCasePymtFragment.newInstance(ppdMyCase, ppdMyCaseDetail),
                    true, tag = PPDMyCasePymtFragment.TAG
                )
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (ppdMyCaseDetail == null) {
            callGetMyCasesDetailsApi()
        } else{
            showContentView()
            updateUI()
        }


    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(getString(R.string.my_cases))
        homeToolbar.navigationIcon = mContext.getDrawable(R.drawable.ic_close)
        // Runs on every resume, so the tab layout stays hidden after coming back from the payment
        // screen.
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
    }


    private fun callGetMyCasesDetailsApi() {
        showLoaderView()

        // A missing case or CASE_ID falls back to an empty string rather than skipping the call.
        myCasesPPDViewModel.callGetUserMyCasesDetails(ppdMyCase?.CASE_ID ?: "")
            .observe(viewLifecycleOwner,
                Observer { resource ->
                    object : PPDResponseSimplifier<PPDMyCaseDetail>(resource) {
                        // A successful response with null data leaves the loader showing, because
                        // neither the content nor the error panel is switched on.
                        override fun data(statusCode: Int, data: PPDMyCaseDetail?) {
                            data?.let {
                                this@PPDMyCasesDetailsFragment.ppdMyCaseDetail = it
                                showContentView()
                                updateUI()
                            }
                        }

                        override fun dataError(statusCode: Int, error: String) {
                            showErrorView()
                        }


                        // Unlike dataError, a transport-level failure also raises a dialog with
                        // the error text.
                        override fun apiError(error: String) {
                            showErrorView()
                            DialogUtil.showAlertDialog(mContext, error)
                        }

                    }

                })
    }

    /**
     * Each of the three show methods makes exactly one of the loader, content and error panels
     * visible and hides the other two.
     */
    private fun showLoaderView() {
        requireView().findViewById<ProgressBar>(R.id.pbLoader)?.visibility = View.VISIBLE
        requireView().findViewById<ConstraintLayout>(R.id.clContentView)?.visibility = View.GONE
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility =
            View.GONE

    }

    internal fun showContentView() {
        requireView().findViewById<ConstraintLayout>(R.id.clContentView)?.visibility = View.VISIBLE
        requireView().findViewById<ProgressBar>(R.id.pbLoader)?.visibility = View.GONE
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility =
            View.GONE

    }

    internal fun showErrorView() {
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility =
            View.VISIBLE
        requireView().findViewById<ProgressBar>(R.id.pbLoader)?.visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.clContentView)?.visibility = View.GONE
    }

    internal fun updateUI() {

        // Each summary row is hidden outright when its value is null or empty, rather than shown
        // blank.
        ppdMyCase?.let { myCase ->

            if (myCase.CASE_ID.isNullOrEmpty()){
                requireView().findViewById<ConstraintLayout>(R.id.clCaseId)?.visibility = View.GONE
            } else{
                requireView().findViewById<CustomTextView>(R.id.tvCaseID)?.text =
                    myCase.CASE_ID
            }

            if (myCase.CASE_TYPE.isNullOrEmpty()){
                requireView().findViewById<ConstraintLayout>(R.id.clCaseType)?.visibility = View.GONE
            } else{
                requireView().findViewById<CustomTextView>(R.id.tvCaseType)?.text =
                    myCase.CASE_TYPE
            }

            if (myCase.CREATED_ON.isNullOrEmpty()){
                requireView().findViewById<ConstraintLayout>(R.id.clCaseDate)?.visibility = View.GONE
            } else{
                // The raw date is parsed as year, month and day digits with no separators and
                // shown as day/month/year with slashes.
                requireView().findViewById<CustomTextView>(R.id.tvDate)?.text =
                    DateAndTimeUtilKT.changeFormat(myCase.CREATED_ON, "yyyyMMdd", "dd/MM/yyyy")
            }

            if (myCase.STATUS_DES.isNullOrEmpty()){
                requireView().findViewById<ConstraintLayout>(R.id.clCaseStatus)?.visibility = View.GONE
            } else{
                requireView().findViewById<CustomTextView>(R.id.tvStatus)?.text = myCase.STATUS_DES
            }

        }

        ppdMyCaseDetail?.let { myCase ->
            myCase.results?.let { results ->
                if (results.isNullOrEmpty().not()) {
                    requireView().findViewById<LinearLayoutCompat>(R.id.llFees)?.visibility =
                        View.VISIBLE
                    adapterProcess()
                    showTotalAmount()
                    showPymtBtn()
                }
            }
        }


    }

    fun adapterProcess() {

        if (myCasesFeesAdapter == null) {
            myCasesFeesAdapter = PPDMyCasesFeesAdapter(
                    mContext,
                    ppdMyCaseDetail?.results ?: ArrayList()
            )
        }
        requireView().findViewById<RecyclerView>(R.id.rvMyCasesFees)?.adapter =
                myCasesFeesAdapter
    }


    private fun showTotalAmount() {

        // Only fees whose PAID is exactly false count; a null PAID is skipped. For example, unpaid
        // 50, paid 30 and a null-flag 20 give a total of 50.
        var totalAmount = 0.0
        for (myCaseFee in ppdMyCaseDetail?.results ?: ArrayList()) {
            if (myCaseFee.PAID == false) {
                totalAmount += myCaseFee.TOTAL_AMOUNT
            }
        }

        // A zero total leaves the amount and its label at their layout visibility.
        if (totalAmount > 0.0) {
            requireView().findViewById<CustomTextView>(R.id.tvTotalUnpaidAmount)?.visibility =
                View.VISIBLE
            requireView().findViewById<CustomTextView>(R.id.tvTotalUnpaidAmount)?.text =
                "${NumberUtil.getAmountAfterRound(totalAmount)} " +
                        getString(R.string.aed)

            requireView().findViewById<CustomTextView>(R.id.tvTotalUnpaidAmountLabel)?.visibility =
                View.VISIBLE
        }

    }

    private fun showPymtBtn() {
        var dueToPayFees = 0.0

        // DUE_TO_PAY is summed over every fee, paid or not, unlike the unpaid total. For example,
        // dues of 4 and 5 give 9 and the button is hidden; 4 and 6 give 10 and it shows.
        for (myCaseFee in ppdMyCaseDetail?.results ?: ArrayList()) {
                dueToPayFees += myCaseFee.DUE_TO_PAY
        }

        // The payment button is shown only when the total due is 10 or more, as the payment
        // screen takes no total below 10
        requireView().findViewById<View>(R.id.lSubmit)?.visibility = if (dueToPayFees >= 10) View.VISIBLE else View.GONE

    }

    companion object {
        private const val RESULTITEM = "result_item"
        /**
         * Used as the tag when this fragment is added to the back stack.
         */
        val TAG: String = PPDMyCasesDetailsFragment::class.java.simpleName

        /**
         * The case is stored as a Parcelable under RESULTITEM, which onCreate reads back; a null
         * case is stored as null.
         */
        fun newInstance(ppdMyCase: PPDMyCase?): PPDMyCasesDetailsFragment {
            return PPDMyCasesDetailsFragment().apply {
                arguments = bundleOf(
                    RESULTITEM to ppdMyCase
                )

            }
        }

    }
}
