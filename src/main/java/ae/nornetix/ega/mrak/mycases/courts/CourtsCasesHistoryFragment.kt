/*
 * Lists a signed-in user's court case history by reusing the court cases screen from its parent
 * class and overriding the details request so it calls the history endpoint. The response is
 * merged into the parent's myCasesCDList. The outcome then shows the list, an empty-state panel
 * with the activity's tab layout made visible, or the something-went-wrong panel.
 */
package ae.nornetix.ega.mrak.mycases.courts

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.helpers.ApiRequestCreator
import ae.nornetix.ega.mrak.mycases.common.CourtsCasesNonDeptFragment

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.Observer

class CourtsCasesHistoryFragment : CourtsCasesNonDeptFragment() {

    companion object {
        val TAG: String = CourtsCasesHistoryFragment::class.java.simpleName
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<CustomTextView>(R.id.tvText)
            ?.setText(getString(R.string.history_for_signed_in_users))
    }

    /**
     * If the encrypted request is null, no call is made and the views stay as they were.
     */
    override fun getPPCaseDetails(ppUser: String) {
        val request = ApiRequestCreator.createEncryptedRequest(getRequest(ppUser))
        request?.let {
            myCasesCDViewModel.callGetUserCourtsMyCasesHistoryApi(request)
                .observe(this@CourtsCasesHistoryFragment, Observer {
                    // The loader is hidden for every outcome.
                    requireView().findViewById<ProgressBar>(R.id.pbLoader)?.visibility = View.GONE
                    it?.let {
                        // A missing status code counts as success; only exactly 400 means no
                        // cases.
                        if (it.statusCode == null || it.statusCode != 400) {
                            it.D?.let {
                                it.results?.let {
                                    // Results are appended: with 2 cases already held and 3
                                    // returned, the list grows to 5.
                                    myCasesCDList.addAll(it)
                                    // Tested after appending, so an empty result shows the empty
                                    // panel only when nothing was held before.
                                    if (myCasesCDList.isEmpty()) {
                                        requireView().findViewById<View>(R.id.empty_content).visibility =
                                            View.VISIBLE
                                        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong).visibility =
                                            View.GONE
                                        activity?.let {
                                            it.findViewById<LinearLayout>(R.id.tabLayout)?.visibility =
                                                View.VISIBLE
                                        }
                                        return@Observer
                                    } else {
                                        // With no adapter, the code falls through to the error
                                        // panel even though cases were added.
                                        myCaseCDListAdapter?.let {
                                            it.notifyDataSetChanged()
                                            return@Observer
                                        }
                                    }
                                }
                            }
                            // Reached when D or results is null, or when no adapter exists.
                            requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong).visibility =
                                View.VISIBLE
                        } else {
                            requireView().findViewById<View>(R.id.empty_content).visibility =
                                View.VISIBLE
                            requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong).visibility =
                                View.GONE
                            activity?.let {
                                it.findViewById<LinearLayout>(R.id.tabLayout)?.visibility =
                                    View.VISIBLE
                            }
                        }
                    } ?: run {
                        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong).visibility =
                            View.VISIBLE
                    }

                })

        }
    }
}
