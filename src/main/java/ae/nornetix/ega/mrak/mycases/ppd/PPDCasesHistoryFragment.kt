/*
 * Loads the signed-in user's PPD case history and shows the result on the shared my-cases screen
 * it inherits. getPPCaseDetails encrypts the request built from the user, then observes the
 * LiveData that the view model returns. Each result hides the loader and appends the returned
 * cases to the inherited list. The method then shows one of three outcomes: the empty view with
 * the tab layout, a refreshed adapter, or the "something went wrong" view. The list, adapter, view
 * model and request builder all come from PPDCasesNonDeptFragment.
 */
package ae.nornetix.ega.mrak.mycases.ppd

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.helpers.ApiRequestCreator
import ae.nornetix.ega.mrak.mycases.common.PPDCasesNonDeptFragment

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.Observer

class PPDCasesHistoryFragment : PPDCasesNonDeptFragment() {

    companion object {
        val TAG: String = PPDCasesHistoryFragment::class.java.simpleName
    }

    /**
     * Overridden method of [Fragment]
     *
     * @param view [View]
     * @param savedInstanceState [Bundle]
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The parent sets up the layout first, so the text view below can then be found and have
        // its label replaced with the history wording.
        super.onViewCreated(view, savedInstanceState)

        // Set cases for history for signed in people text
        requireView().findViewById<CustomTextView>(R.id.tvText)?.text = getString(R.string.history_for_signed_in_users)
    }

    override fun getPPCaseDetails(ppUser: String) {
        // If encryption returns null, the check below skips the call entirely, so no observer is
        // added and the loader keeps its current state.
        val request = ApiRequestCreator.createEncryptedRequest(getRequest(ppUser))
        if (request != null) {
            // The observer is tied to the fragment's own lifecycle, so it only receives results
            // while the fragment is active.
            myCasesPPDViewModel.callGetUserPPMyCasesHistoryApi(request).observe(this, Observer {
                requireView().findViewById<ProgressBar>(R.id.pbLoader)?.visibility = View.GONE

                if (it != null) {
                    // A status of 400 is handled like "no cases", so it shows the same empty state
                    // as an empty result list. Any other status goes on to check the payload.
                    if (it.statusCode != 400) {
                        if (it.D != null && it.D?.results != null) {
                            // The results are appended without clearing the list first. The
                            // emptiness check below is therefore true only when the list was
                            // already empty and the response held no cases.
                            myCasesPPDList.addAll(it.D?.results!!)

                            if (myCasesPPDList.isEmpty()) {
                                requireView().findViewById<View>(R.id.empty_content).visibility = View.VISIBLE
                                requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong).visibility =
                                    View.GONE
                                // The tab layout belongs to the host activity, so it is looked up
                                // through activity and is skipped if the fragment is detached.
                                activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.VISIBLE
                            } else {
                                // Without an adapter the results cannot be shown, so the error view is displayed
                                myCasesPPDListAdapter?.notifyDataSetChanged() ?: run {
                                    requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)
                                        .visibility = View.VISIBLE
                                }
                            }
                        } else {
                            // A response with no D object or no results list is treated as a
                            // failure, not as an empty history.
                            requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong).visibility =
                                View.VISIBLE
                        }
                    } else {
                        requireView().findViewById<View>(R.id.empty_content).visibility = View.VISIBLE
                        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong).visibility =
                            View.GONE
                        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.VISIBLE
                    }
                } else {
                    // A null response, for example when the request could not be completed, goes
                    // straight to the error view.
                    requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong).visibility = View.VISIBLE
                }
            })
        }
    }
}
