/*
 * Shows a bottom sheet of upload choices (camera, photo, PDF, remove) and sets which rows appear
 * from four flags. Each tap runs the matching caller-supplied callback, which defaults to a no-op,
 * and then cancels the dialog. The flags are read only once, in onViewCreated, so they must be set
 * before the sheet is shown; changing them later has no effect on a view that is already built.
 */
package ae.nornetix.ega.mrak.bottomsheets

import ae.nornetix.ega.mrak.R

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.LinearLayoutCompat

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ListBottomSheets(
    val onPhotoClicked: () -> Unit = {},
    val onCameraClicked: () -> Unit = {},
    val onChoosePDFClicked: () -> Unit = {},
    val onRemoveClicked: () -> Unit = {},
) : BottomSheetDialogFragment() {

    // When true, the remove row is shown and the PDF row is hidden, whatever showChoosePDF says.
    var imageTaking: Boolean = false
    var imageAllowList: Boolean = false
    var multiUpload: Boolean = false
    var showChoosePDF: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.list_bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (imageTaking) {
            view.findViewById<LinearLayoutCompat>(R.id.btnRemove)?.visibility = View.VISIBLE
        } else {
            view.findViewById<LinearLayoutCompat>(R.id.btnRemove)?.visibility = View.GONE
        }

        // Camera and photo rows are hidden only when both flags are true; for example
        // imageAllowList=true with multiUpload=false leaves both rows visible.
        if (imageAllowList && multiUpload) {
            view.findViewById<LinearLayoutCompat>(R.id.btnCamera)?.visibility = View.GONE
            view.findViewById<LinearLayoutCompat>(R.id.btnPhoto)?.visibility = View.GONE
        } else {
            view.findViewById<LinearLayoutCompat>(R.id.btnCamera)?.visibility = View.VISIBLE
            view.findViewById<LinearLayoutCompat>(R.id.btnPhoto)?.visibility = View.VISIBLE
        }

        // Example: showChoosePDF=true with imageTaking=false shows the row; the same flag with
        // imageTaking=true hides it.
        if (showChoosePDF && !imageTaking) {
            view.findViewById<LinearLayoutCompat>(R.id.llChoosePDF)?.visibility = View.VISIBLE
        } else {
            view.findViewById<LinearLayoutCompat>(R.id.llChoosePDF)?.visibility = View.GONE
        }

        // Every handler runs its callback first and then cancels, so the callback still runs while
        // the sheet is open; the safe call skips cancelling when there is no dialog.
        view.findViewById<LinearLayoutCompat>(R.id.btnCamera)?.setOnClickListener {
            onCameraClicked()
            dialog?.cancel()
        }

        view.findViewById<LinearLayoutCompat>(R.id.btnPhoto)?.setOnClickListener {
            onPhotoClicked()
            dialog?.cancel()
        }

        view.findViewById<LinearLayoutCompat>(R.id.llChoosePDF)?.setOnClickListener {
            onChoosePDFClicked()
            dialog?.cancel()
        }

        view.findViewById<LinearLayoutCompat>(R.id.btnRemove)?.setOnClickListener {
            onRemoveClicked()
            dialog?.cancel()
        }
    }

    companion object {
        /**
         * The simple class name, usable as the fragment tag when showing the sheet.
         */
        val TAG: String = ListBottomSheets::class.java.simpleName
    }

}
