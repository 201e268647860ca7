/*
 * Shows the details of one activity taken from an ActivityDetailsResponse handed in through the
 * fragment arguments. newInstance stores the response in a Bundle, onCreate reads it back into
 * activityDetailsResponse, and onViewCreated fills the inflated layout from it. Each value either
 * becomes the text of its CustomTextView or, when null or empty, hides the whole enclosing
 * ConstraintLayout row. Type, category and description use the English or Arabic fields depending
 * on LanguageUtil.isEnglish(), while code, both names and fee are shown whenever present.
 */
package ae.nornetix.ega.mrak.services.government.ded

import ae.nornetix.ega.mrak.BaseNestedFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.network.responses.ded.ActivityDetailsResponse
import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf

class SearchActivityDetailsFragment: BaseNestedFragment()  {

    /**
     * Stays null when no argument was given or the key is absent; setData then changes nothing and
     * every row keeps its layout default.
     */
    private var activityDetailsResponse: ActivityDetailsResponse? = null

    companion object {
        val TAG = SearchActivityDetailsFragment::class.java.simpleName
        /**
         * newInstance writes under this key and fetchBundle reads under it, so both must see the
         * same value.
         */
        var KEY_OBJECT_Activity = "my_activity_details"

        /**
         * A null response is stored as a null entry, which fetchBundle later reads back as null.
         */
        fun newInstance(activityDetailsResponse: ActivityDetailsResponse?): SearchActivityDetailsFragment {
            return SearchActivityDetailsFragment().apply {
                arguments = bundleOf(
                    KEY_OBJECT_Activity to activityDetailsResponse
                )
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onCreateView and onViewCreated, so the field is already filled when setData
        // reads it.
        fetchBundle(arguments)


    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_search_activity_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

       // Must run after inflation: setData uses requireView(), which throws IllegalStateException
       // if no view exists yet.
       setData()

    }

    private fun setData() {

        // Checks both the response and its list, so the non-null assertions below cannot throw.
        if (activityDetailsResponse?.responseContent != null) {

            // Only the first entry is shown. An empty responseContent list yields null here and
            // leaves every row at its layout default, and any later entries are ignored.
            val get = activityDetailsResponse!!.responseContent!!.firstOrNull()

            if (get != null) {
                // Only null or "" hides a row; a value such as " " is not empty, so it is shown as
                // blank text with its row visible.
                if(get.activityCode.isNullOrEmpty()){
                    requireView().findViewById<ConstraintLayout>(R.id.llActivityCode).visibility = View.GONE
                }else{
                    requireView().findViewById<CustomTextView>(R.id.tvActivityCode).text = get.activityCode
                }


                if(get.nameAR.isNullOrEmpty()){
                    requireView().findViewById<ConstraintLayout>(R.id.llArName).visibility = View.GONE
                }else{
                    requireView().findViewById<CustomTextView>(R.id.tvArName).text = get.nameAR
                }

                if(get.nameEN.isNullOrEmpty()){
                    requireView().findViewById<ConstraintLayout>(R.id.llEnName).visibility = View.GONE
                }else{
                    requireView().findViewById<CustomTextView>(R.id.tvEnName).text = get.nameEN
                }

                if(get.cost.isNullOrEmpty()){
                    requireView().findViewById<ConstraintLayout>(R.id.llActivityFee).visibility = View.GONE
                }else{
                    requireView().findViewById<CustomTextView>(R.id.tvActivityFee).text = get.cost
                }

                // Same three rows are filled in either branch; only the source fields differ, for
                // example activityTypeNameEN versus activityTypeNameAR for tvActivityType.
                if(LanguageUtil.isEnglish()){
                    if(get.activityTypeNameEN.isNullOrEmpty()){
                        requireView().findViewById<ConstraintLayout>(R.id.llActivityType).visibility = View.GONE
                    }else{
                        requireView().findViewById<CustomTextView>(R.id.tvActivityType).text = get.activityTypeNameEN
                    }

                    if(get.activityCategoryNameEN.isNullOrEmpty()){
                        requireView().findViewById<ConstraintLayout>(R.id.llActivityCategory).visibility = View.GONE
                    }else{
                        requireView().findViewById<CustomTextView>(R.id.tvActivityCategory).text = get.activityCategoryNameEN
                    }

                    if(get.descriptionEN.isNullOrEmpty()){
                        requireView().findViewById<ConstraintLayout>(R.id.llActivityDes).visibility = View.GONE
                    }else{
                        requireView().findViewById<CustomTextView>(R.id.tvActivityDes).text = get.descriptionEN
                    }
                }else{
                    if(get.activityTypeNameAR.isNullOrEmpty()){
                        requireView().findViewById<ConstraintLayout>(R.id.llActivityType).visibility = View.GONE
                    }else{
                        requireView().findViewById<CustomTextView>(R.id.tvActivityType).text = get.activityTypeNameAR
                    }

                    if(get.activityCategoryNameAR.isNullOrEmpty()){
                        requireView().findViewById<ConstraintLayout>(R.id.llActivityCategory).visibility = View.GONE
                    }else{
                        requireView().findViewById<CustomTextView>(R.id.tvActivityCategory).text = get.activityCategoryNameAR
                    }

                    if(get.descriptionAR.isNullOrEmpty()){
                        requireView().findViewById<ConstraintLayout>(R.id.llActivityDes).visibility = View.GONE
                    }else{
                        requireView().findViewById<CustomTextView>(R.id.tvActivityDes).text = get.descriptionAR
                    }
                }
            }



           }
        }


    private fun fetchBundle(arguments: Bundle?) {
        // getParcelable returns null when the key is missing, which leaves the field null.
        activityDetailsResponse = arguments?.getParcelable(KEY_OBJECT_Activity)
    }


}
