/*
 * Shows each Action in the list as an item_action row that displays its name. The holder keeps
 * only the row view, so each bind looks up the text view again.
 */
package ae.nornetix.ega.mrak.tarrish

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.network.responses.tarrish.Action

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

class ActionsAdapter(
    private val context: Context,
    private val messageTypeList: ArrayList<Action>
) : RecyclerView.Adapter<ActionsAdapter.MyViewHolder>() {
    /**
     * Passing false for attachToRoot lets the RecyclerView attach the row itself while still using
     * the parent's layout params.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        MyViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_action, parent, false)
        )

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        messageTypeList[position].let {
            // A null name is shown as empty text, so a recycled row does not keep the previous
            // item's name.
            holder.view.findViewById<CustomTextView>(R.id.tvMessageType).text = it.name ?: ""
        }
    }

    /**
     * The count comes from the list passed in; changes to that list show up only after a notify
     * call.
     */
    override fun getItemCount() = messageTypeList.size

    class MyViewHolder(val view: View) : RecyclerView.ViewHolder(view)
}
