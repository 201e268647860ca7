/*
 * Shows the invoices chosen for checkout as RecyclerView rows, one per PendingInvoice in the list
 * given at construction. Each bind fills name and amount, then routeFrom, fixed for the whole
 * adapter, picks how the remaining fields are labelled and shown. Invoices whose isSelected is not
 * true stay in the list but are drawn as an invisible one-pixel row, so positions still match the
 * list. Rows are recycled, so a bind changes only the views its branch touches and leaves the rest
 * as an earlier bind set them.
 */
package ae.nornetix.ega.mrak.services.payment.common

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.responses.payment.ppd.PendingInvoice
import ae.nornetix.ega.mrak.utils.LanguageUtil
import ae.nornetix.ega.mrak.utils.NumberUtil

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

class CheckoutAdapter(
    val context: Context,
    private val pendingInvoicesList: ArrayList<PendingInvoice>,
    private val routeFrom: String,
    val onItemClicked: (PendingInvoice) -> Unit
) :
    RecyclerView.Adapter<CheckoutAdapter.MyHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.item_checkout, parent, false)
        return MyHolder(view)
    }

    override fun getItemCount(): Int {
        return pendingInvoicesList.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        return holder.bind(pendingInvoicesList[position])
    }

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var tvServiceName: AppCompatTextView = itemView.findViewById(R.id.tvServiceName)
        private var tvServiceNameLabel: AppCompatTextView = itemView.findViewById(R.id.tvServiceNameLabel)
        private var tvAmountLabel: AppCompatTextView = itemView.findViewById(R.id.tvLabelAmount)
        private var clServiceName: ConstraintLayout = itemView.findViewById(R.id.clServiceName)
        private var tvAmount: AppCompatTextView = itemView.findViewById(R.id.tvAmount)
        private var tvFileDetails: AppCompatTextView = itemView.findViewById(R.id.tvFileDetailsCheckOut)
        private var tvPaymentType: AppCompatTextView = itemView.findViewById(R.id.tvPymntTypeCheckOut)

        private var tvFileDetailsLabel: AppCompatTextView = itemView.findViewById(R.id.tvFileDetailsCheckOutLabel)
        private var tvPaymentTypeLabel: AppCompatTextView = itemView.findViewById(R.id.tvPymntTypeCheckOutLabel)
        /**
         * Read once when the holder is built, before any bind can set it to 1, so it is the row
         * height from item_checkout; inflating with the parent gives the view these layout params.
         */
        private val itemHeight: Int = itemView.layoutParams.height

        fun bind(pendingInvoice: PendingInvoice?) {
// A null invoice changes nothing, leaving the row as the last bind left it.
if(pendingInvoice!=null) {
    // Only isSelected == true shows the row; false and null both take the collapsed branch.
    if (pendingInvoice.isSelected == true) {
        itemView.visibility = View.VISIBLE
        itemView.layoutParams.height = itemHeight
        // Case descriptions win only when both the Arabic and English ones are non-empty;
        // otherwise the fee type names are used. If the language is neither Arabic nor English,
        // the name keeps its old text.
        if (pendingInvoice.CASEDESCRIPTIONAR.isNullOrEmpty().not() && pendingInvoice.CASEDESCRIPTIONEN.isNullOrEmpty().not()) {
            if (LanguageUtil.isArabic())
                tvServiceName.text = pendingInvoice.CASEDESCRIPTIONAR
            if (LanguageUtil.isEnglish())
                tvServiceName.text = pendingInvoice.CASEDESCRIPTIONEN
        } else {
            if (LanguageUtil.isArabic())
                tvServiceName.text = pendingInvoice.FEESTYPEAR
            if (LanguageUtil.isEnglish())
                tvServiceName.text = pendingInvoice.FEESTYPEEN
        }
        // Rounded due amount, a space, then the AED string; the dca branch below overwrites this
        // view with the customer number.
        tvAmount.text = NumberUtil.getAmountAfterRound(pendingInvoice.DUEAMOUNT) + " " + context.getString(R.string.aed)

        // The ppd and mun routes add nothing beyond name and amount, and any other route value
        // matches no branch.
        when (routeFrom) {
            "route_from_courts" -> {
                tvFileDetailsLabel.visibility = View.VISIBLE
                tvPaymentTypeLabel.visibility = View.VISIBLE
                tvFileDetails.visibility = View.VISIBLE
                tvPaymentType.visibility = View.VISIBLE
                // Only DOC_TYPE exactly "SA" gives revenue fees; any other value, null included,
                // shows security deposit.
                if (pendingInvoice.DOC_TYPE == "SA") {
                    tvPaymentType.text = context.getString(R.string.Revenue_Fees)
                } else {
                    tvPaymentType.text = context.getString(R.string.Security_Deposit)
                }

                // For courts, non-empty fee type names in both languages replace the case
                // description chosen above; if either is empty the whole service-name block is
                // hidden.
                if (pendingInvoice.FEESTYPEAR.isNullOrEmpty().not() && pendingInvoice.FEESTYPEEN.isNullOrEmpty().not()) {

                    tvServiceName.visibility = View.VISIBLE
                    if (LanguageUtil.isArabic())
                        tvServiceName.text = pendingInvoice.FEESTYPEAR

                    if (LanguageUtil.isEnglish())
                        tvServiceName.text = pendingInvoice.FEESTYPEEN

                } else {
                    clServiceName.visibility = View.GONE
                }
                // Joined as case id / year / description in the current language; any language but
                // Arabic gets the English description.
                if (LanguageUtil.isArabic())
                    tvFileDetails.text =
                        pendingInvoice.CASEID + " / " + pendingInvoice.CASEYEAR + " / " + pendingInvoice.CASEDESCRIPTIONAR
                else
                    tvFileDetails.text =
                        pendingInvoice.CASEID + " / " + pendingInvoice.CASEYEAR + " / " + pendingInvoice.CASEDESCRIPTIONEN
            }
            "route_from_ppd" -> {
            }
            "route_from_mun" -> {

            }
            "route_from_dca" -> {
                // The dca route relabels the shared views: the name shows the service, the amount
                // slot holds the company id, file details hold the request number and the payment
                // type slot carries the rounded amount. Here any non-English language gets the
                // Arabic name.
                tvServiceNameLabel.text = context.getString(R.string.service)
                if (LanguageUtil.isEnglish())
                    tvServiceName.text = pendingInvoice.serviceNameEnglish
                else
                    tvServiceName.text = pendingInvoice.serviceNameArabic

                tvAmountLabel.text = context.getString(R.string.company_id)
                tvAmount.text = pendingInvoice.customerNo
                tvFileDetailsLabel.visibility = View.VISIBLE
                tvFileDetails.visibility = View.VISIBLE
                tvPaymentTypeLabel.visibility = View.VISIBLE
                tvPaymentType.visibility = View.VISIBLE
                tvFileDetailsLabel.text = context.getString(R.string.request_number)
                tvFileDetails.text = pendingInvoice.applicationID
                tvPaymentTypeLabel.text = context.getString(R.string.amount)
                tvPaymentType.text = NumberUtil.getAmountAfterRound(pendingInvoice.DUEAMOUNT) + " " + context.getString(R.string.aed)
            }
        }
    } else {
        // unselected invoices are collapsed out of the checkout list
        itemView.visibility = View.INVISIBLE
        // Height 1 keeps the row in the layout while hiding it; a later bind for a selected
        // invoice restores height and visibility.
        itemView.layoutParams.height = 1
    }
}
        }
    }
    companion object{
        /**
         * Holds the simple class name, CheckoutAdapter.
         */
        val TAG: String = CheckoutAdapter::class.java.simpleName
    }
}
