/*
 * Shows the fines of one license in two lists, unpaid and paid, each driven by its own
 * MyLicenseFinesAdapter, plus a total of the unpaid amounts. The MyLicense comes in through the
 * arguments in onCreate. Once the view exists, onActivityCreated either shows an empty state or
 * sorts the violations by their English status and fills both lists. Tapping a fine in either list
 * replaces this screen with LicenseFineDetailFragment for that fine. The bottom payment layout is
 * hidden when the view is created.
 */
package ae.nornetix.ega.mrak.services.government.ded

import ae.nornetix.ega.mrak.BaseNestedFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.helpers.MarginItemDecoration
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.network.responses.ded.LicenseViolations
import ae.nornetix.ega.mrak.network.responses.ded.MyLicense
import ae.nornetix.ega.mrak.utils.FragmentUtil
import ae.nornetix.ega.mrak.utils.NumberUtil
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

class MyLicenseFinesFragment : BaseNestedFragment() {

    companion object {
        val TAG = MyLicenseFinesFragment::class.java.simpleName

        var KEY_OBJECT_MY_LICENSE_RESPONSE = "my_license_response"

        /**
         * The license is stored in the arguments under KEY_OBJECT_MY_LICENSE_RESPONSE and read
         * back with getParcelable, so it must be Parcelable. A null license leads to the empty
         * state.
         */
        fun newInstance(myLicenseResponseContent: MyLicense?): MyLicenseFinesFragment {
            val fragment = MyLicenseFinesFragment()
            fragment.arguments= bundleOf(
                KEY_OBJECT_MY_LICENSE_RESPONSE to myLicenseResponseContent
            )
            return fragment
        }
    }


    private var myLicense: MyLicense? = null
    private var myLicenseFinesAdapter: MyLicenseFinesAdapter? = null
    private var myLicenseFinesPaidAdapter: MyLicenseFinesAdapter? = null

    /**
     * Both lists are filled by fillPaidUnPaidList and passed to the adapters by reference, so
     * selection changes made in the adapters show up here.
     */
    private var paidFinesList: ArrayList<LicenseViolations> = ArrayList()
    private var unPaidFinesList: ArrayList<LicenseViolations> = ArrayList()



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        myLicense = arguments?.getParcelable(KEY_OBJECT_MY_LICENSE_RESPONSE)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_my_license_fines, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The button background and the hidden bottom layout are set here, before
        // onActivityCreated decides which lists to show.
        view.findViewById<SubmitButton>(R.id.btnProceedPymnt)?.background = mContext.getDrawable(R.drawable.state_bg_proceed_to_payment)
        view.findViewById<LinearLayoutCompat>(R.id.llBottomLayout)?.visibility =
            View.GONE
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A null license and a null or empty violation list both take this branch, which replaces
        // the lists with the emptyLicense view showing the no_fines text.
        if (myLicense?.licenseViolations.isNullOrEmpty()){
            requireView().findViewById<View>(R.id.emptyLicense)?.visibility = View.VISIBLE
            requireView().findViewById<CustomTextView>(R.id.tvText)?.text = getString(R.string.no_fines)
            requireView().findViewById<NestedScrollView>(R.id.scParent).visibility = View.GONE
            requireView().findViewById<CustomTextView>(R.id.tvLicenseFines).visibility = View.GONE
        }
        else {
            fillPaidUnPaidList()
        }

    }

    /**
     * The total is computed only when there is at least one unpaid fine. Otherwise the unpaid
     * heading, the list and the total row are all hidden.
     */
    private fun unpaidAdapterProcess() {
        if (unPaidFinesList.size>0) {

            calculateTotalAmountProcess()

            requireView().findViewById<RecyclerView>(R.id.rvLicenseFines).addItemDecoration(
                MarginItemDecoration(resources.getDimension(R.dimen._13dp).toInt())
            )
            // The adapter is built only on the first call and reused afterwards. Its click handler
            // casts the context to HomeActivity, so the fragment must be hosted there, and it
            // passes empty strings when the license number or name is missing.
            if (myLicenseFinesAdapter == null) {
                myLicenseFinesAdapter = MyLicenseFinesAdapter(mContext, unPaidFinesList,false) {
                    FragmentUtil.replaceFragment(
                        context as HomeActivity,
                        LicenseFineDetailFragment.newInstance(
                            myLicense?.licenseNumber ?: "",
                            myLicense?.licenseName ?: "",
                            it
                        ),
                        true,
                        tag = LicenseFineDetailFragment.TAG
                    )
                }
            }
            requireView().findViewById<RecyclerView>(R.id.rvLicenseFines)?.adapter = myLicenseFinesAdapter
        }
        else{
            requireView().findViewById<CustomTextView>(R.id.tvLicenseFines).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.rvLicenseFines).visibility = View.GONE
            requireView().findViewById<LinearLayoutCompat>(R.id.llTotalAmount).visibility = View.GONE
        }

    }

    private fun paidAdapterProcess() {
        if (paidFinesList.size>0) {
            requireView().findViewById<RecyclerView>(R.id.rvLicenseFinesPaid).addItemDecoration(
                MarginItemDecoration(resources.getDimension(R.dimen._13dp).toInt())
            )
            if (myLicenseFinesPaidAdapter == null) {
                myLicenseFinesPaidAdapter = MyLicenseFinesAdapter(mContext, paidFinesList,true) {
                    FragmentUtil.replaceFragment(
                        context as HomeActivity,
                        LicenseFineDetailFragment.newInstance(
                            myLicense?.licenseNumber ?: "",
                            myLicense?.licenseName ?: "",
                            it
                        ),
                        true,
                        tag = LicenseFineDetailFragment.TAG
                    )
                }
            }
            requireView().findViewById<RecyclerView>(R.id.rvLicenseFinesPaid)?.adapter = myLicenseFinesPaidAdapter
        }
        else{
            requireView().findViewById<CustomTextView>(R.id.tvPaidLicense).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.rvLicenseFinesPaid).visibility = View.GONE
        }

    }

    /**
     * When any unpaid fine is selected, the total is coloured blue and recomputed. Otherwise it is
     * greyed and set to zero. The proceed button is enabled only in the selected case.
     */
    private fun isAnySelected() {
        val isSelected = unPaidFinesList.any {
            it.isSelected
        }
        if (isSelected){
            requireView().findViewById<CustomTextView>(R.id.tvTotalAmountLabel)?.setTextColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.clear_blue
                )
            )
            requireView().findViewById<CustomTextView>(R.id.tvTotalAmount)?.setTextColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.clear_blue
                )
            )
            calculateTotalAmountProcess()
        }
        else{
            requireView().findViewById<CustomTextView>(R.id.tvTotalAmountLabel)?.setTextColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.content_grey
                )
            )
            requireView().findViewById<CustomTextView>(R.id.tvTotalAmount)?.setTextColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.content_grey
                )
            )
            requireView().findViewById<CustomTextView>(R.id.tvTotalAmount)?.text = "0 "+ getString(R.string.aed)

        }
        requireView().findViewById<SubmitButton>(R.id.btnProceedPymnt)?.isEnabled = isSelected

    }

    /**
     * Only unpaid fines whose English status is exactly Not Paid are counted. Example: Not Paid
     * amounts of 100.0 and 250.5 plus one fine with another status give 350.5, which
     * NumberUtil.getAmountAfterRound formats and the aed string follows.
     */
    private fun calculateTotalAmountProcess() {
        var totalAmount = 0.0
        unPaidFinesList.forEach {
            if (it.violationStatusEN.equals("Not Paid")) {
                totalAmount += it.amount
            }
        }
        requireView().findViewById<CustomTextView>(R.id.tvTotalAmount)?.text =
            "${NumberUtil.getAmountAfterRound(totalAmount)} ${getString(R.string.aed)}"
    }

    private fun fillPaidUnPaidList(){

       // The non-null assertion holds because onActivityCreated calls this only when the violation
       // list is non-empty. Any status other than exactly Paid puts the fine in the unpaid list.
       myLicense?.licenseViolations!!.forEach {
            if (it.violationStatusEN=="Paid")
                paidFinesList.add(it)
            else
                unPaidFinesList.add(it)

        }
        // The unpaid list is set up first, and each call hides its own section when its list is
        // empty.
        unpaidAdapterProcess()
        paidAdapterProcess()
    }

}
