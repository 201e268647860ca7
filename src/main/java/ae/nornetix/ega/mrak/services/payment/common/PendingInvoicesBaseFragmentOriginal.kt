/*
 * Shows the pending invoices passed in through the fragment arguments and lets the user select
 * some of them. It keeps the total of the selected due amounts, the colours of the total and
 * whether the continue button is enabled in step with that selection. onCreate reads the list
 * before any view exists. Subclasses call updateUI once the view is ready, which binds the
 * adapter, recomputes the selection state and scrolls to the first selected row. Subclasses must
 * set routeFrom before updateUI and override openCheckoutScreen to act on the continue button.
 */
package ae.nornetix.ega.mrak.services.payment.common

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.helpers.MarginItemDecoration
import ae.nornetix.ega.mrak.network.responses.payment.ppd.PendingInvoice
import ae.nornetix.ega.mrak.utils.NumberUtil

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

abstract class PendingInvoicesBaseFragmentOriginal : BaseFragment() {

  /**
   * Filled in onCreate and left empty when the argument is missing; the selection checks and the
   * total both read each invoice's isSelected flag from this list.
   */
  lateinit var pendingInvoiceList: ArrayList<PendingInvoice>
  private var pendingInvoiceAdapter: PendingInvoicesAdapter? = null
  private var route = ROUTE_NONE
  lateinit var routeFrom: String
  /**
   * Index of the first selected invoice, or the list size when none is selected; it is only used
   * while isAnyInvoiceSelected is true.
   */
  private var firstSelectedInvoicePosition = 0

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    fetchBundle()
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    val viewLayout = super.onCreateView(inflater, container, savedInstanceState)
    // Attaches this screen's layout inside the base class's contentContainer and returns the base
    // layout, so the base frame wraps this content.
    inflater.inflate(R.layout.fragment_pending_invoices, contentContainer, true)

    return viewLayout
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    requireView().findViewById<CustomTextView>(R.id.tvTotalAmount)?.text =
      "0 ${getString(R.string.aed)}"
    requireView().findViewById<SubmitButton>(R.id.btnContinue)?.setOnClickListener {
      openCheckoutScreen()
      route = ROUTE_CHECKOUT
    }
  }

  override fun onResume() {
    super.onResume()

    // Hides the activity's tab bar while this screen is shown.
    activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
  }

  open fun openCheckoutScreen() {}

  private fun fetchBundle() {
    pendingInvoiceList = arguments?.getParcelableArrayList(KEY_LIST_PENDING_INVOICES) ?: ArrayList()
  }

  protected fun updateUI() {
    if (pendingInvoiceList.isNotEmpty()) {
      // The business-partner name comes from the first invoice only and is hidden when it is
      // blank.
      if (pendingInvoiceList[0].BPNAME.isNullOrEmpty()) {
        requireView().findViewById<CustomTextView>(R.id.tvBPName)?.visibility = View.GONE
      } else {
        requireView().findViewById<CustomTextView>(R.id.tvBPName)?.text =
          pendingInvoiceList[0].BPNAME
      }
    }

    adapterProcess()
    isAnySelected()
    scrollToFirstSelectedPosition()
    route = ROUTE_NONE
  }

  private fun adapterProcess() {
    requireView().findViewById<RecyclerView>(R.id.rvPendingInvoices)?.addItemDecoration(
      MarginItemDecoration(resources.getDimension(R.dimen._13dp).toInt())
    )

    // The adapter is built once and reused, so later updateUI calls rebind the same instance; its
    // click callback re-runs isAnySelected so the total updates on every toggle.
    if (pendingInvoiceAdapter == null)
      // routeFrom is lateinit, so reading it here throws if a subclass has not set it first.
      pendingInvoiceAdapter = PendingInvoicesAdapter(mContext, pendingInvoiceList, routeFrom, onItemClicked = { isAnySelected() })

    requireView().findViewById<RecyclerView>(R.id.rvPendingInvoices)?.adapter = pendingInvoiceAdapter
  }

  private var isAnyInvoiceSelected = false

  private fun isAnySelected() {
    var isAnySelected = false
    // Counts the rows before the first selected one: for the flags false, false, true the loop
    // stops at 2, and with no selection it ends at the list size.
    firstSelectedInvoicePosition = 0
    for (invoice in pendingInvoiceList) {
      if (invoice.isSelected) {
        isAnySelected = true

        break
      }
      firstSelectedInvoicePosition++
    }

    if (isAnySelected) {
      requireView().findViewById<CustomTextView>(R.id.tvTotalAmountLabel)?.setTextColor(
        ContextCompat.getColor(mContext, R.color.clear_blue)
      )
      requireView().findViewById<CustomTextView>(R.id.tvTotalAmount)?.setTextColor(
        ContextCompat.getColor(mContext, R.color.clear_blue)
      )

      calculateTotalAmountProcess()
    } else {
      requireView().findViewById<CustomTextView>(R.id.tvTotalAmountLabel)?.setTextColor(
        ContextCompat.getColor(mContext, R.color.content_grey)
      )
      requireView().findViewById<CustomTextView>(R.id.tvTotalAmount)?.setTextColor(
        ContextCompat.getColor(mContext, R.color.content_grey)
      )
      requireView().findViewById<CustomTextView>(R.id.tvTotalAmount)?.text =
        "0 ${getString(R.string.aed)}"
    }

    // The continue button is enabled only while at least one invoice is selected.
    requireView().findViewById<SubmitButton>(R.id.btnContinue)?.isEnabled = isAnySelected

    isAnyInvoiceSelected = isAnySelected
  }

  private fun scrollToFirstSelectedPosition() {
    if (isAnyInvoiceSelected) {
      // Waits 500 ms, then posts to the list so the offsets are read after its rows are laid out;
      // a missing view or row falls back to an offset of 0.
      Handler().postDelayed({
        view?.findViewById<RecyclerView>(R.id.rvPendingInvoices)?.post(Runnable {
          val rvPendingInvoices = view?.findViewById<RecyclerView>(R.id.rvPendingInvoices)

          // Scroll to the first selected row: its offset inside the list plus the list's own offset
          view?.findViewById<NestedScrollView>(R.id.nsvInvoices)
            ?.smoothScrollTo(
              0,
              (((rvPendingInvoices?.getChildAt(firstSelectedInvoicePosition)?.y) ?: 0f) + (rvPendingInvoices?.y
                ?: 0f)).toInt()
            )
        })
      }, 500)
    }
  }

  private fun calculateTotalAmountProcess() {
    // Adds up DUEAMOUNT over the selected invoices, e.g. 100.5 + 20.25 gives 120.75, then rounds
    // it through NumberUtil and appends the AED label.
    var totalAmount = 0.00

    pendingInvoiceList.forEach {
      if (it.isSelected) totalAmount += it.DUEAMOUNT
    }

    requireView().findViewById<CustomTextView>(R.id.tvTotalAmount)?.text =
      "${NumberUtil.getAmountAfterRound(totalAmount)} ${getString(R.string.aed)}"
  }

  companion object {
    val TAG = PendingInvoicesBaseFragmentOriginal::class.java.simpleName
    /**
     * Argument key under which callers pass the parcelable list of pending invoices.
     */
    const val KEY_LIST_PENDING_INVOICES = "key_list_pending_invoices"
    const val ROUTE_FROM_PPD = "route_from_ppd"
    const val ROUTE_FROM_MUN = "route_from_mun"
    const val ROUTE_FROM_DED = "route_from_ded"
    const val ROUTE_FROM_COURTS = "route_from_courts"
    private const val ROUTE_NONE = "route_none"
    private const val ROUTE_CHECKOUT = "route_checkout"
  }
}
