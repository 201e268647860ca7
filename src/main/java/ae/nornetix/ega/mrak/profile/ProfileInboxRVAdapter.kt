package ae.nornetix.ega.mrak.profile

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.network.responses.signin.ManagersListItem
import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

/**
 * Lists manager inboxes with their unread totals; the click callback receives the adapter
 * position.
 */
class ProfileInboxRVAdapter(
	private val context: Context,
	private val managersListItem: ArrayList<ManagersListItem>,
	var onClickItem: (Int) -> Unit
) :
	RecyclerView.Adapter<ProfileInboxRVAdapter.MyViewHolder>() {

	class MyViewHolder(val view: View) : RecyclerView.ViewHolder(view)

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
		val view: View =
			LayoutInflater.from(parent.context).inflate(R.layout.item_inbox, parent, false)
		return MyViewHolder(view)
	}

	override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
		val item = managersListItem[position]
		// Arabic puts the inbox label before the name in brackets; other languages put the name
		// first.
		holder.view.findViewById<CustomTextView>(R.id.tvOtherInboxName).text =
			if (LanguageUtil.isArabic())
				"${context.resources.getString(R.string.inbox)} (${item?.arName})"
			else
				"${item?.enName} ${context.resources.getString(R.string.inbox)}"
		// The shown count is inboxUnreadCount plus approveInboxUnreadCount, e.g. 3 + 2 shows "5";
		// a total of 0 shows the empty string resource. Either count being null throws.
		holder.view.findViewById<CustomTextView>(R.id.tvOtherInbox).text =
			if ((item?.inboxUnreadCount!! + item.approveInboxUnreadCount!!) > 0)
				(item.inboxUnreadCount!! + item.approveInboxUnreadCount!!).toString()
			else
				context.resources.getString(R.string.empty)
		holder.view.findViewById<RelativeLayout>(R.id.rlOtherInbox).setOnClickListener {
			// The position is captured at bind time, so it can be stale if items move without a
			// rebind.
			onClickItem(position)
		}
	}

	override fun getItemCount(): Int {
		return managersListItem.size
	}
}
