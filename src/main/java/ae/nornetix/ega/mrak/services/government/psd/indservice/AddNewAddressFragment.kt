/*
 * Collects the details of a new saved address for a location passed in through the arguments,
 * shows that spot on a static map, and submits it through the view model. The location is read in
 * onCreate and fills the area label and street field once the view exists; every text change and
 * type toggle re-checks which fields are required and enables or disables the submit button. On
 * submit, the form becomes an encrypted request string. Only a response marked successful writes
 * the address into static fields of IndividualsServicesFragment and pops back to that screen.
 */
package ae.nornetix.ega.mrak.services.government.psd.indservice

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomEditText
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.helpers.ApiRequestCreator
import ae.nornetix.ega.mrak.network.request.psd.PostAddressRequest
import ae.nornetix.ega.mrak.utils.ImageUtil

import android.location.Address
import android.location.Location
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

import kotlinx.android.synthetic.main.fragment_add_new_address.*

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The fragment is its own TextWatcher for the five watched fields and its own map callback, so one
 * enableAddressBtn check serves every input.
 */
class AddNewAddressFragment : BaseFragment(), TextWatcher, OnMapReadyCallback {

    /**
     * The view model is provided by Koin and scoped to this fragment; it is used only for the post
     * call.
     */
    private val psdAddressViewModel: PSDAddressViewModel by viewModel()

    private var googleMap: GoogleMap? = null
    /**
     * This is null when the caller passed no location. Every reader falls back: the map uses
     * default coordinates, setAddressDetail uses 0.0, and the request sends the text "null".
     */
    private var selectedLocation: Address? = null
    /**
     * This holds either "House" or "Apartment". It drives which fields are shown and required, and
     * is sent as addressType.
     */
    private var addType = "House"
    /**
     * This is only filled when submit is pressed, either from the name field or from the area and
     * street.
     */
    private var addName = ""

    companion object {
        private const val LOCATION = "location"
        /**
         * IndividualsServicesFragment is looked up by its own TAG elsewhere; this one is for
         * callers adding this fragment.
         */
        val TAG: String = AddNewAddressFragment::class.java.simpleName

        /**
         * Address is Parcelable, so bundleOf stores it as a parcelable, and a null location is
         * allowed.
         */
        fun newInstance(location: Address?) = AddNewAddressFragment().apply {
            arguments = bundleOf(
                LOCATION to location
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading the bundle here, before any view exists, ensures selectedLocation is set by the
        // time setAreaAndStreet and onMapReady use it.
        fetchBundle(arguments)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base fragment builds the outer view; this layout is inflated into its
        // contentContainer and attached, and the outer view is returned so the synthetic field
        // references resolve inside it.
        val v = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(R.layout.fragment_add_new_address, contentContainer, true)
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // MapView requires its host to forward lifecycle calls, starting with onCreate; onResume,
        // onPause and onDestroy below complete the set.
        view.findViewById<MapView>(R.id.map).onCreate(savedInstanceState)
        view.findViewById<MapView>(R.id.map).getMapAsync(this)

        // Directions and address name are not watched because they are optional and never affect
        // the button.
        view.findViewById<CustomEditText>(R.id.etStreet)?.addTextChangedListener(this)
        view.findViewById<CustomEditText>(R.id.etHouseNo)?.addTextChangedListener(this)
        view.findViewById<CustomEditText>(R.id.etBuilding)?.addTextChangedListener(this)
        view.findViewById<CustomEditText>(R.id.etFloor)?.addTextChangedListener(this)
        view.findViewById<CustomEditText>(R.id.etApartNo)?.addTextChangedListener(this)

        // This runs after the watchers are attached, so the etStreet.setText inside it fires
        // onTextChanged and sets the initial button state.
        setAreaAndStreet()

        view.findViewById<LinearLayoutCompat>(R.id.llHouse)?.setOnClickListener {
            onHouseClick()
        }

        view.findViewById<LinearLayoutCompat>(R.id.llApartment)?.setOnClickListener {
            onApartmentClick()
        }

        view.findViewById<LinearLayoutCompat>(R.id.llArea)?.setOnClickListener {
            // This pops the top back-stack entry, leaving this form without saving.
            activity?.supportFragmentManager?.popBackStack()
        }

        view.findViewById<SubmitButton>(R.id.btnAddAddress)?.setOnClickListener {
            // With no signed-in user the button does nothing.
            if (user != null) {
                // A blank name falls back to the area and street, for example area "Marina" and
                // street "12 Main St" give "Marina-12 Main St".
                addName = if (etAddName?.text.toString().trim().isEmpty()) {
                    tvIsAreaBody?.text.toString() + "-" + etStreet?.text.toString()
                } else {
                    etAddName?.text.toString().trim()
                }
                callPosUserAddress()
            }
        }
    }

    override fun onMapReady(googleMap: GoogleMap?) {
        googleMap?.let {
            this.googleMap = it
            // With gestures disabled, the map is a fixed preview of the chosen point.
            it.uiSettings?.setAllGesturesEnabled(false)
            // The camera centres at zoom 18 on the selected location, or on the fixed fallback
            // coordinates when there is none; the marker below uses the same point.
            it.moveCamera(
                CameraUpdateFactory.newLatLngZoom(
                    LatLng(
                        selectedLocation?.latitude ?: 25.800694,
                        selectedLocation?.longitude ?: 55.9762
                    ), 18f
                )
            )

            // The vector drawable is turned into a marker bitmap by ImageUtil, using the base
            // fragment's mContext.
            it.addMarker(
                MarkerOptions().position(
                    LatLng(
                        selectedLocation?.latitude ?: 25.800694,
                        selectedLocation?.longitude ?: 55.9762
                    )
                ).icon(
                    ImageUtil.bitmapDescriptorFromVector(mContext, R.drawable.ic_map_new_location)
                )
            )
        }
    }

    /**
     * The street text is built from house number, street and locality, each added with a leading
     * space only if present, e.g. "12", "Main St", "Dubai" gives "12 Main St Dubai".
     */
    private fun setAreaAndStreet() {
        var address: String? = selectedLocation?.subThoroughfare.takeUnless { it.isNullOrEmpty() }
            ?: ""

        if (!selectedLocation?.thoroughfare.isNullOrEmpty()) {
            address = "$address ${selectedLocation?.thoroughfare}"
        }

        if (!selectedLocation?.locality.isNullOrEmpty()) {
            address = "$address ${selectedLocation?.locality}"
        }

        // The area shows the sub-locality, or the locality when that is missing. It is set only
        // here and is not editable, yet it is required by enableAddressBtn.
        tvIsAreaBody?.text = selectedLocation?.subLocality
        if (selectedLocation?.subLocality.isNullOrEmpty()) {
            tvIsAreaBody?.text = selectedLocation?.locality
        }

        etStreet?.setText(address)
    }

    /**
     * A null bundle leaves selectedLocation null.
     */
    private fun fetchBundle(bundle: Bundle?) {
        bundle?.let {
            selectedLocation = it.getParcelable(LOCATION) as Address?
        }
    }

    /**
     * House mode shows only the house number row among the type-specific fields and hides the
     * building, floor and apartment rows and their divider lines.
     */
    private fun onHouseClick() {
        tvApartment?.setTextColor(ContextCompat.getColor(mContext, R.color.blue_grey))
        tvHouse?.setTextColor(ContextCompat.getColor(mContext, R.color.clear_blue))
        llHouse?.background =
            ContextCompat.getDrawable(mContext, R.drawable.shape_bg_btn_round_blue)
        llApartment?.background =
            ContextCompat.getDrawable(mContext, R.drawable.shape_bg_btn_round_grey)
        // Hidden rows keep any text already typed, but enableAddressBtn and setAddressDetail
        // ignore them in this mode.
        llBuilding?.visibility = View.GONE
        llFloor?.visibility = View.GONE
        llApartNo?.visibility = View.GONE
        llHouseNo?.visibility = View.VISIBLE
        llBuildingLine?.visibility = View.GONE
        llFloorLine?.visibility = View.GONE
        addType = "House"
        enableAddressBtn()
    }

    /**
     * Apartment mode is the mirror of onHouseClick: building, floor and apartment rows show, the
     * house number row hides, and the button is re-checked against the new required set.
     */
    private fun onApartmentClick() {
        tvApartment?.setTextColor(ContextCompat.getColor(mContext, R.color.clear_blue))
        tvHouse?.setTextColor(ContextCompat.getColor(mContext, R.color.blue_grey))
        llHouse?.background =
            ContextCompat.getDrawable(mContext, R.drawable.shape_bg_btn_round_grey)
        llApartment?.background =
            ContextCompat.getDrawable(mContext, R.drawable.shape_bg_btn_round_blue)
        llBuilding?.visibility = View.VISIBLE
        llFloor?.visibility = View.VISIBLE
        llApartNo?.visibility = View.VISIBLE
        llHouseNo?.visibility = View.GONE
        llBuildingLine?.visibility = View.VISIBLE
        llFloorLine?.visibility = View.VISIBLE
        addType = "Apartment"
        enableAddressBtn()
    }


    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.Add_New_Address)
        view?.findViewById<MapView>(R.id.map)?.onResume()
        // The activity's tab bar is hidden while this screen is showing.
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
    }

    /**
     * The map is destroyed before super so the view is still there to find it.
     */
    override fun onDestroyView() {
        view?.findViewById<MapView>(R.id.map)?.onDestroy()
        super.onDestroyView()
    }

    override fun onPause() {
        view?.findViewById<MapView>(R.id.map)?.onPause()
        super.onPause()
    }

    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    /**
     * Only this callback is used, so each keystroke in a watched field re-evaluates the button.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        enableAddressBtn()
    }

    /**
     * House needs non-blank area, street and house number. Apartment needs area, street, floor,
     * building and apartment number. Any other addType leaves the button unchanged.
     */
    private fun enableAddressBtn() {
        if (addType == "House") {
            if (tvIsAreaBody?.text.toString().trim().isNotEmpty()) {
                if (etStreet?.text.toString().trim().isNotEmpty()) {
                    if (etHouseNo?.text.toString().trim().isNotEmpty()) {
                        btnAddAddress?.enableButton(true)
                    } else {
                        btnAddAddress?.enableButton(false)
                    }
                } else {
                    btnAddAddress?.enableButton(false)
                }
            } else {
                btnAddAddress?.enableButton(false)
            }
        } else if (addType == "Apartment") {
            if (tvIsAreaBody?.text.toString().trim().isNotEmpty()) {
                if (etStreet?.text.toString().trim().isNotEmpty()) {
                    if (etFloor?.text.toString().trim().isNotEmpty()) {
                        if (etBuilding?.text.toString().trim().isNotEmpty()) {
                            if (etApartNo?.text.toString().trim().isNotEmpty()) {
                                btnAddAddress?.enableButton(true)
                            } else {
                                btnAddAddress?.enableButton(false)
                            }
                        } else {
                            btnAddAddress?.enableButton(false)
                        }
                    } else {
                        btnAddAddress?.enableButton(false)
                    }
                } else {
                    btnAddAddress?.enableButton(false)
                }
            } else {
                btnAddAddress?.enableButton(false)
            }
        }
    }

    /**
     * The result is handed over through static fields. The area is copied as shown, and
     * completedAdd is built as labelled parts joined with " , ", e.g. street "Main St", house "5"
     * and directions "Gate 2" give "Main St  , <House label> 5  , Gate 2 ".
     */
    private fun setAddressDetail() {
        IndividualsServicesFragment.area = tvIsAreaBody?.text.toString()
        if (addType == "House") {
            // completedAdd is assigned only when the street is non-blank; every later part appends
            // to it.
            if (etStreet?.text.toString().trim().isNotEmpty()) {
                IndividualsServicesFragment.completedAdd = etStreet?.text.toString() + " "
            }

            if (etHouseNo?.text.toString().trim().isNotEmpty()) {
                IndividualsServicesFragment.completedAdd += " , " + getString(R.string.House) + " " + etHouseNo?.text.toString() + " "
            }

            if (etDirections?.text.toString().trim().isNotEmpty()) {
                IndividualsServicesFragment.completedAdd += " , " + etDirections?.text.toString() + " "
            }
        } else {
            if (etStreet?.text.toString().trim().isNotEmpty()) {
                IndividualsServicesFragment.completedAdd = etStreet?.text.toString() + " "
            }

            if (etBuilding?.text.toString().trim().isNotEmpty()) {
                IndividualsServicesFragment.completedAdd += " , " + getString(R.string.Building) + " " + etBuilding?.text.toString() + " "
            }

            if (etFloor?.text.toString().trim().isNotEmpty()) {
                IndividualsServicesFragment.completedAdd += " , " + getString(R.string.Floor) + " " + etFloor?.text.toString() + " "
            }

            if (etApartNo?.text.toString().trim().isNotEmpty()) {
                IndividualsServicesFragment.completedAdd += " , " + getString(R.string.Apartment) + " " + etApartNo?.text.toString() + " "
            }

            if (etDirections?.text.toString().trim().isNotEmpty()) {
                IndividualsServicesFragment.completedAdd += " , " + etDirections?.text.toString() + " "
            }
        }

        // A fresh Location carries just the coordinates, which are 0.0 when no location was passed
        // in.
        IndividualsServicesFragment.location = Location("")
        IndividualsServicesFragment.location?.latitude = selectedLocation?.latitude ?: 0.00
        IndividualsServicesFragment.location?.longitude = selectedLocation?.longitude ?: 0.00
    }

    /**
     * The button shows loading until a response arrives. The observer is bound to the view
     * lifecycle, so it stops once the view is destroyed.
     */
    private fun callPosUserAddress() {
        btnAddAddress?.showLoading()
        psdAddressViewModel.callPostUserAddress(preparePosUserAddressRequest())
            .observe(viewLifecycleOwner, Observer { response ->
                btnAddAddress?.hideLoading()
                response?.let {
                    // A null isSuccessful only clears the loading state, false shows a toast, and
                    // only true saves and navigates.
                    if (it.isSuccessful != null) {
                        if (it.isSuccessful == true) {
                            // The result goes back through static fields on
                            // IndividualsServicesFragment and its onAddressSelected, as a chosen
                            // saved address does, before the pops make that screen visible again.
                            setAddressDetail()
                            (activity?.supportFragmentManager?.findFragmentByTag(IndividualsServicesFragment.TAG)
                                    as? IndividualsServicesFragment)?.onAddressSelected(addName)

                            // Three back-stack entries are popped one after another.
                            activity?.supportFragmentManager?.popBackStack()
                            activity?.supportFragmentManager?.popBackStack()
                            activity?.supportFragmentManager?.popBackStack()
                        } else {
                            Toast.makeText(context, "Address can't be Added, something wrong", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            })
    }

    /**
     * Every field is sent whatever the type, so in House mode the building, floor and apartment
     * fields carry whatever text they hold. A null result from the encryptor becomes an empty
     * string.
     */
    private fun preparePosUserAddressRequest(): String {
        return ApiRequestCreator.createEncryptedRequest(PostAddressRequest().apply {
            userId = user?.userId ?: ""
            userName = user?.screenName
            area = tvIsAreaBody?.text.toString()
            addressName = addName
            addressType = addType
            street = etStreet?.text.toString()
            houseNo = etHouseNo?.text.toString()
            building = etBuilding?.text.toString()
            floor = etFloor?.text.toString()
            apartmentNo = etApartNo?.text.toString()
            addlDirections = etDirections?.text.toString()
            // Kotlin's toString on a null Double gives "null", which is what is sent when no
            // location exists.
            latitude = selectedLocation?.latitude.toString()
            longitude = selectedLocation?.longitude.toString()
            data = ""
        }) ?: ""
    }
}
