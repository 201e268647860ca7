/*
 * Shows one attraction full screen: image, name and description in the current language, a close
 * button and a directions link. The attraction arrives as a Parcelable in the arguments, is read
 * in onCreate and bound to views in onViewCreated. Toolbar, menu and tab bar are hidden once the
 * activity exists.
 */
package ae.nornetix.ega.mrak.attractions

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.responses.attractions.AttractionsData
import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout

import androidx.core.os.bundleOf

import com.squareup.picasso.Picasso

import kotlinx.android.synthetic.main.fragment_attractions_details.view.*

class AttractionsDetailsFragment : BaseFragment() {

    companion object {
        @JvmField
        val TAG = AttractionsDetailsFragment::class.java.simpleName
        const val HISHIGHNESSIMAGEURL =  "https://staging.example/images/message.png"

        fun newInstance(request : AttractionsData?) =
            AttractionsDetailsFragment().apply {
                // This key must match the one fetchBundle reads.
                arguments = bundleOf("attractions_object" to request)
            }

    }

    private var attractionsData : AttractionsData? = null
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
        // Adds the fullscreen flag to the host activity's window when the view is created.
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        inflater.inflate(R.layout.fragment_attractions_details, contentContainer, true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
            Picasso.with(mContext).load(HISHIGHNESSIMAGEURL).placeholder(R.drawable.ic_photo_placeholder).into(requireView().ivAttractionsDetails)
            Picasso.with(mContext).load(attractionsData?.Image).placeholder(R.drawable.ic_photo_placeholder).into(requireView().ivAttractionsDetails)
            // if the user has selected english lang
            if(LanguageUtil.isEnglish()){
                requireView().tvAttractionsDetails.text = attractionsData?.NameEn
                requireView().tvDescriptionAttractions.text = attractionsData?.Desc_en

            }
            else {
                // if the user has selected arabic lang
                requireView().tvAttractionsDetails.text = attractionsData?.NameAr
                requireView().tvDescriptionAttractions.text = attractionsData?.Desc_ar
                // The yellow image is turned 180 degrees only when the language is not English.
                requireView().ivYellowImage.rotation = 180f
            }


        //to close the fragment
        requireView().ivCloseAttractionsDetails.setOnClickListener {
            // Pops the back stack, going back to the screen that added this fragment.
            activity?.supportFragmentManager?.popBackStack()

        }

        requireView().llGetDirections.setOnClickListener {
            // The Coordinates string goes into the URI as is, so it must already be in a form the
            // navigation scheme accepts.
            val gmmIntentUri: Uri = Uri.parse("google.navigation:q=${attractionsData?.Coordinates}")

            val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
            mapIntent.setPackage("com.google.android.apps.maps")
            // If the maps package is absent or cannot handle the URI, resolveActivity returns null
            // and the tap does nothing.
            if (mapIntent.resolveActivity(activity!!.packageManager) != null) {
                startActivity(mapIntent)
            }
        }


    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs in onActivityCreated so the activity and its toolbar exist; a null homeToolbar is
        // skipped.
        homeToolbar?.hideToolbar()
        homeToolbar?.hideMenu()
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE

    }

    private fun fetchBundle(arguments: Bundle?) {
        arguments?.let {
            // Leaves attractionsData null when there are no arguments; every later use goes
            // through safe calls.
            this.attractionsData= it.getParcelable("attractions_object")

        }
    }

}
