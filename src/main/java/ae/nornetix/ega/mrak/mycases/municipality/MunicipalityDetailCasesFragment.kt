/*
 * Shows one municipality case passed in as an Item argument, then fetches its details to decide
 * whether a payment request row appears. The Item is read from the arguments in onCreate, and once
 * the view exists its eXTKEY drives a request through the activity-shared
 * MunicipalityCasesViewModel; the loader stays visible until the observed LiveData emits. The
 * response picks the outcome: an error panel when the response or its result is null, setData when
 * D is present and the status is not 400, and setDataFalse otherwise, which hides the payment
 * request row. Both fill methods take description, status, case id and amount from the Item rather
 * than from the response.
 */
package ae.nornetix.ega.mrak.mycases.municipality

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.network.responses.municipality.Item
import ae.nornetix.ega.mrak.network.responses.municipality.municipalityDetails.MunicipalityDetailsResponse
import ae.nornetix.ega.mrak.utils.NumberUtil

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class MunicipalityDetailCasesFragment : BaseFragment() {

    /**
     * Obtained with Koin's sharedViewModel, so the instance is scoped to the host activity and
     * shared with other fragments in it.
     */
    val myCasesMunicipalityViewModel by sharedViewModel<MunicipalityCasesViewModel>()

    companion object {
        val TAG = MunicipalityDetailCasesFragment::class.java.simpleName
        // Bundle key under which newInstance stores the Item and fetchBundle reads it back; both
        // must use this same key.
        val ITEM = "item"
        // The Item is kept in the fragment arguments, so it is available again in onCreate when
        // the system recreates the fragment.
        fun newInstance(item: Item): MunicipalityDetailCasesFragment {
            val municipalityDetailCasesFragment = MunicipalityDetailCasesFragment()
            municipalityDetailCasesFragment.arguments = bundleOf(ITEM to item)
            return municipalityDetailCasesFragment
        }
    }

    /**
     * Stays null if the fragment was created without the ITEM argument, and then onViewCreated
     * starts no request.
     */
    var item: Item? = null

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
        // The layout goes into contentContainer after the base onCreateView has run, and the base
        // view is returned rather than this layout.
        inflater.inflate(R.layout.fragment_municipality_detail_cases, contentContainer, true)

        return view
    }

    private fun fetchBundle(data: Bundle?) {
        item = data?.getParcelable(ITEM)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Started here because the observer and loader need the view; each time the view is
        // created, a new call to myCasesMUNDetails is made.
        item?.let { getTransaction(item?.eXTKEY) }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        toolbarProcess(R.string.my_cases)
    }

    private fun getTransaction(caseReqId: String?) {
        requireView().findViewById<ProgressBar>(R.id.pbLoader).visibility = View.VISIBLE

        // eXTKEY must be non-null here or the non-null assertion throws. Observing with
        // viewLifecycleOwner ties delivery to the view's lifecycle, so requireView inside the
        // observer runs only while the view exists.
        myCasesMunicipalityViewModel.myCasesMUNDetails(caseReqId!!)
            .observe(viewLifecycleOwner, androidx.lifecycle.Observer { response ->
                requireView().findViewById<ProgressBar>(R.id.pbLoader).visibility = View.GONE
                if (response != null) {
                    // The 400 check comes before the D check, so a 400 response that still carries
                    // D is shown through setDataFalse.
                    when {
                        response.result == null -> {
                            requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong).visibility = View.VISIBLE
                        }
                        // A 400 status shows the case without payment details
                        response.result.statusCode == 400 -> {
                            setDataFalse()
                            requireView().findViewById<ConstraintLayout>(R.id.content_data).visibility = View.VISIBLE
                        }
                        response.result.D != null -> {
                            setData(response)
                            requireView().findViewById<ConstraintLayout>(R.id.content_data).visibility = View.VISIBLE
                        }
                        else -> {
                            setDataFalse()
                            requireView().findViewById<ConstraintLayout>(R.id.content_data).visibility = View.VISIBLE
                        }

                    }

                } else {
                    requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong).visibility = View.VISIBLE
                }


            })

    }

    private fun setData(municipalityDetailsResponse: MunicipalityDetailsResponse?) {
        requireView().findViewById<CustomTextView>(R.id.tvServiceDescription)?.let {
            it.text = item?.cASETYPEDESCRIPTION
        }
        requireView().findViewById<CustomTextView>(R.id.tvCaseRequestId)?.let {
            it.text = item?.eXTKEY
        }
        // Only the first result is read; an empty results list sets no payment request number.
        val paymentReq = municipalityDetailsResponse?.result?.D?.results?.firstOrNull()
        // The payment request row is only made visible here; when there is no number its
        // visibility is left untouched.
        if (paymentReq?.paymentReqNo != null) {
            requireView().findViewById<ConstraintLayout>(R.id.clPayReq)?.let {
                it.visibility = View.VISIBLE
            }
            requireView().findViewById<CustomTextView>(R.id.tvPayReqDocNo)?.let {
                it.text = paymentReq.paymentReqNo
            }

        }
        // A missing dueToPay counts as 0.0; when the rounded amount is zero the amount row is
        // hidden, otherwise it shows the rounded Double followed by the R.string.aed text.
        val amount: Double = item?.dueToPay?.toDouble() ?: 0.0
        val amountRounded = NumberUtil.getAmountAfterRound(amount).toDouble()
        if (amountRounded == 0.0) {
            requireView().findViewById<ConstraintLayout>(R.id.clAmount)?.let {
                it.visibility = View.GONE
            }
        } else {
            requireView().findViewById<CustomTextView>(R.id.tvAmount)?.let {
                it.text = "${amountRounded} ${getString(R.string.aed)}"
            }
        }
        requireView().findViewById<CustomTextView>(R.id.tvStatus)?.let {
            it.text = item?.sTATORDERNODESCRIPTION
        }
    }

    /**
     * Shows the same case fields from the Item as setData, hides the payment request row, and
     * applies the same amount rule.
     */
    private fun setDataFalse() {

            requireView().findViewById<CustomTextView>(R.id.tvServiceDescription)?.let {
                it.text = item?.cASETYPEDESCRIPTION
            }
            requireView().findViewById<CustomTextView>(R.id.tvStatus)?.let {
                it.text = item?.sTATORDERNODESCRIPTION
            }
            requireView().findViewById<CustomTextView>(R.id.tvCaseRequestId)?.let {
                it.text = item?.eXTKEY
            }

        requireView().findViewById<ConstraintLayout>(R.id.clPayReq)?.let {
                it.visibility = View.GONE
            }

        // Same zero check as setData, so a case with nothing due shows no amount row on either
        // path.
        val amount: Double = item?.dueToPay?.toDouble() ?: 0.0
        val amountRounded = NumberUtil.getAmountAfterRound(amount).toDouble()
        if (amountRounded == 0.0) {
            requireView().findViewById<ConstraintLayout>(R.id.clAmount)?.let {
                it.visibility = View.GONE
            }
        } else {
            requireView().findViewById<CustomTextView>(R.id.tvAmount)?.let {
                it.text = "${amountRounded} ${getString(R.string.aed)}"
            }
        }
    }

}
