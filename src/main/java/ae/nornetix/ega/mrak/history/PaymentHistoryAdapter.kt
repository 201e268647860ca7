/*
 * Fills each row of a payment history list from a TransactionsListItem and sends a tap on a row
 * either to a details screen or to a pending-payment alert. onCreateViewHolder inflates the row,
 * and onBindViewHolder has MyHolder.bind fill the date, amount, service name, reference and a
 * colored status label before it attaches a click listener. Both the label and the tap decision
 * compare paymentStatus text with the Arabic and English constants in the companion object. The
 * supplied context must be a HomeActivity, because navigation and the dialog both reach it through
 * a cast.
 */
package ae.nornetix.ega.mrak.history

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.helpers.AlertDialogFragment
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.network.responses.history.TransactionsListItem
import ae.nornetix.ega.mrak.utils.DateAndTimeUtil
import ae.nornetix.ega.mrak.utils.FragmentUtil
import ae.nornetix.ega.mrak.utils.NumberUtil

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

class PaymentHistoryAdapter(private var context: Context, private var historyList: ArrayList<TransactionsListItem>) : RecyclerView.Adapter<PaymentHistoryAdapter.MyHolder>() {

    /**
     * Built once from string resources in init and shared by every row. showPendingPaymentDialog
     * attaches its listener again on each show.
     */
    private var dialogFragment: AlertDialogFragment

    companion object {
        val TAG: String = PaymentHistoryAdapter::class.java.simpleName

        /**
         * Statuses are matched by exact string equality against paymentStatus, so any other
         * wording or spacing from the server falls through unmatched.
         */
        const val STATUS_SUCCESS_AR_1 = "الدفع الناجح"
        const val STATUS_SUCCESS_AR_2 = "تمت بنجاح"
        const val STATUS_SUCCESS_AR_3 = "عملية ناجحة"
        const val STATUS_FAILED_AR_1 = "عملية غير ناجحة"
        const val STATUS_IN_PENDING_AR = "قانتظار الدفع"
        const val STATUS_IN_PROGRESS_AR = "قيد التنفيذ"

        const val STATUS_SUCCESS_EN = "Success"
        const val STATUS_IN_PENDING_EN = "Pending"
        const val STATUS_FAILED_EN = "Failed"
        const val STATUS_IN_PROGRESS_EN = "In Progress"
    }

    init {
        val message = context.resources.getString(R.string.payment_still_pending)
        val okBtn = context.resources.getString(R.string.ok)
        dialogFragment = AlertDialogFragment.newInstance(message, "", "", okBtn)
    }

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(item: TransactionsListItem?) {
            item?.let {
                val tvPaymentsDate: AppCompatTextView = itemView.findViewById(R.id.tvPaymentsDate)
                val tvPaymentCurrency: AppCompatTextView = itemView.findViewById(R.id.tvPaymentCurrency)
                val tvPaymentName: AppCompatTextView = itemView.findViewById(R.id.tvPaymentName)
                val tvPaymentId: AppCompatTextView = itemView.findViewById(R.id.tvPaymentId)
                val tvPaymentState: AppCompatTextView = itemView.findViewById(R.id.tvPaymentState)

                // The raw transactionDate is converted from OLD_PAYMENT_FORMAT to
                // NEW_PAYMENT_FORMAT and displayed through toString().
                val date = DateAndTimeUtil.getTimeAsDate(item.transactionDate, DateAndTimeUtil.OLD_PAYMENT_FORMAT, DateAndTimeUtil.NEW_PAYMENT_FORMAT)
                tvPaymentsDate.text = date.toString()
                // A null amount skips this assignment. Otherwise the rounded value is followed by
                // a space and the aed string.
                item.transactionAmount?.let { amount ->
                    tvPaymentCurrency.text = "${NumberUtil.getAmountAfterRound(amount.toDouble())} ${context.getString(R.string.aed)}"
                }
                tvPaymentName.text = item.serviceName
                tvPaymentId.text = item.referenceNumber
                // Rows are recycled, so the label's text and background are cleared first. Without
                // this, a row with no matching status would keep the previous row's badge.
                tvPaymentState.text = ""
                tvPaymentState.background = null
                // A null transaction status ends binding here, so the payment state label stays
                // blank. Date, amount, name and reference are already set by this point.
                when (item.transactionStatus) {
                    //TODO :must have created enum to separate each status
                    null -> return
                }

                // The label reads paymentStatus, not the transactionStatus checked above. A null
                // paymentStatus also leaves the label blank.
                with(item.paymentStatus) {
                    this?.let {
                        // Status text is matched exactly against the Arabic and English constants.
                        // A status that matches none of them leaves the label blank.
                        when (it) {
                            // Any of the four success wordings gets the green color and
                            // background.
                            STATUS_SUCCESS_AR_1, STATUS_SUCCESS_AR_2, STATUS_SUCCESS_AR_3, STATUS_SUCCESS_EN -> {
                                tvPaymentState.text = it
                                tvPaymentState.setTextColor(ContextCompat.getColor(context, R.color.green_dark))
                                tvPaymentState.background = ContextCompat.getDrawable(context, R.drawable.shape_bg_status_green)
                            }
                            // Pending and in-progress use the same orange color and drawable, but
                            // each row shows its own status text.
                            STATUS_IN_PENDING_AR, STATUS_IN_PENDING_EN -> {
                                tvPaymentState.text = it
                                tvPaymentState.setTextColor(ContextCompat.getColor(context, R.color.orange))
                                tvPaymentState.background = ContextCompat.getDrawable(context, R.drawable.shape_bg_status_orange)
                            }
                            STATUS_IN_PROGRESS_AR, STATUS_IN_PROGRESS_EN -> {
                                tvPaymentState.text = it
                                tvPaymentState.setTextColor(ContextCompat.getColor(context, R.color.orange))
                                tvPaymentState.background = ContextCompat.getDrawable(context, R.drawable.shape_bg_status_orange)
                            }
                            // Failed wordings get the red color and background.
                            STATUS_FAILED_AR_1, STATUS_FAILED_EN -> {
                                tvPaymentState.text = it
                                tvPaymentState.setTextColor(ContextCompat.getColor(context, R.color.red_dark))
                                tvPaymentState.background = ContextCompat.getDrawable(context, R.drawable.shape_bg_status_red)
                            }
                        }
                    }


                }
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        // Passing attachToRoot false lets RecyclerView add the row itself while parent layout
        // params still apply.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_payment_history, parent, false)
        return MyHolder(view)
    }

    override fun getItemCount() = historyList.size

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.bind(historyList[position])

        // A new listener is set on every bind, which replaces the one left from the view's earlier
        // position.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A tap does nothing unless both paymentStatus and paymentGatewayType are
                // non-null.
                historyList[position]?.let { item ->
                    if (item.paymentStatus != null && item.paymentGatewayType != null) {
                        // Pending or in-progress payments only open details for EDEBIT
                        if (item.paymentStatus != STATUS_IN_PENDING_AR && item.paymentStatus != STATUS_IN_PENDING_EN
                                && item.paymentStatus != "قيد التنفيذ" && item.paymentStatus != "In Progress"
                                || item.paymentGatewayType == "EDEBIT") {
                            // && binds tighter than ||, so a Pending row with gateway EDEBIT still
                            // opens details, while a Pending row with any other gateway goes to
                            // the else branch. A null reference number or service id is passed as
                            // an empty string.
                            FragmentUtil.replaceFragment((context as HomeActivity)
                                    , HistoryDetailsFragment.newInstance(item.referenceNumber
                                    ?: "", item.serviceId
                                    ?: ""), true, "slide_up_down", HistoryDetailsFragment.TAG)
                        } else {
                            // Reached only for pending or in-progress rows whose gateway is not
                            // EDEBIT.
                            showPendingPaymentDialog()
                        }
                    }
                }
            }

        })
    }

    private fun showPendingPaymentDialog() {
        // The dialog instance is shared, and a fragment that is already added cannot be shown
        // again, so a repeated tap while the alert is visible is ignored.
        if (dialogFragment.isAdded) return
        dialogFragment.setOnAlertDialogListener(object : AlertDialogFragment.OnAlertDialogListener {
            override fun onCancelClick() {}
            // Confirm only dismisses the dialog. Cancel does nothing.
            override fun onConfirmClick() {
                dialogFragment.dismiss()
            }
        })
        // showNow commits synchronously, so isAdded is already true if the row is tapped again
        // right away.
        dialogFragment.showNow((context as HomeActivity).supportFragmentManager, AlertDialogFragment.TAG)
    }
}
