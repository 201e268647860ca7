/*
 * Shows the signed-in user's case history by reusing the PSDCasesNonDeptFragment screen with its
 * own header text and a getUserTransactions that calls the history API. The response is walked
 * down a chain of nullable envelope fields to documentElement.any, converted to JSON, and parsed
 * as either one transaction or an array. The result is appended to the inherited myCasesList,
 * which the inherited myCasesListAdapter shows. A local success flag records whether the list or
 * the empty view was shown, and while it stays false the something-went-wrong layout is made
 * visible.
 */
package ae.nornetix.ega.mrak.mycases.psd

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.mycases.common.PSDCasesNonDeptFragment
import ae.nornetix.ega.mrak.network.responses.psd.MyCaseResponse
import ae.nornetix.ega.mrak.network.responses.psd.TblTransationsReqUser

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class PSDCasesHistoryFragment : PSDCasesNonDeptFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs after super so this text replaces what the base class put in tvText; the safe call
        // skips it if the layout has no tvText.
        this.view!!.findViewById<CustomTextView>(R.id.tvText)?.let {
            it.text = getString(R.string.history_for_signed_in_users)
        }
    }

    override fun getUserTransactions() {

        showLoaderView()

        view!!.findViewById<ProgressBar>(R.id.pbLoader)?.visibility = View.VISIBLE

        // The fragment is the lifecycle owner, so the callback only runs while it is active and is
        // removed when it is destroyed.
        myCasesViewModel.callGetUserTransactionsHistoryApi().observe(this, Observer<MyCaseResponse?> {
            // The spinner is hidden on every emission, including a null response, before any
            // parsing.
            view!!.findViewById<ProgressBar>(R.id.pbLoader)?.visibility = View.GONE

            // stays false unless the cases were shown or the list was refreshed
            var success = false

            // A null at any level skips all parsing and leaves success false.
            it?.let { response ->
                response.envelope?.let { envelop ->
                    envelop.body?.let { body ->
                        body.getTransationsReqbyUserResponse?.let { getTransationsReqbyUserResponse ->
                            getTransationsReqbyUserResponse.getTransationsReqbyUserResult?.let { getTransationsReqbyUserResult ->
                                getTransationsReqbyUserResult.diffgram?.let { diffgram ->
                                    diffgram.documentElement?.let { documentElement ->

                                        documentElement.any?.let { any ->

                                            val json: String = documentElement.toJson(any)

                                            // The first character decides the shape:
                                            // {"serial":"1"} becomes one transaction,
                                            // [{...},{...}] a list, and any other text, such as an
                                            // empty string, adds nothing and leads to the error
                                            // layout.
                                            if (json.startsWith("{")) { // single object

                                                val transaction = Gson().fromJson(json, TblTransationsReqUser::class.java)

                                                transaction?.let { tbl ->

                                                    myCasesList.add(tbl)

                                                    if (myCasesList.isEmpty()) {
                                                        view!!.findViewById<ConstraintLayout>(R.id.emptyView).visibility = View.VISIBLE
                                                        view!!.findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong).visibility = View.GONE
                                                        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.VISIBLE
                                                        success = true
                                                    } else {
                                                        // With no adapter the items are still added, but
                                                        // success stays false, so the error layout appears.
                                                        myCasesListAdapter?.let { adapter ->
                                                            adapter.notifyDataSetChanged()
                                                            success = true
                                                        }
                                                    }
                                                }
                                            } else if(json.startsWith("[")) { // array of objects

                                                // The anonymous TypeToken keeps the element type, so
                                                // Gson builds TblTransationsReqUser objects rather
                                                // than plain maps.
                                                val transactions: ArrayList<TblTransationsReqUser>? = Gson().fromJson(json, object : TypeToken<ArrayList<TblTransationsReqUser>>() {}.type)

                                                transactions?.let { tbl ->

                                                    myCasesList.addAll(tbl)

                                                    // A reply of [] with nothing loaded earlier leaves
                                                    // the list empty. The empty view and the activity's
                                                    // tab layout are then shown and the error layout
                                                    // hidden, and this still counts as success.
                                                    if (myCasesList.isEmpty()) {
                                                        view!!.findViewById<ConstraintLayout>(R.id.emptyView).visibility = View.VISIBLE
                                                        view!!.findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong).visibility = View.GONE
                                                        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.VISIBLE
                                                        success = true
                                                    } else {
                                                        myCasesListAdapter?.let { adapter ->
                                                            adapter.notifyDataSetChanged()
                                                            success = true
                                                        }
                                                    }
                                                }
                                            } else Unit
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }



            // Covers a null response, a missing level, JSON that is neither object nor array, and
            // a null adapter.
            if (!success) {
                view!!.findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong).visibility = View.VISIBLE
            }
        })

    }

    companion object {
        val TAG = PSDCasesHistoryFragment::class.java.simpleName
    }
}
