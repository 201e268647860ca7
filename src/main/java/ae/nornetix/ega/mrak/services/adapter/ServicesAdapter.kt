/*
 * Shows a flat RecyclerView list of services, with one service_list_item row per item showing its
 * name and icon. onCreateViewHolder inflates the row, and ViewHolder keeps the view and its
 * divider. onBindViewHolder fills the row through bind, which also connects the row's click to the
 * given listener with that row's item.
 */
package ae.nornetix.ega.mrak.services.adapter

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.services.ServiceItemModel

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

class ServicesAdapter(
    private  var items: ArrayList<ServiceItemModel>,
    private  val itemclicklistener: (ServiceItemModel) -> Unit,
    val context: FragmentActivity?) :
    RecyclerView.Adapter<ServicesAdapter.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.service_list_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = items.size


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Only the last row hides its divider: with 3 items, only position 2 does.
        if(itemCount-1 == position){
            holder.dividerline.visibility = View.INVISIBLE
        }
        holder.bind(items[position], itemclicklistener, context)

    }

    class ViewHolder(serviceItemView: View) :
        RecyclerView.ViewHolder(serviceItemView) {
        var serviceItemView:View
        var dividerline: View

        init {
            this.serviceItemView = serviceItemView
            dividerline = serviceItemView.findViewById(R.id.divider_id)
        }

        fun bind(
            item: ServiceItemModel,
            itemclicklistener: (ServiceItemModel) -> Unit,
            context: FragmentActivity?
        ) {
            var listTextView: CustomTextView =
                serviceItemView.findViewById(R.id.services_item_text_id) as CustomTextView

            listTextView.text = item.servicename

            var listImage: ImageView =
                serviceItemView.findViewById(R.id.services_item_image_id) as ImageView

            // serviceimage must be non-null, because the !! throws otherwise.
            listImage.setImageResource(item.serviceimage!!)

            // The listener is set again on every bind, so a recycled row reports the item it shows
            // now.
            serviceItemView.setOnClickListener { itemclicklistener(item) }

        }

    }

}
