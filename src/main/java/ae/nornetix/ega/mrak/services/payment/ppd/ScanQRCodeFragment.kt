/*
 * Scans a QR or Code 39 code with the camera and hands the decoded text to the constructor's
 * onClick callback, then pops the back stack to close itself. The scanner view is taken from the
 * inflated layout and set up in initQRCODE, and it follows the fragment's resume and pause. Camera
 * and storage permissions are checked and requested through EasyPermissions, and a denial also
 * closes the screen. decodeSingle arms the scanner for only one result, so the retry button runs
 * initQRCODE again to scan once more.
 */
package ae.nornetix.ega.mrak.services.payment.ppd

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.GreyStrokeButton
import ae.nornetix.ega.mrak.utils.StringsUtils
import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import com.google.zxing.BarcodeFormat
import com.google.zxing.ResultPoint
import com.google.zxing.client.android.BeepManager
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.journeyapps.barcodescanner.DefaultDecoderFactory
import pub.devrel.easypermissions.EasyPermissions

/**
 * onClick receives the decoded text just before the fragment closes itself.
 */
class ScanQRCodeFragment(private val onClick: (String) -> Unit) : BaseFragment(),
    EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {

    /**
     * This no-argument constructor lets the fragment be created without a callback, in which case
     * the scanned text is dropped.
     */
    constructor() : this({})

    private var barcodeScannerView: DecoratedBarcodeView? = null

    /**
     * Holds the last text that was delivered, so that an identical result arriving again is
     * ignored.
     */
    private var lastText: String? = null

    private var beepManager: BeepManager? = null

    companion object {
        /**
         * Request code passed to EasyPermissions.requestPermissions for the camera and storage
         * request.
         */
        const val RC_CAMERA_AND_DIRECTORY = 100
        var TAG: String = ScanQRCodeFragment::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        inflater.inflate(R.layout.fragment_scan_qr_code, getContentContainer(), true)

        // The lookup runs on the root view from super, so super must return a non-null view
        // containing the scanner, or this line throws.
        barcodeScannerView = view!!.findViewById<View>(R.id.zxing_barcode_scanner) as DecoratedBarcodeView

        // Arms the scanner straight away; permissionCameraAndFiles may call initQRCODE a second
        // time once permissions are confirmed.
        initQRCODE()

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        beepManager = BeepManager(activity)

        //Ask for permissions
        permissionCameraAndFiles()

        //retry Button
        requireView().findViewById<GreyStrokeButton>(R.id.btnTryAgain).setOnClickListener {
            tryAgain()
        }
    }

    override fun onResume() {
        // The camera resumes before super.onResume, then the toolbar and the activity's tab row
        // are adjusted.
        barcodeScannerView?.resume()
        super.onResume()
        toolbarProcess(R.string.rak_courts_department)
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
    }

    override fun onPause() {
        // Pauses the camera whenever the fragment pauses, so it only runs while the screen is in
        // the foreground.
        barcodeScannerView!!.pause()
        super.onPause()
    }

    private val callback = object : BarcodeCallback {
        override fun barcodeResult(result: BarcodeResult) {
            // Results with no text, or with the same text as the previous result, return early and
            // trigger nothing.
            if (result.text == null || result.text == lastText) {
                // Prevent duplicate scans
                return
            }

            lastText = result.text
            // The status line shows a shortened form of the text, computed by StringsUtils from
            // the result and the count 10.
            barcodeScannerView!!.setStatusText(StringsUtils.getLastNumCharacters(lastText.toString(), 10))

            // The callback runs before the screen is popped, so the caller gets the text while
            // this fragment is still attached.
            onClick(lastText.toString())
            activity?.supportFragmentManager?.popBackStack()
        }

        override fun possibleResultPoints(resultPoints: List<ResultPoint>) {}
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to EasyPermissions, which then calls back onPermissionsGranted,
        // onPermissionsDenied or the rationale methods on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onRationaleAccepted(requestCode: Int) {}

    /**
     * Declining the rationale closes the scanner instead of leaving a camera screen that cannot
     * work.
     */
    override fun onRationaleDenied(requestCode: Int) {
        activity?.supportFragmentManager?.popBackStack()
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {}

    /**
     * Any denial closes the screen; a grant needs no action here because the scanner was already
     * armed in onCreateView.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        activity?.supportFragmentManager?.popBackStack()
    }


    /**
     * Sets the toolbar title dynamically and shows the close icon for navigation.
     *
     * @param titleResId will set on the toolbar
     */
    override fun toolbarProcess(titleResId: Int) {
        super.toolbarProcess(titleResId)
        homeToolbar.navigationIcon = mContext!!.getDrawable(R.drawable.ic_close)
    }

    private fun initQRCODE() {
        // Only these two formats are decoded; other barcode types are not reported.
        val formatList = listOf(BarcodeFormat.QR_CODE, BarcodeFormat.CODE_39)
        barcodeScannerView!!.barcodeView.decoderFactory = DefaultDecoderFactory(formatList)
        barcodeScannerView!!.initializeFromIntent(activity!!.intent)
        // decodeSingle delivers at most one result to callback; any later scan needs another call
        // to this method.
        barcodeScannerView!!.decodeSingle(callback)
        barcodeScannerView!!.setStatusText(resources.getString(R.string.camera_QR))
    }


    private fun tryAgain() {
        // The retry path hides the empty-state layout, shows the content again, and re-arms the
        // single-shot decoder.
        requireView().findViewById<View>(R.id.layout_empty).visibility = View.GONE
        requireView().findViewById<LinearLayoutCompat>(R.id.content_base).visibility = View.VISIBLE
        initQRCODE()
    }

    private fun permissionCameraAndFiles() {
        //Camera and Files
        val perms = arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
        )
        val permissionGranted = ContextCompat.checkSelfPermission(
            activity!!.applicationContext,
            perms.toString()
        )
        // When both permissions are already held, scanning starts; otherwise the request dialog is
        // shown with the rationale string.
        if (EasyPermissions.hasPermissions(
                context!!,
                perms[0].toString(),
                perms[1].toString()
            )
        ) {
            initQRCODE()
        } else if (permissionGranted != PackageManager.PERMISSION_GRANTED) {
            EasyPermissions.requestPermissions(
                this,
                getString(R.string.camera_and_file_rationale),
                RC_CAMERA_AND_DIRECTORY,
                perms[0].toString(),
                perms[1].toString(),
            )

            // Each permission for which the platform reports that no rationale should be shown
            // gets its own toast, so up to two toasts can appear.
            if (!shouldShowRequestPermissionRationale(perms[0].toString()))
                Toast.makeText(
                    activity!!.applicationContext,
                    resources.getString(R.string.user_did_not_ask_again),
                    Toast.LENGTH_LONG
                ).show()

            if (!shouldShowRequestPermissionRationale(perms[1].toString()))
                Toast.makeText(
                    activity!!.applicationContext,
                    resources.getString(R.string.user_did_not_ask_again),
                    Toast.LENGTH_LONG
                ).show()
        }
    }
}
