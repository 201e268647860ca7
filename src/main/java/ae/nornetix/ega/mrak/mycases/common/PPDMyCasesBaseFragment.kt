/*
 * Loads the user's PPD cases into a list and opens a details screen when one is tapped. The layout
 * is inflated into the base fragment's content container. Once the activity exists, the adapter is
 * bound to myCasesList, and the view model request runs only while that list is empty. The
 * observer appends results to the same list the adapter holds, so a notify call is enough to
 * refresh the rows. Data errors go to the base fragment's somethingWentWrong(), and API errors
 * show an alert dialog.
 */
package ae.nornetix.ega.mrak.mycases.common

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.GreyStrokeButton
import ae.nornetix.ega.mrak.helpers.MarginItemDecoration
import ae.nornetix.ega.mrak.mycases.ppd.PPDMyCasesAdapter
import ae.nornetix.ega.mrak.mycases.ppd.PPDMyCasesDetailsFragment
import ae.nornetix.ega.mrak.mycases.ppd.PPDMyCasesViewModel
import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.responses.ppd.PPDMyCase
import ae.nornetix.ega.mrak.network.responses.ppd.PPDMyCases
import ae.nornetix.ega.mrak.network.responses.ppd.PPDResponse
import ae.nornetix.ega.mrak.services.government.ppd.PPDResponseSimplifier
import ae.nornetix.ega.mrak.utils.DialogUtil
import ae.nornetix.ega.mrak.utils.FragmentUtil
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import org.koin.androidx.viewmodel.ext.android.viewModel

open class PPDMyCasesBaseFragment : BaseFragment() {
    /**
     * The adapter holds this same list instance, so it must be changed in place rather than
     * reassigned, or the adapter would keep showing the old rows.
     */
    var myCasesList = ArrayList<PPDMyCase>()
    /**
     * Survives view recreation while the fragment sits on the back stack, so returning from the
     * details screen reuses the adapter.
     */
    var myCasesAdapter: PPDMyCasesAdapter? = null
    private val myCasesPPDViewModel: PPDMyCasesViewModel by viewModel()

    companion object {
        val TAG: String = PPDMyCasesBaseFragment::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Inflates into the base fragment's contentContainer instead of the passed container, so
        // the base layout wraps the case list.
        inflater.inflate(R.layout.fragment_ppd_my_cases, contentContainer, true)

        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        adapterProcess()
        // Because results are appended with addAll, this guard stops a refetch from duplicating
        // rows when the view is rebuilt after back navigation.
        if (myCasesList.isEmpty()) {
            callGetCaseDetailsApi()
        }

        requireView().findViewById<GreyStrokeButton>(R.id.btnPPD)?.setOnClickListener {
            activity?.supportFragmentManager?.popBackStack()
        }
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.my_cases)

        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = VISIBLE
    }

    fun adapterProcess() {
        requireView().findViewById<RecyclerView>(R.id.rvMyCasesPPD)
            ?.addItemDecoration(
                MarginItemDecoration(
                    resources.getDimension(R.dimen._13dp).toInt()
                )
            )
        if (myCasesAdapter == null) {
            // The position argument is ignored, and the tapped case is handed to the details
            // fragment, which is added to the back stack with a slide animation.
            myCasesAdapter = PPDMyCasesAdapter(mContext, myCasesList) { _, it: PPDMyCase ->
                FragmentUtil.replaceFragment(
                    activity as AppCompatActivity,
                    PPDMyCasesDetailsFragment.newInstance(it),
                    true,
                    "slide_up_down",
                    PPDMyCasesDetailsFragment.TAG
                )
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rvMyCasesPPD)?.adapter = myCasesAdapter
    }

    private fun callGetCaseDetailsApi() {
        // The loader is hidden on the first emission whatever its outcome, before the response is
        // dispatched to a callback.
        requireView().findViewById<ProgressBar>(R.id.pbLoader)?.visibility = VISIBLE
        myCasesPPDViewModel.callGetUserMyCases()
            .observe(viewLifecycleOwner, Observer { response: Resource<PPDResponse<PPDMyCases>> ->
                requireView().findViewById<ProgressBar>(R.id.pbLoader)?.visibility =
                    View.GONE

                object : PPDResponseSimplifier<PPDMyCases>(response) {
                    override fun data(status: Int, data: PPDMyCases?) {
                        // Null data or null results count as an empty batch, so the empty
                        // placeholder can show.
                        val cases = data?.results ?: ArrayList<PPDMyCase>()
                        myCasesList.addAll(cases)

                        // Checks the accumulated list rather than only this batch, so the
                        // placeholder appears only when no cases exist at all.
                        if (myCasesList.isEmpty()) {
                            requireView().findViewById<View>(R.id.empty_content)?.visibility =
                                VISIBLE
                        } else {
                            myCasesAdapter?.notifyDataSetChanged()
                        }
                    }

                    override fun dataError(status: Int, message: String) {
                        somethingWentWrong()
                    }

                    override fun apiError(message: String) {
                        DialogUtil.showAlertDialog(mContext, message)
                    }
                }
            })
    }
}
