/*
 * Shows a list of pending invoices in a RecyclerView, one row per invoice, and lets the user
 * select rows by tapping them. Each bind first fills the common fields (date, amount, service
 * name, case ID and invoice number), then a branch chosen by routeFrom overrides them for that
 * source. The selection flag lives on each PendingInvoice in the shared list, so a tap flips it in
 * place and later binds of that item show the same icon. After each tap the tapped invoice is
 * passed to onItemClicked for the caller to act on.
 */
package ae.nornetix.ega.mrak.services.payment.common

import ae.nornetix.ega.mrak.MRAKApplication
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.helpers.AlertDialogFragment
import ae.nornetix.ega.mrak.helpers.FeatureHelper
import ae.nornetix.ega.mrak.network.responses.payment.ppd.PendingInvoice
import ae.nornetix.ega.mrak.utils.DateAndTimeUtil
import ae.nornetix.ega.mrak.utils.LanguageUtil
import ae.nornetix.ega.mrak.utils.NumberUtil

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import java.text.SimpleDateFormat

/**
 * The caller owns the list, and the adapter changes it in place by flipping isSelected; routeFrom
 * must match one of the route strings in bind, and any other value leaves only the common layout.
 */
class PendingInvoicesAdapter(
    val context: Context,
    private val pendingInvoicesList: ArrayList<PendingInvoice>,
    private val routeFrom: String,
    val onItemClicked: (PendingInvoice) -> Unit
) : RecyclerView.Adapter<PendingInvoicesAdapter.MyHolder>() {

    companion object {
        val TAG: String = PendingInvoicesAdapter::class.java.simpleName
    }
    /**
     * Passing parent with attachToRoot false lets the layout take its size from the RecyclerView,
     * which adds the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val v =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_pending_invoice, parent, false)
        return MyHolder(v)
    }

    override fun getItemCount() = pendingInvoicesList.size

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.bind(pendingInvoicesList[position])
    }

    // Every amount is currently accepted as selectable
    private fun isAmountGreaterThanNine(amount: Double): Boolean {
        return true
    }

    private fun showMinimumAmountDialog() {
        val alertMessage = context.getString(R.string.minimum_amount)
        val positiveText = context.getString(R.string.ok)
        val negativeText = ""
        val neutralText = ""
        val dialogFragment = AlertDialogFragment.newInstance(
           alertMessage,
            negativeText,
            neutralText,
            positiveText
        )
        dialogFragment.show((context as AppCompatActivity).supportFragmentManager, AlertDialogFragment.TAG)
        dialogFragment.setOnAlertDialogListener(object : AlertDialogFragment.OnAlertDialogListener {
            override fun onConfirmClick() {
                dialogFragment.dismiss()
            }

            override fun onCancelClick() {
            }
        })
    }

    /**
     * Reads a date written year/month/day and returns the same date as day/month/year, using the
     * patterns below; an empty input returns an empty string without parsing.
     */
    private fun changeDateFormat(date: String): String {
        if (date.isEmpty()) {
            return ""
        }
        val originalFormat = SimpleDateFormat("yyyy/MM/dd")
        val targetFormat = SimpleDateFormat("dd/MM/yyyy")
        return targetFormat.format(originalFormat.parse(date))
    }


    /**
     * Inner, so the holder can reach the adapter's context, routeFrom, list and changeDateFormat
     * while binding.
     */
    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Each view is looked up once when the holder is made and reused every time the row is
         * recycled.
         */
        val tvDate: AppCompatTextView = itemView.findViewById(R.id.tvDate)
        val tvAmount: AppCompatTextView = itemView.findViewById(R.id.tvAmount)
        private val tvServiceName: AppCompatTextView = itemView.findViewById(R.id.tvServiceName)
        private val tvCaseIdLabel: AppCompatTextView = itemView.findViewById(R.id.tvCaseIdLabel)
        private val tvCaseId: AppCompatTextView = itemView.findViewById(R.id.tvCaseId)
        private val tvInvoiceNumberLabel: AppCompatTextView = itemView.findViewById(R.id.tvInvoiceNumberLabel)
        private val tvInvoiceNumber: AppCompatTextView = itemView.findViewById(R.id.tvInvoiceNumber)
        val ivSelection: AppCompatImageView = itemView.findViewById(R.id.ivSelection)

        private val tvPymntOrderNumLabel: AppCompatTextView = itemView.findViewById(R.id.tvOrderNumLabel)
        private val tvPymntOrderNum: AppCompatTextView = itemView.findViewById(R.id.tvOrderNum)
        private val tvFileDetailsLabel: AppCompatTextView = itemView.findViewById(R.id.tvFileDetailsLabel)
        private val tvFileDetails: AppCompatTextView = itemView.findViewById(R.id.tvFileDetails)
        private val tvPymntTypeLabel: AppCompatTextView = itemView.findViewById(R.id.tvPymntTypeLabel)
        private val tvPymntType: AppCompatTextView = itemView.findViewById(R.id.tvPymntType)

        val tvRequestNumber: AppCompatTextView = itemView.findViewById(R.id.tvRequestNumber)
        private val tvRequestNumberLabel: AppCompatTextView = itemView.findViewById(R.id.tvRequestNumberLabel)

        /**
         * Each view the route branches change is set on both paths, so a recycled row does not
         * keep another invoice's text, visibility or icon.
         */
        fun bind(invoice: PendingInvoice) {
            if (invoice.isSelected) ivSelection.setImageResource(R.drawable.ic_invoice_select)
            else ivSelection.setImageResource(R.drawable.ic_invoice_unselect)

            // A null date is passed as an empty string, so the date is shown empty.
            tvDate.text = changeDateFormat(invoice.INVOICEDATE?.toString().orEmpty())
            // For the DCA route this amount is overwritten with outstandingAmount.
            tvAmount.text = NumberUtil.getAmountAfterRound(invoice.DUEAMOUNT) +
                    " " + context.getString(R.string.aed)

            // The case description is used only when both its Arabic and English text are present;
            // otherwise the fee type is shown.
            if(!invoice.CASEDESCRIPTIONAR.isNullOrEmpty() && ! invoice.CASEDESCRIPTIONEN.isNullOrEmpty())
            {
                if(LanguageUtil.isArabic())
                {
                    tvServiceName.text = invoice.CASEDESCRIPTIONAR
                }
                if(LanguageUtil.isEnglish())
                {
                    tvServiceName.text = invoice.CASEDESCRIPTIONEN
                }
            }
            else
            {
                if(LanguageUtil.isArabic())
                {
                    tvServiceName.text = invoice.FEESTYPEAR
                }
                if(LanguageUtil.isEnglish())
                {
                    tvServiceName.text = invoice.FEESTYPEEN
                }
            }

            // With the flag on, case ID and invoice number are shown or hidden separately, each by
            // whether it is non-empty.
            if (FeatureHelper.update.isInvoiceNumberEnabledInPendingInvoicesList) {
                if (invoice.CASEID.isNullOrEmpty()) {
                    tvCaseIdLabel.visibility = View.GONE
                    tvCaseId.visibility = View.GONE
                } else {
                    tvCaseIdLabel.visibility = View.VISIBLE
                    tvCaseId.visibility = View.VISIBLE
                    tvCaseId.text = invoice.CASEID
                }
                if (invoice.INVOICENUMBER.isNullOrEmpty()) {
                    tvInvoiceNumberLabel.visibility = View.GONE
                    tvInvoiceNumber.visibility = View.GONE
                } else {
                    tvInvoiceNumberLabel.visibility = View.VISIBLE
                    tvInvoiceNumber.visibility = View.VISIBLE
                    tvInvoiceNumber.text = invoice.INVOICENUMBER
                }
            } else {
                // With the flag off, the case ID takes precedence: the invoice number views are
                // set only when there is no case ID.
                if (invoice.CASEID.isNullOrEmpty()) {
                    tvCaseIdLabel.visibility = View.GONE
                    tvCaseId.visibility = View.GONE
                    if (invoice.INVOICENUMBER.isNullOrEmpty()) {
                        tvInvoiceNumberLabel.visibility = View.GONE
                        tvInvoiceNumber.visibility = View.GONE
                    } else {
                        tvInvoiceNumberLabel.visibility = View.VISIBLE
                        tvInvoiceNumber.visibility = View.VISIBLE
                        tvInvoiceNumber.text = invoice.INVOICENUMBER
                    }
                } else {
                    tvCaseIdLabel.visibility = View.VISIBLE
                    tvCaseId.visibility = View.VISIBLE
                    tvCaseId.text = invoice.CASEID
                }
            }
            // The route branches run after the common fields, so anything they set replaces the
            // values above.
            when (routeFrom) {
                "route_from_courts" -> {
                    // For courts the invoice number is hidden whenever the flag is off, even when
                    // there is no case ID.
                    if (FeatureHelper.update.isInvoiceNumberEnabledInPendingInvoicesList.not()) {
                        tvInvoiceNumber.visibility = View.GONE
                        tvInvoiceNumberLabel.visibility = View.GONE
                    }
                    // Courts reverse the usual order: the fee type wins when both its languages
                    // are present, and the case description is the fallback.
                    if(!invoice.FEESTYPEAR.isNullOrEmpty() && ! invoice.FEESTYPEEN.isNullOrEmpty())
                    {
                        if(LanguageUtil.isArabic())
                        {
                            tvServiceName.text = invoice.FEESTYPEAR
                        }
                        if(LanguageUtil.isEnglish())
                        {
                            tvServiceName.text = invoice.FEESTYPEEN
                        }
                    }
                    else
                    {
                        if(LanguageUtil.isArabic())
                        {
                            tvServiceName.text = invoice.CASEDESCRIPTIONAR
                        }
                        if(LanguageUtil.isEnglish())
                        {
                            tvServiceName.text = invoice.CASEDESCRIPTIONEN
                        }
                    }

                    // Courts show payment order, file details and payment type instead of the case
                    // ID.
                    tvCaseIdLabel.visibility = View.GONE
                    tvCaseId.visibility = View.GONE
                    tvPymntOrderNumLabel.visibility = View.VISIBLE
                    tvPymntOrderNum.visibility = View.VISIBLE
                    tvFileDetailsLabel.visibility = View.VISIBLE
                    tvFileDetails.visibility = View.VISIBLE
                    tvPymntTypeLabel.visibility = View.VISIBLE
                    tvPymntType.visibility = View.VISIBLE
                    tvPymntOrderNum.text = invoice.PAY_ORDER_NUM
                    // Only a DOC_TYPE of exactly "SA" counts as revenue fees; any other value,
                    // null included, shows security deposit.
                    if(invoice.DOC_TYPE == "SA"){
                        tvPymntType.text = context.getString(R.string.Revenue_Fees)
                    }
                    else{
                        tvPymntType.text = context.getString(R.string.Security_Deposit)
                    }
                    var tvFileDetailsTxt = ""
                    // An all-zero case ID is left out; otherwise leading zeros are dropped, so
                    // "00012345" becomes "12345 / ".
                    if(invoice.CASEID.toString() != "00000000"){
                        tvFileDetailsTxt = invoice.CASEID.toString().trimStart('0') +" / "
                    }
                    // An all-zero year is left out, so the text can be "12345 / yyyy /
                    // description", "12345 / description" or the description alone.
                    if(invoice.CASEYEAR.toString() != "0000"){
                        tvFileDetailsTxt += invoice.CASEYEAR.toString() +" / "
                    }
                    if(LanguageUtil.isArabic()){
                        tvFileDetailsTxt += invoice.CASEDESCRIPTIONAR.toString()
                    }
                    else{
                        tvFileDetailsTxt += invoice.CASEDESCRIPTIONEN.toString()
                    }
                    tvFileDetails.text = tvFileDetailsTxt

                }

                "route_from_dca" -> {
                    // ----------- change the date with populate customer id ---------
                    val date = context.getString(R.string.company_id) + " : " + invoice.customerNo
                    // For DCA the date view shows the company-ID label and the customer number
                    // instead of a date.
                    tvDate.text = context.getString(R.string.company_id) + " : " + invoice.customerNo


                    //-------- colour the customer number part of the date text view -----
                    tvDate.setTextColor(ContextCompat.getColor(context, R.color.black))
                    // The grey span runs from the last ':' to the end, so only the number and its
                    // leading space are grey. With label "Company ID" and number "123", the text
                    // "Company ID : 123" is 16 characters, toSpan is " 123" (4), and the span
                    // covers 12 to 16.
                    val companyId = tvDate.text.toString()
                    val toSpan = companyId.substringAfterLast(":")
                    val spannable: Spannable = SpannableString(date)
                    spannable.setSpan(
                        ForegroundColorSpan(
                            ContextCompat.getColor(context, R.color.content_grey)
                        ), date.length - toSpan.length, date.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    tvDate.setText(spannable, TextView.BufferType.SPANNABLE)

                    // English gets the English name; any other language gets the Arabic one.
                    if(LanguageUtil.isEnglish())
                        tvServiceName.text = invoice.serviceNameEnglish
                    else tvServiceName.text = invoice.serviceNameArabic

                    // The case-ID views are reused for the request number, filled from
                    // applicationID.
                    tvCaseIdLabel.text = context.getString(R.string.request_number)
                    tvCaseId.text = invoice.applicationID

                    tvAmount.text = NumberUtil.getAmountAfterRound(invoice.outstandingAmount) +
                            " " + context.getString(R.string.aed)

                    tvInvoiceNumberLabel.visibility = View.GONE
                    tvInvoiceNumber.visibility = View.GONE
                }

                "route_from_ded" -> {
                    // ----------- change the date with received date
                    tvDate.text = DateAndTimeUtil.getTimeAsDate(invoice.INVOICEDATE.toString(),
                        DateAndTimeUtil.DED_MY_CASES_FORMAT_OLD,
                        DateAndTimeUtil.DED_MY_CASES_FORMAT_NEW_TIME)

                    // For DED the date is reformatted from INVOICEDATE by DateAndTimeUtil, and the
                    // case ID moves into the request-number views.
                    tvCaseIdLabel.visibility = View.GONE
                    tvCaseId.visibility = View.GONE
                    tvInvoiceNumberLabel.visibility = View.GONE
                    tvInvoiceNumber.visibility = View.GONE
                    tvRequestNumberLabel.visibility = View.VISIBLE
                    tvRequestNumber.visibility = View.VISIBLE
                    tvRequestNumber.text = invoice.CASEID
                }
                "route_from_mun" -> {
                    // For MUN only the case-ID label is renamed; the common layout stays.
                    tvCaseIdLabel.text = MRAKApplication.applicationContext().getString(R.string.request_id)
                }
                "route_from_ppd" -> {

                }
            }
            // The listener is set again on every bind so it refers to the invoice now in this row,
            // not one from before recycling.
            itemView.setOnClickListener {
                // DCA rows toggle on every tap; other routes go through the amount check first.
                if (routeFrom == "route_from_dca") {
                    // The flag and icon change in place without notifying the adapter, so only
                    // this row redraws.
                    invoice.isSelected = !invoice.isSelected
                    if (invoice.isSelected) ivSelection.setImageResource(R.drawable.ic_invoice_select)
                    else ivSelection.setImageResource(R.drawable.ic_invoice_unselect)
                    // The list item at the holder's position is reported, which is the same
                    // invoice that bind received for this row.
                    onItemClicked(pendingInvoicesList[adapterPosition])
                }else if (isAmountGreaterThanNine(pendingInvoicesList[adapterPosition].DUEAMOUNT)) {
                    invoice.isSelected = !invoice.isSelected
                    if (invoice.isSelected) ivSelection.setImageResource(R.drawable.ic_invoice_select)
                    else ivSelection.setImageResource(R.drawable.ic_invoice_unselect)
                    onItemClicked(pendingInvoicesList[adapterPosition])

                }
            }
        }
    }
}
