/*
 * Builds the feedback screen inside the base fragment's content area and ties its three inputs
 * (rating buttons, comments, mobile number) to a FeedbackViewModel scoped to the host activity.
 * Every rating click or text change writes the current values into the view model and then
 * re-enables or disables the submit button from its validate result. Submitting shows a loader,
 * observes the LiveData returned by the view model until a response arrives, and then opens the
 * success screen or the generic error path. onPause clears both text fields, which also clears the
 * matching view model values through the text watcher.
 */
package ae.nornetix.ega.mrak.support.feedback

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomEditText
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.network.responses.feedback.FeedbackResponse
import ae.nornetix.ega.mrak.utils.FragmentUtil

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class FeedbackFragment : BaseFragment() {

    /**
     * Koin's sharedViewModel scopes this to the host activity, so the values live beyond this
     * fragment's view.
     */
    private val feedbackViewModel: FeedbackViewModel by sharedViewModel()

    /**
     * Stays null until onViewCreated, when the rating buttons exist.
     */
    private var feedbackHelper: FeedbackHelper? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Runs first so the base layout is built; the feedback layout is then attached into
        // contentContainer, and the base root is what gets returned.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(R.layout.fragment_feedback, contentContainer, true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These ids must match the ids FeedbackHelper.onClick checks, or clicks only reach the
        // listener for matching ids.
        feedbackHelper = FeedbackHelper(
            requireView().findViewById(R.id.ibHappy),
            requireView().findViewById(R.id.ibNeutral),
            requireView().findViewById(R.id.ibUnhappy)
        )
        feedbackHelper?.setFeedBackHelperListener(feedBackHelperListener)
        // Both fields share one watcher, which rereads both fields on any change, whichever field
        // changed.
        requireView().findViewById<CustomEditText>(R.id.etComments)?.addTextChangedListener(
            textWatcher
        )
        requireView().findViewById<CustomEditText>(R.id.etMobileNumber)?.addTextChangedListener(
            textWatcher
        )
        requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                submitFeedbackProcess()
            }
        })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The number field starts empty here.
        requireView().findViewById<CustomEditText>(R.id.etMobileNumber)?.setText("")
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the title is set again when coming back from the success
        // screen.
        toolbarProcess(R.string.feedback)
    }

    override fun onPause() {
        super.onPause()
        // setText fires textWatcher, so comments and mobileNo in the shared view model become
        // empty too and the button is rechecked; the rating is left as it was.
        requireView().findViewById<CustomEditText>(R.id.etComments)?.setText("")
        requireView().findViewById<CustomEditText>(R.id.etMobileNumber)?.setText("")
    }

    private val feedBackHelperListener = object : FeedbackHelper.FeedBackHelperListener {
        override fun onRatingSelected(view: View, rating: String) {
            // Stored before the hint and button updates so that validate sees the new rating.
            feedbackViewModel.rating = rating
            // A comment is required only for an unhappy rating
            when (feedbackViewModel.rating) {
                FeedbackHelper.UNHAPPY -> {
                    requireView().findViewById<CustomEditText>(R.id.etComments)?.hint =
                        getString(R.string.is_required)
                }
                else -> {
                    requireView().findViewById<CustomEditText>(R.id.etComments)?.hint =
                        getString(R.string.is_optional)
                }
            }
            // Switching to unhappy with an empty comment makes validate fail, so the button must
            // be rechecked here, not only on typing.
            enableButton()
        }
    }

    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
        }

        override fun beforeTextChanged(
            s: CharSequence?,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(
            s: CharSequence?,
            start: Int,
            before: Int,
            count: Int
        ) {
            // Trimmed so that a comment of only spaces counts as empty, e.g. "  " becomes "" and
            // an unhappy rating stays invalid.
            feedbackViewModel.comments =
                requireView().findViewById<CustomEditText>(R.id.etComments)?.text.toString()
                    .trim()
            feedbackViewModel.mobileNo =
                requireView().findViewById<CustomEditText>(R.id.etMobileNumber)?.text.toString()
                    .trim()
            enableButton()
        }
    }

    private fun enableButton() {
        // Example: rating "unhappy" with comment "" gives false and a disabled button; with any
        // rating, the number must also pass both phone checks.
        requireView().findViewById<SubmitButton>(R.id.btnSubmit)
            ?.enableButton(feedbackViewModel.validate())
    }

    private fun submitFeedbackProcess() {
        callPostFeedbackAPI()
    }

    private fun callPostFeedbackAPI() {
        // The loader stays until the observer fires.
        requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.showLoading()
        // Bound to viewLifecycleOwner, so the observer is removed when this view is destroyed.
        feedbackViewModel.callPostFeedbackAPI().observe(viewLifecycleOwner, object : Observer<FeedbackResponse?> {
            override fun onChanged(response: FeedbackResponse?) {
                requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.hideLoading()
                // A null response takes the error path, not the success screen.
                if(response != null) {
                    openFeedbackSuccessScreen()
                } else {
                    somethingWentWrong()
                }
            }
        })
    }

    private fun openFeedbackSuccessScreen() {
        // Shows FeedbackSuccessFragment in place of this screen, registered under its TAG.
        FragmentUtil.replaceFragment(
            activity as AppCompatActivity,
            FeedbackSuccessFragment(),
            true,
            tag = FeedbackSuccessFragment.TAG
        )
    }

    companion object {
        private val TAG = FeedbackFragment::class.java.simpleName
        fun getTAG(): String = TAG
    }


}
