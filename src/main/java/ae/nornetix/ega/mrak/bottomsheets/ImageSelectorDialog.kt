/*
 * Shows a bottom sheet of image actions (camera, photo, PDF, view, remove), where each row runs
 * its constructor callback and then cancels the sheet. Three public flags decide which rows are
 * shown. They are read only once, in onViewCreated, so callers must set them after construction
 * and before the sheet's view is created; changing them later has no effect on an open sheet.
 * Deletion mode replaces the add rows with the remove row.
 */
package ae.nornetix.ega.mrak.bottomsheets

import ae.nornetix.ega.mrak.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ImageSelectorDialog(
    val onPhotoClicked: () -> Unit = {},
    val onCameraClicked: () -> Unit = {},
    val onChoosePDFClicked: () -> Unit = {},
    val onViewPhotoClicked: () -> Unit = {},
    val onRemoveClicked: () -> Unit = {}
) : BottomSheetDialogFragment() {

    companion object {
        val TAG: String = ImageSelectorDialog::class.java.simpleName
    }

    // These flags only ever switch a row to VISIBLE or GONE. When a flag is false, the row keeps
    // the visibility its layout gives it.
    var showViewPhoto = false
    var showChoosePDF = false
    var deletionRequired = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_image_selector, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (showChoosePDF) {
            val choosePDF = requireView().findViewById<LinearLayoutCompat?>(R.id.llChoosePDF)
            choosePDF?.visibility = View.VISIBLE
        }
        if (showViewPhoto) {
            val viewPhoto = requireView().findViewById<LinearLayoutCompat?>(R.id.llViewPhoto)
            viewPhoto?.visibility = View.VISIBLE
        }
        // This check runs after the PDF check, so deletion wins. With showChoosePDF and
        // deletionRequired both true, llChoosePDF is first made VISIBLE and then GONE.
        if (deletionRequired) {
            val btnRemove = requireView().findViewById<LinearLayoutCompat?>(R.id.btnRemove)
            btnRemove?.visibility = View.VISIBLE
            val btnCamera = requireView().findViewById<LinearLayoutCompat?>(R.id.btnCamera)
            btnCamera?.visibility = View.GONE
            val btnPhoto = requireView().findViewById<LinearLayoutCompat?>(R.id.btnPhoto)
            btnPhoto?.visibility = View.GONE
            val llChoosePDF = requireView().findViewById<LinearLayoutCompat?>(R.id.llChoosePDF)
            llChoosePDF?.visibility = View.GONE
        }
        // Listeners are attached to every row whatever its visibility, and hidden rows simply
        // cannot be tapped.
        val cameraBtn = requireView().findViewById<LinearLayoutCompat?>(R.id.btnCamera)
        cameraBtn?.setOnClickListener {
            onCameraClicked.invoke()
            dialog?.cancel()
        }
        val photoBtn = requireView().findViewById<LinearLayoutCompat?>(R.id.btnPhoto)
        photoBtn?.setOnClickListener {
            onPhotoClicked.invoke()
            dialog?.cancel()
        }
        val choosePDF = requireView().findViewById<LinearLayoutCompat?>(R.id.llChoosePDF)
        choosePDF?.setOnClickListener {
            onChoosePDFClicked.invoke()
            dialog?.cancel()
        }
        val viewPhoto = requireView().findViewById<LinearLayoutCompat?>(R.id.llViewPhoto)
        viewPhoto?.setOnClickListener {
            onViewPhotoClicked.invoke()
            dialog?.cancel()
        }
        val btnRemove = requireView().findViewById<LinearLayoutCompat?>(R.id.btnRemove)
        btnRemove?.setOnClickListener {
            onRemoveClicked.invoke()
            dialog?.cancel()
        }
    }

}
