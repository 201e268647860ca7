/*
 * Shows a PDF in a PdfFragment and lets the user tap a page to place one "sign here" stamp, then
 * returns the chosen page index and position to the caller. Each tap on empty page area records
 * the page and tap point, removes any earlier stamp and adds a new one. Later moves of the stamp
 * update the stored position through an annotation-updated listener. Submit is enabled only once a
 * place is chosen and the rules checkbox is checked; it returns RESULT_OK with the page and
 * position extras, while back returns RESULT_CANCELED.
 */
package ae.nornetix.ega.mrak.tarrish

import ae.nornetix.ega.mrak.BaseActivity
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.utils.FragmentUtil
import ae.nornetix.ega.mrak.utils.ImageUtil
import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.RectF
import android.net.Uri
import android.os.Bundle
import android.view.MotionEvent

import androidx.core.content.ContextCompat

import com.pspdfkit.annotations.Annotation
import com.pspdfkit.annotations.AnnotationProvider
import com.pspdfkit.annotations.StampAnnotation
import com.pspdfkit.configuration.PdfConfiguration
import com.pspdfkit.configuration.page.PageScrollDirection
import com.pspdfkit.document.PdfDocument
import com.pspdfkit.listeners.DocumentListener
import com.pspdfkit.ui.PdfFragment
import com.pspdfkit.ui.special_mode.controller.AnnotationSelectionController
import com.pspdfkit.ui.special_mode.manager.AnnotationManager

import kotlinx.android.synthetic.main.activity_custom_sign.*

class CustomSignActivity : BaseActivity() {

    // Read once, on first use, when showPdfFragment builds the fragment from the KEY_DOC_URI
    // extra.
    private val documentUri by lazy {
        Uri.parse(intent?.getStringExtra(KEY_DOC_URI))
    }

    // Assigned in onPageClick just before drawSignaturePanelUsingAnnotation reads it, so it is set
    // before any use.
    private lateinit var pdfDocument: PdfDocument
    private lateinit var fragment: PdfFragment
    // Page index and page coordinates sent back on submit, truncated to whole numbers.
    private var pageNo: Int = 0
    private var signPositionX: Int = 0
    private var signPositionY: Int = 0
    // Becomes true once a stamp is placed and is never reset.
    private var isSignPlaceSelected = false
    private var signatureIcon: Bitmap? = null
    // The stamp currently on the document; each new tap replaces it.
    private var stampAnnotationInside: StampAnnotation? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_custom_sign)
        showPdfFragment()
        // Any change to the checkbox re-checks both conditions, so unchecking it disables submit
        // again.
        rulesBtn?.setOnCheckedChangeListener { _, _ ->
            validationProcess()
        }

        ibClose?.setOnClickListener {
            onBackPressed()
        }

        // The extras carry the values from the latest tap, or from the latest move of the stamp.
        btnSubmit?.setOnClickListener {
            val resultIntent = Intent()
            resultIntent.putExtra(KEY_PAGE_NO, pageNo)
            resultIntent.putExtra(KEY_SIGN_POSITION_X, signPositionX)
            resultIntent.putExtra(KEY_SIGN_POSITION_Y, signPositionY)

            setResult(Activity.RESULT_OK, resultIntent)
            finish()
        }
    }

    override fun onBackPressed() {
        setResult(Activity.RESULT_CANCELED)
        super.onBackPressed()
    }

    // Submit is enabled only when a place is selected and the rules box is checked; if either is
    // missing, it is disabled.
    private fun validationProcess() {
        if (!isSignPlaceSelected) {
            btnSubmit?.enableButton(false)
            return
        }

        if (!rulesBtn.isChecked) {
            btnSubmit?.enableButton(false)
            return
        }

        btnSubmit?.enableButton(true)
    }

    ///////////////////////////
    //PDF Fragment Operations//
    ///////////////////////////

    private fun showPdfFragment() {
        // Autosave is off, so the placement stamp is not saved back into the document by autosave.
        val config = PdfConfiguration.Builder()
            .scrollDirection(PageScrollDirection.VERTICAL)
            .autosaveEnabled(false)
            .build()
        fragment = PdfFragment.newInstance(documentUri, config)
        fragment.addDocumentListener(object : DocumentListener {

            override fun onPageClick(
                document: PdfDocument,
                pageIndex: Int,
                event: MotionEvent?,
                pagePosition: PointF?,
                clickedAnnotation: Annotation?
            ): Boolean {
                // Only taps on empty page area place a stamp. Taps on an existing annotation are
                // ignored here, and true is returned for every tap.
                if (clickedAnnotation == null) {
                    pdfDocument = document
                    drawSignaturePanelUsingAnnotation(pageIndex, pagePosition)
                }
                return true
            }
        })

        FragmentUtil.replaceFragment(
            this,
            fragment,
            false,
            "none",
            PdfFragment::class.java.simpleName
        )
    }

    private fun drawSignaturePanelUsingAnnotation(pageIndex: Int, pagePosition: PointF?) {
        pageNo = pageIndex
        // With no tap position the stored coordinates and the rectangle below fall back to 0.
        signPositionX = pagePosition?.x?.toInt() ?: 0
        signPositionY = pagePosition?.y?.toInt() ?: 0
        // The old stamp is removed first, so at most one stamp exists. The notify call makes the
        // fragment redraw the page.
        stampAnnotationInside?.let { stamp ->
            val pdfAnnotationProvider = pdfDocument.annotationProvider
            pdfAnnotationProvider.removeAnnotationFromPage(stamp)
            fragment.notifyAnnotationHasChanged(stamp)
            stampAnnotationInside = null
        }
        // A missing tap position gives a stamp at the page origin.
        stampAnnotationInside = StampAnnotation(
            pageIndex,
            getRectangle(pagePosition ?: PointF(0F, 0F)),
            getSignatureIcon()
        )

        stampAnnotationInside?.let { stamp ->
            val pdfAnnotationProvider = pdfDocument.annotationProvider
            pdfAnnotationProvider.addAnnotationToPage(stamp)
            fragment.notifyAnnotationHasChanged(stamp)
            isSignPlaceSelected = true
            validationProcess()

            // When the stamp is moved, its bounding box's left and bottom are stored. This is the
            // same corner the tap point takes when the stamp is created.
            fragment.addOnAnnotationUpdatedListener(object :
                AnnotationProvider.OnAnnotationUpdatedListener {
                override fun onAnnotationUpdated(annotation: Annotation) {
                    val rectF = annotation.boundingBox
                    // pageIndex is the page of the tap that added this listener.
                    pageNo = pageIndex
                    signPositionX = rectF.left.toInt()
                    signPositionY = rectF.bottom.toInt()
                }

                override fun onAnnotationCreated(annotation: Annotation) {}
                override fun onAnnotationRemoved(annotation: Annotation) {}
                override fun onAnnotationZOrderChanged(
                    i: Int,
                    list: List<Annotation>,
                    list1: List<Annotation>
                ) {
                }
            })

            fragment.addOnAnnotationSelectedListener(object :
                AnnotationManager.OnAnnotationSelectedListener {
                override fun onAnnotationSelected(
                    annotation: Annotation,
                    isCreated: Boolean
                ) {
                }

                override fun onPrepareAnnotationSelection(
                    annotationSelectionController: AnnotationSelectionController,
                    annotation: Annotation,
                    isCreated: Boolean
                ): Boolean {
                    // Resizing is turned off, so the stamp keeps its 120 by 50 size and the stored
                    // corner alone fixes its place. Returning true still lets the stamp be
                    // selected.
                    annotationSelectionController.setResizeEnabled(false)
                    annotationSelectionController.setResizeGuidesEnabled(false)
                    return true
                }
            })
        }
    }

    // Built on first call and then cached, so later stamps reuse the same bitmap. The Arabic
    // drawable is chosen when the language is Arabic.
    private fun getSignatureIcon(): Bitmap {
        if (signatureIcon == null) {
            val signHereIcon = if (LanguageUtil.isArabic()) {
                R.drawable.ic_sign_here_ar
            } else {
                R.drawable.ic_sign_
            }
            signatureIcon = ImageUtil.drawableToBitmap(ContextCompat.getDrawable(this, signHereIcon))
        }
        return signatureIcon!!
    }

    // The tap point becomes the bottom-left corner, since PDF page y grows upward. For example, a
    // tap at (100, 200) gives left 100, top 250, right 220 and bottom 200.
    private fun getRectangle(pagePosition: PointF): RectF {
        return RectF(
            pagePosition.x,
            pagePosition.y + 50F,
            pagePosition.x + 120F,
            pagePosition.y
        )
    }

    // Keys shared with the calling screen for the document URI it sends and the result extras it
    // reads back.
    companion object {
        val TAG: String = CustomSignActivity::class.java.simpleName
        const val KEY_DOC_URI = "key_doc_uri"
        const val KEY_PAGE_NO = "key_page_no"
        const val KEY_SIGN_POSITION_X = "key_sign_position_x"
        const val KEY_SIGN_POSITION_Y = "key_sign_position_y"
    }
}
