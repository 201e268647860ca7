/*
 * Scans a QR or CODE_39 code with the camera, sends a value derived from the decoded text to the
 * view model's callLCSApi and shows the result. The scanner is armed in onCreateView, and again in
 * onViewCreated when both permissions are already held; decodeSingle fires the callback once per
 * arming. A usable response replaces this screen with LawyerCommitteeServicesDoneFragment, while
 * any other outcome swaps the content for an empty layout whose button re-arms the scanner. The
 * field lastText, shared by the callback and callTransApi, filters repeated results. Refusing a
 * permission or its rationale pops the back stack, and a favorites menu item is driven through
 * FavoriteHelper.
 */
package ae.nornetix.ega.mrak.services.government.ppd.lawyercommitteeservices

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.GreyStrokeButton
import ae.nornetix.ega.mrak.favorites.FavoritesViewModel
import ae.nornetix.ega.mrak.helpers.FavoriteHelper
import ae.nornetix.ega.mrak.network.responses.lawyers.LawyerCommitteeServicesResponse
import ae.nornetix.ega.mrak.utils.FragmentUtil
import ae.nornetix.ega.mrak.utils.StringsUtils

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.google.zxing.BarcodeFormat
import com.google.zxing.ResultPoint
import com.google.zxing.client.android.BeepManager
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.journeyapps.barcodescanner.DefaultDecoderFactory

import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

import pub.devrel.easypermissions.EasyPermissions

class LawyerCommitteeServicesFragment : BaseFragment(), EasyPermissions.PermissionCallbacks,
    EasyPermissions.RationaleCallbacks {
    private var barcodeScannerView: DecoratedBarcodeView? = null
    private var beepManager: BeepManager? = null
    /**
     * Holds the last decoded text the callback accepted, so an identical result is skipped.
     * callTransApi resets it to an empty string, so the same code can be handled again after its
     * request starts.
     */
    private var lastText: String? = null

    /**
     * Koin's viewModel gives this fragment its own instance, while sharedViewModel on the next
     * line takes the instance scoped to the host activity.
     */
    private val lawyerCommitteeServicesViewModel: LawyerCommitteeServicesViewModel by viewModel()
    private val favoritesViewModel: FavoritesViewModel by sharedViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this flag onCreateOptionsMenu is not called, and the favorites item is never set
        // up.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The scanner is looked up on this base view, so the lookup succeeds only if
        // contentContainer, which receives the layout, lies inside it.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(
            R.layout.lawyer_committee_services_fragment,
            contentContainer,
            true
        )
        barcodeScannerView = view!!.findViewById<View>(R.id.zxing_barcode_scanner) as DecoratedBarcodeView
        // Must come after barcodeScannerView is assigned, because initQRCODE dereferences it with
        // !!.
        initQRCODE()

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Created here and used by the barcode callback to beep and vibrate on each accepted scan.
        beepManager = BeepManager(activity)
        permissionCameraAndFiles()
        requireView().findViewById<GreyStrokeButton>(R.id.btnTryAgain).setOnClickListener {
            tryAgain()
        }
    }

    override fun onResume() {
        // Restarts the camera preview that onPause stopped.
        barcodeScannerView?.resume()
        super.onResume()
        toolbarProcess(R.string.lawyer_committee_services)
        // Hides the activity's tab layout while this screen is shown.
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
    }

    override fun onPause() {
        barcodeScannerView!!.pause()
        super.onPause()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        val item = menu.findItem(R.id.action_favorites)
        // The item shows only for a signed-in user who is not a guest. When user is null or a
        // guest, control falls through to hiding the item.
        if (this.user != null && !this.user?.isGuestSignedIn!!) {
            item.isVisible = true
            FavoriteHelper.isFavorite(
                this,
                favoritesViewModel,
                this.user?.userId ?: "",
                SERVICE_CODE,
                item
            )
            return
        }
        item.isVisible = false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_favorites -> {
                // Sends the user id, or an empty string when there is no user, with SERVICE_CODE.
                // Returning true marks the click as handled.
                FavoriteHelper.callToggleFavoriteApi(
                    this,
                    favoritesViewModel,
                    this.user?.userId ?: "",
                    SERVICE_CODE,
                    item
                )
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onRationaleAccepted(requestCode: Int) {

    }

    override fun onRationaleDenied(requestCode: Int) {
        // Declining the rationale closes this screen by popping the back stack.
        activity?.supportFragmentManager?.popBackStack()
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {

    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // A denied camera or storage permission also closes the screen.
        activity?.supportFragmentManager?.popBackStack()
    }

    override fun toolbarProcess(titleResId: Int) {
        super.toolbarProcess(titleResId)
        // Runs after the base setup, so the close icon replaces whatever navigation icon super
        // set.
        homeToolbar.navigationIcon = mContext.getDrawable(R.drawable.ic_close)
    }

    private fun initQRCODE() {
        // Restricts decoding to QR_CODE and CODE_39. Other symbologies are ignored.
        val formats = listOf(BarcodeFormat.QR_CODE, BarcodeFormat.CODE_39)
        barcodeScannerView!!.barcodeView.decoderFactory =
            DefaultDecoderFactory(formats)
        // Applies any scan settings carried by the host activity's intent before decoding starts.
        barcodeScannerView!!.initializeFromIntent(requireActivity().intent)

        // decodeSingle delivers one result and then stops, so tryAgain has to call this method
        // again to scan another code.
        barcodeScannerView!!.decodeSingle(callback)
        barcodeScannerView!!.setStatusText(resources.getString(R.string.camera_QR))
    }

    private fun callTransApi(codeNumber: String) {
        // Clearing lastText lets the next scan of the same code pass the duplicate check in
        // barcodeResult.
        lastText = ""
        val pbLoadingData = requireView().findViewById<View>(R.id.pbLoadingData)
        pbLoadingData.visibility = View.VISIBLE
        lawyerCommitteeServicesViewModel.callLCSApi(codeNumber)
            .observe(this, object : Observer<LawyerCommitteeServicesResponse?> {
                override fun onChanged(response: LawyerCommitteeServicesResponse?) {
                    requireView().findViewById<View>(R.id.pbLoadingData).visibility = View.GONE
                    if (response == null) {
                        dataFails()
                        return
                    }
                    // A missing statusCode, or one whose toInt is not 200 (for example "500"),
                    // shows the failure layout.
                    if (response.statusCode == null || response.statusCode!!.toInt() != 200) {
                        dataFails()
                        return
                    }
                    // Every link from envelope down to etattachments.item.filedata must be
                    // non-null. A null anywhere in the chain leads to dataFails.
                    if (response.envelope == null || response.envelope!!.body == null || response.envelope!!.body!!.zfmlawsrvtosformsResponse == null || response.envelope!!.body!!.zfmlawsrvtosformsResponse!!.etattachments == null || response.envelope!!.body!!.zfmlawsrvtosformsResponse!!.etattachments!!.item == null || response.envelope!!.body!!.zfmlawsrvtosformsResponse!!.etattachments!!.item!!.filedata == null) {
                        dataFails()
                        return
                    }
                    // Passes the whole response and the scanned code to the done screen, with the
                    // "slide_up_down" key and that fragment's TAG.
                    FragmentUtil.replaceFragment(
                        context as AppCompatActivity,
                        LawyerCommitteeServicesDoneFragment.newInstance(response, codeNumber),
                        true,
                        "slide_up_down",
                        LawyerCommitteeServicesDoneFragment.TAG
                    )

                }
            })
    }

    /**
     * Shows the empty-state layout in place of content_base. This is the one failure path for
     * every rejected response.
     */
    private fun dataFails() {
        requireView().findViewById<View>(R.id.layout_empty)
            .setVisibility(View.VISIBLE)
        (requireView().findViewById<View>(R.id.content_base) as LinearLayoutCompat)
            .setVisibility(View.GONE)
    }

    /**
     * Reverses dataFails and re-arms the single-shot scanner.
     */
    private fun tryAgain() {
        requireView().findViewById<View>(R.id.layout_empty)
            .setVisibility(View.GONE)
        (requireView().findViewById<View>(R.id.content_base) as LinearLayoutCompat)
            .setVisibility(View.VISIBLE)
        initQRCODE()
    }

    /*****************QR CAMERA SETTING_START **************************************/
    private fun permissionCameraAndFiles() {
        val perms =
            arrayOf<String>(
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE
            )
        val checkSelfPermission =
            ContextCompat.checkSelfPermission(requireActivity().applicationContext, perms.toString())
        // When both permissions are held, the scanner is armed at once. Otherwise they are
        // requested under RC_CAMERA_AND_DIRECTORY with the rationale string.
        if (EasyPermissions.hasPermissions(requireContext(), *perms)) {
            //register the Qr code scanner
            initQRCODE()
        } else if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
            EasyPermissions.requestPermissions(
                this,
                getString(R.string.camera_and_file_rationale),
                RC_CAMERA_AND_DIRECTORY,
                *perms
            )
            // Checked right after the request for each permission separately, so up to two toasts
            // can appear when shouldShowRequestPermissionRationale returns false.
            if (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                Toast.makeText(
                    requireActivity().applicationContext,
                    resources.getString(R.string.user_did_not_ask_again),
                    Toast.LENGTH_LONG
                ).show()
            }
            if (!shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                Toast.makeText(
                    requireActivity().applicationContext,
                    resources.getString(R.string.user_did_not_ask_again),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    /**
     * Manage the Call back from QR CODE
     */
    private val callback: BarcodeCallback = object : BarcodeCallback {
        override fun barcodeResult(result: BarcodeResult) {
            // Drops results with no text and results equal to lastText.
            if (result.text == null || result.text == lastText) {
                return
            }
            lastText = result.text
            // The status line and the API call use the same StringsUtils.getLastNumCharacters(...,
            // 10) value. lastText keeps the full text.
            barcodeScannerView!!.setStatusText(StringsUtils.getLastNumCharacters(lastText.toString(), 10))
            beepManager!!.playBeepSoundAndVibrate()
            callTransApi(StringsUtils.getLastNumCharacters(lastText.toString() , 10))
        }

        override fun possibleResultPoints(resultPoints: List<ResultPoint>) {}
    }

    companion object {
        var TAG: String = LawyerCommitteeServicesFragment::class.java.simpleName
        /**
         * Service code sent with every favorites check and toggle for this screen.
         */
        private const val SERVICE_CODE = "PP001"
        /**
         * Request code that EasyPermissions passes back to the permission callbacks.
         */
        const val RC_CAMERA_AND_DIRECTORY = 100
    }
}
