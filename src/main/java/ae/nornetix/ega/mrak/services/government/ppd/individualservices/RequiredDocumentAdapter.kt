/*
 * Binds each required document to a row that shows its name and either a three-column grid of its
 * images or a "required" label. Taps on the nested image list and on the label both go to a single
 * callback with the document, its row position, a boolean state and an image position. A tap on
 * the label always sends false and 0.
 */
package ae.nornetix.ega.mrak.services.government.ppd.individualservices

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.helpers.LTRGridLayoutManager
import ae.nornetix.ega.mrak.helpers.RTLGridLayoutManager
import ae.nornetix.ega.mrak.network.responses.ppd.RequiredDocumentsResult
import ae.nornetix.ega.mrak.utils.LanguageUtil
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

/**
 * onImageSelection receives the document, the row's adapter position, the state reported by
 * ImageListAdapter and the tapped image's position.
 */
class RequiredDocumentAdapter(val context: Activity, private val documentList:ArrayList<RequiredDocumentsResult>,  val onImageSelection: (RequiredDocumentsResult, Int, Boolean, Int)->Unit) : RecyclerView.Adapter<RequiredDocumentAdapter.MyHolder>(){

    companion object {
        const val ROUTE_NONE = "route_none"
        val TAG = RequiredDocumentAdapter::class.java.simpleName
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val itemRowView = LayoutInflater.from(parent.context).inflate(R.layout.item_documents,parent,false)

        return MyHolder(itemRowView)
    }

    override fun getItemCount(): Int {
        return documentList.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.bind(documentList[position])
    }

    inner class MyHolder(itemView : View) : RecyclerView.ViewHolder(itemView){

        private val requiredTxt = itemView.findViewById(R.id.tvRequired) as AppCompatTextView
        private val rvImage = itemView.findViewById(R.id.rvImages) as RecyclerView
        private val attachmentsTxt = itemView.findViewById(R.id.tvAttachmentName) as AppCompatTextView

        fun bind(requiredDocumentObject : RequiredDocumentsResult) {

            // Arabic gets the LTR grid and English the RTL grid. If neither check matches, a
            // recycled row keeps its earlier manager and a new row has none.
            if (LanguageUtil.isArabic()) {
                rvImage.layoutManager = LTRGridLayoutManager(context, 3)
            }

            if (LanguageUtil.isEnglish()) {
                rvImage.layoutManager = RTLGridLayoutManager(context, 3)
            }

            rvImage.isNestedScrollingEnabled = true

            attachmentsTxt.setText(requiredDocumentObject.reqDoc.toString())

            // An empty image list hides the grid and shows the required label in its place.
            if (requiredDocumentObject.image.size>0) {

                rvImage.visibility = View.VISIBLE

                // adapterPosition is read when the tap happens, not at bind time, so the row index
                // reported is current even after items move.
                val imageAdapter = ImageListAdapter(context, requiredDocumentObject.image, requiredDocumentObject.allow) { state, position->
                    onImageSelection(requiredDocumentObject, adapterPosition, state, position)
                }

                rvImage.adapter = imageAdapter
                requiredTxt.visibility = View.GONE

            } else {

                rvImage.visibility = View.GONE
                requiredTxt.visibility = View.VISIBLE
            }

            // The listener is set in both branches, but the label is only visible when there are
            // no images.
            requiredTxt.setOnClickListener {
                onImageSelection(requiredDocumentObject, adapterPosition, false, 0)
            }
        }
    }
}
