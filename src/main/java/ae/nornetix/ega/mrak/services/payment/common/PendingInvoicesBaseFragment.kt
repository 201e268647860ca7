/*
 * Lists pending invoices passed in through the fragment's arguments, lets the user select some,
 * and shows their total and a continue button. onCreate loads the list, onCreateView inflates the
 * layout into the base content container, and a subclass sets routeFrom and then calls updateUI.
 * updateUI binds the adapter, works out the selection state and scrolls to the first selected
 * invoice. After that, each change reported by the adapter runs isAnySelected again, which
 * recolours and recomputes the total and enables or disables the button.
 */
package ae.nornetix.ega.mrak.services.payment.common

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.helpers.MarginItemDecoration
import ae.nornetix.ega.mrak.network.responses.payment.ppd.PendingInvoice
import ae.nornetix.ega.mrak.utils.LanguageUtil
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

abstract class PendingInvoicesBaseFragment : BaseFragment() {

    companion object {
        val TAG: String = PendingInvoicesBaseFragment::class.java.simpleName
        const val KEY_LIST_PENDING_INVOICES = "key_list_pending_invoices"
        const val ROUTE_FROM_MUN = "route_from_mun"
        const val ROUTE_FROM_PPD = "route_from_ppd"
        const val ROUTE_FROM_COURTS = "route_from_courts"
        const val ROUTE_FROM_DCA = "route_from_dca"
        const val ROUTE_FROM_DED = "route_from_ded"
        private const val ROUTE_NONE = "route_none"
        private const val ROUTE_CHECKOUT = "route_checkout"
    }

    /**
     * Filled in onCreate. The same list object is given to the adapter, and selection is read back
     * from each invoice's isSelected flag.
     */
    lateinit var pendingInvoiceList: ArrayList<PendingInvoice>
    private var pendingInvoiceAdapter: PendingInvoicesAdapter? = null
    /**
     * Must be assigned before updateUI, because adapterProcess reads it; otherwise a lateinit
     * access exception is thrown.
     */
    lateinit var routeFrom: String
    /**
     * Becomes ROUTE_CHECKOUT when continue is tapped and goes back to ROUTE_NONE on each updateUI.
     */
    private var route = ROUTE_NONE

    /**
     * Index of the first selected invoice, or the list size when none is selected. For example, it
     * is 2 when only index 2 is selected, and 4 when none of four is.
     */
    var firstSelectedInvoicePosition = 0
    private var isAnyInvoiceSelected = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fetchBundle()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Attaches the invoice layout inside the base fragment's container and returns the base
        // view, so the base layout wraps this content.
        inflater.inflate(R.layout.fragment_pending_invoices, getContentContainer(), true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Shows a zero total until a selection is computed.
        requireView().findViewById<CustomTextView>(R.id.tvTotalAmount)?.text = "0 ${getString(R.string.aed)}"
        // The subclass's openCheckoutScreen runs first, and route is marked as checkout
        // afterwards.
        requireView().findViewById<SubmitButton>(R.id.btnContinue)?.setOnClickListener {
            openCheckoutScreen()
            route = ROUTE_CHECKOUT
        }
    }

    open fun openCheckoutScreen() {}

    override fun onResume() {
        super.onResume()
        // Hides the host activity's tab layout each time this screen resumes.
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.apply {
            visibility = View.GONE
        }
    }

    /**
     * A missing argument becomes an empty list, so later code can use the list without a null
     * check.
     */
    private fun fetchBundle() {
        pendingInvoiceList =
            arguments?.getParcelableArrayList<PendingInvoice>(KEY_LIST_PENDING_INVOICES)
                ?: arrayListOf()
    }

    /**
     * The customer name is taken from the first invoice, in Arabic or English according to the
     * current language. It stays hidden when the list is empty.
     */
    fun updateUI() {
        if (pendingInvoiceList.isNotEmpty()) {
            requireView().findViewById<CustomTextView>(R.id.tvBPName).visibility = View.VISIBLE
            if (LanguageUtil.isArabic()) {
                requireView().findViewById<CustomTextView>(R.id.tvBPName)
                    ?.setText(pendingInvoiceList[0].customerNameArabic)
            } else {
                requireView().findViewById<CustomTextView>(R.id.tvBPName)
                    ?.setText(pendingInvoiceList[0].customerNameEnglish)
            }
        }
        adapterProcess()
        isAnySelected()
        scrollToFirstSelectedPosition()
        route = ROUTE_NONE
    }

    private fun adapterProcess() {
        // Adds a margin between rows, sized from the _13dp dimension.
        requireView().findViewById<RecyclerView>(R.id.rvPendingInvoices)?.let {
            it.addItemDecoration(
                MarginItemDecoration(
                    resources.getDimension(R.dimen._13dp).toInt()
                )
            )
        }

        // The adapter is built only once and then reused. Its callback recomputes the selection
        // state and total after each change.
        if (pendingInvoiceAdapter == null) {
            pendingInvoiceAdapter = PendingInvoicesAdapter(
                getMContext(),
                pendingInvoiceList,
                routeFrom
            ) {
                isAnySelected()
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rvPendingInvoices)
            ?.setAdapter(pendingInvoiceAdapter)
    }

    /**
     * Walks the list and stops at the first selected invoice, counting the skipped ones into
     * firstSelectedInvoicePosition. Blue text means a total is shown; grey text with a zero amount
     * means nothing is selected.
     */
    private fun isAnySelected() {
        var anySelected = false
        firstSelectedInvoicePosition = 0
        for (invoice in pendingInvoiceList) {
            if (invoice.isSelected) {
                anySelected = true
                break
            }
            firstSelectedInvoicePosition++
        }

        if (anySelected) {
            requireView().findViewById<CustomTextView>(R.id.tvTotalAmountLabel)?.setTextColor(
                ContextCompat.getColor(getMContext(), R.color.clear_blue)
            )
            requireView().findViewById<CustomTextView>(R.id.tvTotalAmount)?.setTextColor(
                ContextCompat.getColor(getMContext(), R.color.clear_blue)
            )
            calculateTotalAmountProcess()
        } else {
            requireView().findViewById<CustomTextView>(R.id.tvTotalAmountLabel)?.setTextColor(
                ContextCompat.getColor(getMContext(), R.color.content_grey)
            )
            requireView().findViewById<CustomTextView>(R.id.tvTotalAmount)?.setTextColor(
                ContextCompat.getColor(getMContext(), R.color.content_grey)
            )
            requireView().findViewById<CustomTextView>(R.id.tvTotalAmount)
                ?.setText("0 ${getString(R.string.aed)}")

        }
        // Continue can be tapped only while at least one invoice is selected.
        requireView().findViewById<SubmitButton>(R.id.btnContinue)?.isEnabled = anySelected
        // scrollToFirstSelectedPosition reads this value to decide whether to scroll.
        isAnyInvoiceSelected = anySelected
    }

    private fun isAnySelectedNew() {
        if (selectedPendingInvoiceList.isNotEmpty()) {
            requireView().findViewById<CustomTextView>(R.id.tvTotalAmountLabel)?.setTextColor(
                ContextCompat.getColor(getMContext(), R.color.clear_blue)
            )
            requireView().findViewById<CustomTextView>(R.id.tvTotalAmount)?.setTextColor(
                ContextCompat.getColor(getMContext(), R.color.clear_blue)
            )
            calculateTotalAmountProcess()
        } else {
            requireView().findViewById<CustomTextView>(R.id.tvTotalAmountLabel)?.setTextColor(
                ContextCompat.getColor(getMContext(), R.color.content_grey)
            )
            requireView().findViewById<CustomTextView>(R.id.tvTotalAmount)?.setTextColor(
                ContextCompat.getColor(getMContext(), R.color.content_grey)
            )
            requireView().findViewById<CustomTextView>(R.id.tvTotalAmount)
                ?.setText("0 ${getString(R.string.aed)}")

        }
        requireView().findViewById<SubmitButton>(R.id.btnContinue)?.isEnabled =
            selectedPendingInvoiceList.isNotEmpty()
        isAnyInvoiceSelected = selectedPendingInvoiceList.isNotEmpty()
    }

    private var selectedPendingInvoiceList = ArrayList<PendingInvoice>()

    /**
     * Runs only when something is selected. It waits 500 ms and then posts to the RecyclerView, so
     * the rows are laid out before their positions are read. The target is the RecyclerView's y
     * plus the child's y; for example, 120 + 300 scrolls to 420. If that child view is not
     * present, its offset counts as 0.
     */
    private fun scrollToFirstSelectedPosition() {
        val delayMillis: Long = 500
        if (isAnyInvoiceSelected) {
            val handler = Handler()
            handler.postDelayed({
                view?.findViewById<RecyclerView>(R.id.rvPendingInvoices)?.apply {
                    post {
                        val childY = this@PendingInvoicesBaseFragment.view?.findViewById<RecyclerView>(
                            R.id.rvPendingInvoices
                        )?.getChildAt(firstSelectedInvoicePosition)?.y ?: 0F
                        val itemY = (this@PendingInvoicesBaseFragment.view?.findViewById<RecyclerView>(
                            R.id.rvPendingInvoices
                        )?.y ?: 0F) + childY
                        this@PendingInvoicesBaseFragment.view?.findViewById<NestedScrollView>(R.id.nsvInvoices)
                            ?.smoothScrollTo(
                                0, itemY.toInt()
                            )
                    }
                }
            }, delayMillis)
        }
    }

    /**
     * Adds the DUEAMOUNT of each selected invoice as a Double, for example 100.5 + 49.25 = 149.75.
     * NumberUtil rounds the sum, and the AED label is appended.
     */
    private fun calculateTotalAmountProcess() {
        var totalAmount = 0.00
        pendingInvoiceList.forEach {
            if (it.isSelected) {
                totalAmount = totalAmount.toDouble() + it.DUEAMOUNT.toDouble()
            }
        }

        requireView().findViewById<CustomTextView>(R.id.tvTotalAmount)
            ?.setText(
                "${NumberUtil.getAmountAfterRound(totalAmount)} ${
                    getString(
                        R.string.aed
                    )
                }"
            )
    }
}
