/*
 * Shows the details of one court case that was passed in as arguments. newInstance packs the
 * search mode and the case object into the arguments, and onCreate reads them back. onCreateView
 * inflates the layout, and onActivityCreated then fills it through setAllData. setAllData hides
 * each row whose value is missing and fills a RecyclerView with either movements or sessions.
 */
package ae.nornetix.ega.mrak.services.government.coudept.caseinquiry

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.network.responses.coudept.CourtsCaseDetails
import ae.nornetix.ega.mrak.network.responses.coudept.Movement
import ae.nornetix.ega.mrak.network.responses.coudept.Results
import ae.nornetix.ega.mrak.utils.DateAndTimeUtil
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView

class CourtsCaseDetailsFragment: BaseFragment() {

    /**
     * Picks which list setAllData shows: the first result's movements when true, or all hearing
     * results when false.
     */
    private var isSearchByCaseId: Boolean = false
    /**
     * Null when the arguments hold no "object" entry; setAllData then shows the error view.
     */
    private var caseDetailsData: CourtsCaseDetails? = null

    companion object {
        val TAG = CourtsCaseDetailsFragment::class.java.simpleName
        private const val KEY_IS_SEARCH_BY_CASE_ID = "key_is_search_by_case_id"
        /**
         * The case object goes in under the literal key "object", which onCreate must read with
         * the same key.
         */
        fun newInstance(isSearchByCaseId: Boolean, request: CourtsCaseDetails?)= CourtsCaseDetailsFragment().apply {
            arguments = bundleOf(KEY_IS_SEARCH_BY_CASE_ID to isSearchByCaseId, "object" to request)
        }
    }
    private fun fetchBundle(arguments: Bundle) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, or without this key, the mode falls back to false, which means the
        // sessions list.
        this.isSearchByCaseId = arguments?.getBoolean(KEY_IS_SEARCH_BY_CASE_ID)?: false
        this.caseDetailsData = arguments?.getParcelable("object")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = super.onCreateView(inflater, container, savedInstanceState).also {
        // The layout is attached into contentContainer rather than returned; the value of
        // onCreateView stays the view made by super.
        inflater.inflate(
            R.layout.fragment_courts_case_details,
            contentContainer,
            true
        )

    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This runs after onCreateView, so the view!! lookups in setAllData find the inflated
        // layout.
        setAllData()
    }

    override fun onResume() {
        super.onResume()
        // The toolbar title is set again on each resume, so it is restored when the user comes
        // back to this screen.
        toolbarProcess(R.string.case_inquiry)
    }

    /**
     * Each field follows the same rule: a non-blank value fills its text view, and a null or empty
     * value hides its whole row. Date fields also hide their row when the value equals the
     * eight-zero string. The final elvis applies to the whole chain's result. So the error view
     * also appears when data, enqBasictoHearingCivil or its results are null, even after the rows
     * above were filled.
     */
    private fun setAllData() {
        caseDetailsData?.let {
            it.data?.let {data->
                data.referenceDate?.takeIf { uCRegDate->uCRegDate.isNotEmpty() && uCRegDate != "00000000"}?.let {uCRegDate->
                    view!!.findViewById<CustomTextView>(R.id.tvCourtsRegDate)?.text = getDate(uCRegDate)
                } ?: run{
                    // The row stays hidden only if it was empty; a row that has a value keeps the
                    // visibility set in the layout.
                    view!!.findViewById<ConstraintLayout>(R.id.llCourtsRegDate)?.visibility = View.GONE
                }
                data.categoryTxt?.takeIf { uCClassification->uCClassification.isNotEmpty()}?.let {uCClassification->
                    view!!.findViewById<CustomTextView>(R.id.tvCourtsClassification)?.text = data.categoryTxt
                } ?: run{
                    view!!.findViewById<ConstraintLayout>(R.id.llCourtsClassification)?.visibility = View.GONE
                }
                data.statTxt?.takeIf { uCCaseStatus->uCCaseStatus.isNotEmpty()}?.let {uCCaseStatus->
                    view!!.findViewById<CustomTextView>(R.id.tvCourtsStatus)?.text = data.statTxt
                } ?: run{
                    view!!.findViewById<ConstraintLayout>(R.id.llCourtsStatus)?.visibility = View.GONE
                }

                // The raw string is shown as it is, with no number formatting.
                data.zzafld00002N?.takeIf { caseValue->caseValue.isNotEmpty()}?.let {caseValue->
                    view!!.findViewById<CustomTextView>(R.id.tvCourtsCaseValue)?.text = data.zzafld00002N
                } ?: run{
                    view!!.findViewById<ConstraintLayout>(R.id.llCourtsCaseValue)?.visibility = View.GONE
                }

                data.sessionDate?.takeIf { uFirstDate->uFirstDate.isNotEmpty() && uFirstDate != "00000000"}?.let {uFirstDate->
                    view!!.findViewById<CustomTextView>(R.id.tvCourtsFirstDate)?.text = getDate(uFirstDate)
                } ?: run{
                    view!!.findViewById<ConstraintLayout>(R.id.llCourtsFirstDate)?.visibility = View.GONE
                }

                data.sessionTime?.takeIf { uSessionTime->uSessionTime.isNotEmpty()}?.let {uSessionTime->
                    view!!.findViewById<CustomTextView>(R.id.tvCourtsSessionTime)?.text = data.sessionTime
                } ?: run{
                    view!!.findViewById<ConstraintLayout>(R.id.llCourtsSessionTime)?.visibility = View.GONE
                }

                data.caseLevel?.takeIf { caseLevel->caseLevel.isNotEmpty()}?.let {caseLevel->
                    view!!.findViewById<CustomTextView>(R.id.tvCourtLvl)?.text = data.caseLevel
                } ?: run{
                    view!!.findViewById<ConstraintLayout>(R.id.llCourtLvl)?.visibility = View.GONE
                }

                data.decisionTypeTxt?.takeIf { sessionType->sessionType.isNotEmpty()}?.let {sessionType->
                    view!!.findViewById<CustomTextView>(R.id.tvSessionType)?.text = data.decisionTypeTxt
                } ?: run{
                    view!!.findViewById<ConstraintLayout>(R.id.llSessionType)?.visibility = View.GONE
                }

                data.nextSessionDate?.takeIf { uSessionPostpone->uSessionPostpone.isNotEmpty() && uSessionPostpone != "00000000"}?.let {uSessionPostpone->
                    view!!.findViewById<CustomTextView>(R.id.tvSessionPostPone)?.text =
                        getDate(uSessionPostpone)
                } ?: run{
                    view!!.findViewById<ConstraintLayout>(R.id.llSessionPostPone)?.visibility = View.GONE
                }

                // Judgement fields are shown only for status order numbers 80 and 85
                when(data.statOrderno)
                {
                    "80","85"-> {
                        data.judgementDate?.takeIf { judDate->judDate.isNotEmpty() && judDate != "00000000" }?.let { judDate->
                            view!!.findViewById<CustomTextView>(R.id.tvJudDate)?.text =
                                getDate(judDate)
                        } ?: run{
                            view!!.findViewById<ConstraintLayout>(R.id.llJudDate)?.visibility = View.GONE
                        }
                        data.judgementNote?.takeIf {judText->judText.isNotEmpty()}?.let{judText->
                            view!!.findViewById<CustomTextView>(R.id.tvJudText)?.text =
                                data.judgementNote
                        }?:run {
                            view!!.findViewById<ConstraintLayout>(R.id.llJudText)?.visibility = View.GONE
                        }
                    }
                    else -> {
                        // For any other status, both judgement rows are hidden even if the
                        // response carries values for them.
                        view!!.findViewById<ConstraintLayout>(R.id.llJudDate)?.visibility = View.GONE
                        view!!.findViewById<ConstraintLayout>(R.id.llJudText)?.visibility = View.GONE
                    }
                }

                // An empty results list fills neither RecyclerView and does not trigger the error
                // view.
                data.enqBasictoHearingCivil?.results?.let { results->
                    if (results.isNotEmpty()){
                        if (isSearchByCaseId){
                            // Only the first result is read here, and an empty or null movements
                            // list leaves rvMovements without an adapter.
                            results[0].enqhearToDescCivil?.movementsList?.let {movementsList->
                                if (movementsList.isNotEmpty()) {
                                    movementAdapterProcess(movementsList)
                                }
                            }
                        }else {
                            sessionAdapterProcess(results)
                        }
                    }

                }
            }
        } ?: run{
            // This view is made visible but is never hidden again by this code.
            view!!.findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility =
                View.VISIBLE
        }
    }

    /**
     * Dates that contain dots only have every dot swapped for a slash, for example "12.05.2020"
     * becomes "12/05/2020". All other dates go through DateAndTimeUtil, which converts them from
     * OLD_CI_FORMAT to NEW_CI_FORMAT.
     */
    private fun getDate(date: String): String {
        return if (date.contains(".")) {
            date.replace(".", "/")
        } else {
            DateAndTimeUtil.getTimeAsDate(
                date,
                DateAndTimeUtil.OLD_CI_FORMAT,
                DateAndTimeUtil.NEW_CI_FORMAT
            )
        }
    }

    private fun sessionAdapterProcess(sessionsList: ArrayList<Results>) {
        // A new adapter is built on every call, and the list is handed to it directly rather than
        // copied here.
        val sessionAdapter = CourtSessionAdapter(mContext, sessionsList)
        view!!.findViewById<RecyclerView>(R.id.rvSessions)?.adapter = sessionAdapter
    }

    private fun movementAdapterProcess(movementsList: ArrayList<Movement>) {
        val movementAdapter = CourtMovementAdapter(mContext, movementsList)
        // If the layout has no rvMovements, the safe call skips setting the adapter without
        // failing.
        view!!.findViewById<RecyclerView>(R.id.rvMovements)?.adapter = movementAdapter
    }

}
