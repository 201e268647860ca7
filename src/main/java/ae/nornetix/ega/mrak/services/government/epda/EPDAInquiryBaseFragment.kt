/*
 * Provides a shared search screen for inquiries keyed by an application ID. It adds the inquiry
 * layout to the base fragment's container, focuses the ID field and updates the search button and
 * error display as the user types. Once the activity exists, it swaps the toolbar icon for a close
 * icon and hides the activity's tab bar, which EPDAFragment shows again on resume.
 */
package ae.nornetix.ega.mrak.services.government.epda

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomEditText
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

open class EPDAInquiryBaseFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(
            R.layout.fragment_base_epda_inquiry, contentContainer, true
        )
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<SubmitButton>(R.id.btnSearch)?.text = getString(R.string.search)
        view.findViewById<CustomEditText>(R.id.etAppId).requestFocus()
        view.findViewById<CustomEditText>(R.id.etAppId).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // no need to implement this
            }

            // Any edit clears an earlier error: the message becomes INVISIBLE, which keeps its
            // space so the layout does not shift, and the field's text goes back to the normal
            // black colour.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                changeButtonStatus()
                view.findViewById<CustomTextView>(R.id.etErrorMsg)
                    .visibility = View.INVISIBLE
                view.findViewById<CustomEditText>(R.id.etAppId).setTextColor(
                    ContextCompat.getColor(this@EPDAInquiryBaseFragment.activity!!.applicationContext, R.color.content_black)
                )
            }

            override fun afterTextChanged(s: Editable?) {
                // no need to implement this
            }
        })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        homeToolbar.navigationIcon = mContext.getDrawable(R.drawable.ic_close)
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
    }

    private fun changeButtonStatus(){
        view!!.findViewById<SubmitButton>(R.id.btnSearch).apply {
            // The button is enabled only while the field holds at least one character: typing "A"
            // gives length 1 and enables it, and deleting it gives 0 and disables it.
            isEnabled = view!!.findViewById<CustomEditText>(R.id.etAppId).length() != 0
        }
    }

}
