/*
 * Shows the signed-in user's municipality case history by reusing the
 * MunicipalityCasesNonDeptFragment list screen and changing only its label and its data source.
 * getPPCaseDetails encrypts the request that getRequest builds and calls the history endpoint
 * through the view model. On each result it hides the loader and picks one of three outcomes: the
 * error panel, the empty state, or the ZP, ZQ and ZS groups merged into the shared list with the
 * adapter refreshed.
 */
package ae.nornetix.ega.mrak.mycases.municipality

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.helpers.ApiRequestCreator
import ae.nornetix.ega.mrak.mycases.common.MunicipalityCasesNonDeptFragment

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.Observer

open class MunicipalityCasesHistoryFragment : MunicipalityCasesNonDeptFragment() {

    companion object {
        val TAG: String = MunicipalityCasesHistoryFragment::class.java.simpleName
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<CustomTextView>(R.id.tvText)?.let {
            it.text = getString(R.string.history_for_signed_in_users)
        }
    }

    override fun getPPCaseDetails(ppUser: String) {
        // If the encrypted request comes back null, no call is made and no observer is attached.
        ApiRequestCreator.createEncryptedRequest(getRequest(ppUser))?.let {
            myCasesMunicipalityViewModel.callGetUserMyCasesHistoryApi(it).observe(this, Observer {
                requireView().findViewById<ProgressBar>(R.id.pbLoader)?.visibility = View.GONE
                // A null response means the call failed, so only the error panel is shown.
                if (it == null) {
                    requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong).visibility =
                        View.VISIBLE
                } else if (it.statusCode != 400) {
                    // Every status other than 400 counts as success. A body without results falls
                    // through to the run block and shows the error panel.
                    it.results?.let {
                        // A missing ZP, ZQ or ZS group adds nothing; the groups present are
                        // shown.
                        this@MunicipalityCasesHistoryFragment.myCasesZPList.addAll(it.zP ?: emptyList())
                        this@MunicipalityCasesHistoryFragment.myCasesZQList.addAll(it.zQ ?: emptyList())
                        this@MunicipalityCasesHistoryFragment.myCasesZSList.addAll(it.zS ?: emptyList())
                        // The empty check runs after this response's groups have been added, so it
                        // also counts anything the lists already held.
                        if (this@MunicipalityCasesHistoryFragment.myCasesZPList.isEmpty() && this@MunicipalityCasesHistoryFragment.myCasesZQList.isEmpty() && this@MunicipalityCasesHistoryFragment.myCasesZSList.isEmpty()) {
                            requireView().findViewById<View>(R.id.empty_content).visibility =
                                View.VISIBLE
                            requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong).visibility =
                                View.GONE
                            activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.VISIBLE
                        } else {
                            this@MunicipalityCasesHistoryFragment.mergeList(
                                this@MunicipalityCasesHistoryFragment.myCasesZQList,
                                this@MunicipalityCasesHistoryFragment.myCasesZPList,
                                this@MunicipalityCasesHistoryFragment.myCasesZSList
                            )
                            this@MunicipalityCasesHistoryFragment.myCasesMunicipalityListAdapter?.notifyDataSetChanged()
                        }
                    } ?: kotlin.run {
                        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong).visibility =
                            View.VISIBLE
                    }
                } else {
                    // Status 400 is handled like an empty result: the empty state is shown, the
                    // error panel is hidden and the activity's tab layout is made visible.
                    requireView().findViewById<View>(R.id.empty_content).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong).visibility =
                        View.GONE
                    activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.VISIBLE
                }
            })
        }
    }
}
