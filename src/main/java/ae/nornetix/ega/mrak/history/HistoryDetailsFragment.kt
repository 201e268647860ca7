/*
 * Shows the details of one payment-history transaction, picked by a reference number and service
 * id passed as fragment arguments. onCreate reads the arguments. onActivityCreated either fetches
 * the details through the activity-shared PaymentHistoryViewModel or redraws a response it already
 * holds. showTransactionDetails then fills or hides each row of the layout. The share menu item's
 * visibility is set in two places, onCreateOptionsMenu and showTransactionDetails, so it is right
 * whichever of the menu or the data comes first. Choosing share opens SendEmailFragment with the
 * transaction id that showTransactionDetails stored.
 */
package ae.nornetix.ega.mrak.history

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.HomeToolbar
import ae.nornetix.ega.mrak.network.responses.history.TransactionDetailsResponse
import ae.nornetix.ega.mrak.utils.DateAndTimeUtil
import ae.nornetix.ega.mrak.utils.FragmentUtil
import ae.nornetix.ega.mrak.utils.IntentUtil
import ae.nornetix.ega.mrak.utils.NumberUtil

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Draws inside the content container supplied by BaseFragment, so it relies on the base class for
 * the toolbar, the user and error helpers.
 */
class HistoryDetailsFragment : BaseFragment() {

    /**
     * Koin's sharedViewModel takes the ViewModel from the host activity, so its state outlives
     * this fragment and is shared with other fragments of the same activity.
     */
    private val historyViewModel: PaymentHistoryViewModel by sharedViewModel()
    /**
     * Falls back to "0" when no reference argument is present, and that value is sent to the
     * details request as it is.
     */
    private var referenceNo: String = "0"
    /**
     * Compared against fixed ids further down to hide the share item, the business partner row and
     * the email row.
     */
    private var serviceId: String = ""
    /**
     * Null until onCreateOptionsMenu runs; kept so that showTransactionDetails can change the item
     * after the asynchronous response arrives.
     */
    private var email_menu_item: MenuItem? = null

    /**
     * Set only when a non-null result is drawn; openSendEmailScreen refuses to continue while it
     * is null or empty.
     */
    private var itemTransNo: String? = null
    /**
     * Cached on the fragment instance, so when only the view is recreated (for example on return
     * from the back stack) the details are redrawn without a new request.
     */
    private var transactionDetailsResponse: TransactionDetailsResponse? = null

    companion object {
        const val KEY_HISTORY = "item_history"
        const val KEY_SERVICES = "item_services"
		/**
		 * Matched exactly, case and spacing included, against the paymentStatus text from the
		 * server, which can come in English or Arabic.
		 */
		const val STATUS_SUCCESS_EN = "Success"
		const val STATUS_FAILED_EN = "Failed"
		const val STATUS_PENDING_EN = "Pending"
		const val STATUS_IN_PROGRESS_EN = "In Progress"

		const val STATUS_SUCCESS_AR_1 = "تمت بنجاح"
		const val STATUS_SUCCESS_AR_2 = "عملية ناجحة"
		const val STATUS_FAILED_AR = "عملية غير ناجحة"
		const val STATUS_PENDING_AR = ""
		const val STATUS_IN_PROGRESS_AR = "قيد التنفيذ"



		val TAG = HistoryDetailsFragment::class.java.simpleName
        /**
         * Stores both ids in the arguments bundle so that they survive the fragment being
         * recreated by the system.
         */
        fun newInstance(referenceNo: String, serviceId: String): HistoryDetailsFragment {
            return HistoryDetailsFragment().apply {
                arguments = bundleOf(
                    KEY_HISTORY to referenceNo,
                    KEY_SERVICES to serviceId
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call onCreateOptionsMenu is never invoked and the share item never exists.
        setHasOptionsMenu(true)
        fetchBundle(this.arguments)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base view is built first and this screen's layout is attached inside its content
        // container, so the base view is what gets returned.
        val result = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(R.layout.fragment_history_details, getContentContainer(), true)
        return result
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The call row is optional in the layout; the safe call skips the listener when it is
        // absent.
        val clCall: ConstraintLayout? = requireView().findViewById(R.id.clCall)
        clCall?.setOnClickListener {
            IntentUtil.makeCall(activity as AppCompatActivity, "55500000")
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The first time, this fetches the details; after view recreation it reuses the cached
        // response.
        if(transactionDetailsResponse == null){
            callGetTransactionDetailApi()
        } else {
            showTransactionDetails()
        }

        // A guest user has no email to show, so both the title and the value of the email row are
        // hidden.
        if((getUser()?.isGuestSignedIn) == true){
            requireView().findViewById<CustomTextView>(R.id.tvEmailTitle)?.visibility = View.GONE
            requireView().findViewById<CustomTextView>(R.id.tvEmail)?.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the title, close icon and hidden tab bar are restored after
        // returning from SendEmailFragment.
        this.toolbarProcess(R.string.transaction_details)
        this.activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.home_main_menu, menu)
        email_menu_item = menu.findItem(R.id.action_share)
        if (email_menu_item != null) {

            val result = transactionDetailsResponse?.result

            // Only the success statuses make the item visible; any other status leaves the
            // visibility from the inflated menu unchanged.
            when(result?.paymentStatus) {
                STATUS_SUCCESS_EN, STATUS_SUCCESS_AR_1, STATUS_SUCCESS_AR_2 -> {
                    email_menu_item?.setVisible(true)
                }
            }

            // Checked after the status, so this service id hides the item even for a successful
            // payment.
            if (serviceId == "1038") {
                email_menu_item?.isVisible = false
            }
        }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_share -> {
                openSendEmailScreen(); true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun fetchBundle(arguments: Bundle?) {
        // Bundle.getString returns its default only when the key is missing; the elvis operator
        // also covers a key stored with a null value.
        referenceNo = arguments?.getString(KEY_HISTORY, "0") ?: "0"
        serviceId = arguments?.getString(KEY_SERVICES, "") ?: ""
    }

    override fun toolbarProcess(titleId: Int) {
        super.toolbarProcess(titleId)
        val toolBar: HomeToolbar = getHomeToolbar()
        // Replaces the toolbar back icon with a close icon for this screen.
        toolBar.backIcon(activity as AppCompatActivity, R.drawable.ic_close)
    }

    private fun callGetTransactionDetailApi() {
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed; each
        // emission replaces the cache and redraws the whole screen.
        historyViewModel.getTransactionDetailsData(referenceNo, serviceId)
            .observe(viewLifecycleOwner, Observer {

                transactionDetailsResponse = it
                showTransactionDetails()
            })
    }

    private fun showErrorView() {
        // Shows the error content and hides both the details and the loading content.
        requireView().findViewById<View>(R.id.wrongContent)?.visibility = View.VISIBLE
        requireView().findViewById<NestedScrollView>(R.id.baseContent)?.visibility = View.GONE
        requireView().findViewById<View>(R.id.loadingContent)?.visibility = View.GONE

    }

    private fun showTransactionDetails(){
        // The loader is hidden first, so it disappears whether the details or the error view ends
        // up shown.
        requireView().findViewById<View>(R.id.loadingContent)?.visibility = View.GONE
        val result = transactionDetailsResponse?.result
        if(result != null) {
            requireView().findViewById<NestedScrollView>(R.id.baseContent)?.visibility = View.VISIBLE

            val transDate = result.transDate
            // A null or empty date blanks the field instead of passing it to the format
            // conversion.
            if (!transDate.isNullOrEmpty()) {
                requireView().findViewById<CustomTextView>(R.id.tvDate)?.text =
                    DateAndTimeUtil.getTimeAsDate(
                        transDate, DateAndTimeUtil.OLD_PAYMENT_FORMAT,
                        DateAndTimeUtil.NEW_PAYMENT_FORMAT
                    )
            } else {
                requireView().findViewById<CustomTextView>(R.id.tvDate)?.text =
                        ""
            }

            val transactionId = result.transactionId
            // A non-empty id "123" is shown as "#123"; a null or empty id shows nothing.
            requireView().findViewById<CustomTextView>(R.id.tvTransactionId)?.text =
                (if (transactionId.isNullOrEmpty()) {
                    ""
                } else {
                    "#$transactionId"
                })

            val paymentStatus = result.paymentStatus
            // There is no else branch, so a status that matches none of these, such as "In
            // Progress", leaves the icon, the message, the email row and the menu item as they
            // were.
            when (paymentStatus) {
                STATUS_SUCCESS_EN, STATUS_SUCCESS_AR_1, STATUS_SUCCESS_AR_2 -> {
                    requireView().findViewById<AppCompatImageView>(R.id.ivState)
                        ?.setImageResource(R.drawable.ic_transaction_detail_successful)
                    requireView().findViewById<CustomTextView>(R.id.tvMsgState)
                        ?.setText(resources.getString(R.string.success_message))
                    //Show email layout
                    val email = getUser()?.email
                    if (!email.isNullOrEmpty()) {
                        requireView().findViewById<ConstraintLayout>(R.id.clEmailView)?.visibility =
                            View.VISIBLE
                        requireView().findViewById<CustomTextView>(R.id.tvEmail)?.text = email
                    } else {
                        requireView().findViewById<ConstraintLayout>(R.id.clEmailView)
                            ?.visibility = View.GONE
                    }

                    //Show email menu
                    email_menu_item?.isVisible = (serviceId != "1038")
                }

                STATUS_PENDING_EN -> {
                    requireView().findViewById<AppCompatImageView>(R.id.ivState)
                        ?.setImageResource(R.drawable.ic_pending)
                    // The pending branch shows the server's own status message rather than a fixed
                    // string resource.
                    requireView().findViewById<CustomTextView>(R.id.tvMsgState)
                        ?.setText(result.statusMsg)
                    //Hide email layout
                    requireView().findViewById<ConstraintLayout>(R.id.clEmailView)?.visibility = View.GONE
                    //Hide email menu
                    email_menu_item?.isVisible = false
                }

                STATUS_FAILED_AR, STATUS_FAILED_EN -> {
                    requireView().findViewById<AppCompatImageView>(R.id.ivState)
                        ?.setImageResource(R.drawable.ic_transaction_detail_failed)
                    requireView().findViewById<CustomTextView>(R.id.tvMsgState)
                        ?.setText(getString(R.string.failed_message))
                    //Hide email layout
                    requireView().findViewById<ConstraintLayout>(R.id.clEmailView)?.visibility = View.GONE
                    //Hide email menu
                    email_menu_item?.isVisible = false
                }
            }

            val department = result.dEPARTMENT
            if (!department.isNullOrEmpty()) {
                requireView().findViewById<ConstraintLayout>(R.id.clDepartment)?.visibility =
                    View.VISIBLE
                requireView().findViewById<CustomTextView>(R.id.tvDepartment)?.text = department

                // Only for this department, named in English or Arabic, is a receipt number shown,
                // and it is taken from the first invoice alone.
                if (department == "Public Services Department" || department == "دائرة الخدمات العامة") {
                    val receiptNo = result.invoiceList?.getOrNull(0)?.receiptNo
                    if (!receiptNo.isNullOrEmpty()) {
                        requireView().findViewById<ConstraintLayout>(R.id.clReceiptNo)
                            ?.visibility = View.VISIBLE
                        requireView().findViewById<CustomTextView>(R.id.tvReceiptNo)?.text =
                            receiptNo
                    }
                }
            } else {
                requireView().findViewById<ConstraintLayout>(R.id.clDepartment)?.visibility =
                    View.GONE
            }

            val bpNumber = result.bpNumber
            val bpName = result.bpName
            // For these three service ids the business partner row is hidden whatever values came
            // back.
            if (serviceId == "1071" || serviceId == "1038" || serviceId == "1430") {
                requireView().findViewById<ConstraintLayout>(R.id.clBusinessPartner).visibility = View.GONE
            } else {
                if (bpNumber.isNullOrEmpty() && bpName.isNullOrEmpty()) {
                    requireView().findViewById<ConstraintLayout>(R.id.clBusinessPartner).visibility = View.GONE
                } else {
                    // Builds the text from whichever parts exist: number "123" with name "X" gives
                    // "123 -  X", the number alone gives "123" and the name alone gives "X".
                    if (!bpNumber.isNullOrEmpty()) {
                        requireView().findViewById<CustomTextView>(R.id.tvBusinessPartner)?.text =
                            bpNumber
                        if (!bpName.isNullOrEmpty()) {
                            requireView().findViewById<CustomTextView>(R.id.tvBusinessPartner)?.text =
                                "$bpNumber -  $bpName"
                        }
                    } else {
                        if (!bpName.isNullOrEmpty()) {
                            requireView().findViewById<CustomTextView>(R.id.tvBusinessPartner)?.text =
                                bpName
                        }
                    }
                }
            }

            val invoiceList = result.invoiceList
            // The total amount is handled only inside the non-empty branch, so with no invoices
            // the total views are left untouched.
            if (invoiceList == null || invoiceList.isEmpty()) {
                requireView().findViewById<ConstraintLayout>(R.id.clInvoiceList)?.visibility =
                    View.GONE
            } else {
                requireView().findViewById<ConstraintLayout>(R.id.clInvoiceList)?.visibility =
                    View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.rvServiceTypes)
                    ?.setAdapter(HistoryDetailsAdapter(getMContext(), invoiceList))

                val amount = result.amount
                if (amount.isNullOrEmpty()) {
                    requireView().findViewById<ConstraintLayout>(R.id.clTotalAmout)?.visibility =
                        View.GONE
                    requireView().findViewById<CustomTextView>(R.id.tvTotalAmount)?.text = ""
                } else {
                    // The amount string is parsed to a Double, rounded by NumberUtil and followed
                    // by the currency string resource.
                    val parseDouble = amount.toDouble()
                    requireView().findViewById<CustomTextView>(R.id.tvTotalAmount)?.let {
                        it.text = "${NumberUtil.getAmountAfterRound(parseDouble)} ${getString(R.string.aed)}"
                    }
                }
            }

            val source = result.source
            if (!source.isNullOrEmpty()) {
                requireView().findViewById<ConstraintLayout>(R.id.clPaymentMethod)?.visibility =
                    View.VISIBLE
                requireView().findViewById<CustomTextView>(R.id.tvPaymentMethod)?.text = source
            } else {
                requireView().findViewById<ConstraintLayout>(R.id.clPaymentMethod)?.visibility =
                    View.GONE
            }

            val bankApprovalCode = result.bankApprovalCode
            if (!bankApprovalCode.isNullOrEmpty()) {
                requireView().findViewById<ConstraintLayout>(R.id.clAuthCode)?.visibility =
                    View.VISIBLE
                requireView().findViewById<CustomTextView>(R.id.tvAuthCodeBody)?.text =
                    bankApprovalCode
            } else {
                requireView().findViewById<ConstraintLayout>(R.id.clAuthCode)?.visibility =
                    View.GONE
            }

            // This runs after the status branch, so for this service id it overrides the email row
            // that a successful status had made visible.
            if (serviceId == "1038") {
                requireView().findViewById<ConstraintLayout>(R.id.clEmailView)?.visibility =
                    View.GONE
            }

            // Stored last, so the share action works only once a result has been drawn.
            itemTransNo = result.transactionId
        } else {
            showErrorView()
        }
    }

    private fun openSendEmailScreen() {
        // Shows the generic failure message when no transaction id has been stored yet, for
        // example before the response arrives.
        if (itemTransNo.isNullOrEmpty()) {
            somethingWentWrong()
        } else {
            // Swaps in the send-email screen through FragmentUtil, under SendEmailFragment's tag.
            FragmentUtil.replaceFragment(
                (activity as AppCompatActivity),
                SendEmailFragment.newInstance(this.itemTransNo ?: "0"),
                true,
                tag = SendEmailFragment.TAG
            )
        }
    }
}
