/*
 * Lists license results, showing each one's Arabic and English names. A tap on a row replaces the
 * current fragment with DEDAllDetailsFragments for that result, using
 * FragmentUtil.replaceFragment, true and the detail fragment's tag. The context is cast to
 * HomeActivity, so the adapter must be created with a HomeActivity context or the cast throws when
 * a row is tapped.
 */
package ae.nornetix.ega.mrak.services.government.ded.inquirystatus

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.network.responses.ded.DEDLicenseStatusResult
import ae.nornetix.ega.mrak.utils.FragmentUtil

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

class DEDLicenseDetailsAdapter(
    val context: Context,
    val DEDList: ArrayList<DEDLicenseStatusResult>,
    val onItemClicked: (DEDLicenseStatusResult) -> Unit
) : RecyclerView.Adapter<DEDLicenseDetailsAdapter.MyHolder>() {
    private var count = 0
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val v: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_ded_license_status, parent, false)
        return MyHolder(v)
    }

    override fun getItemCount(): Int {
        // The row count follows the list passed in.
        return DEDList.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {

        holder.bind(DEDList[position])
        // The listener is set again on every bind. It captures this position, so it opens the
        // result that was shown at bind time.
        holder.itemView.setOnClickListener {
            FragmentUtil.replaceFragment(
                context as HomeActivity,
                DEDAllDetailsFragments.newInstance(DEDList[position]),
                true,
                tag = DEDAllDetailsFragments.TAG
            )
        }

    }

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


        /**
         * Declared nullable, so if tvARName is missing from the row layout, bind skips it through
         * ?. instead of failing.
         */
        var arabicName: CustomTextView? = itemView.findViewById(R.id.tvARName)
        /**
         * Declared non-null, so tvENName must exist in item_ded_license_status.
         */
        val englishName: CustomTextView = itemView.findViewById(R.id.tvENName)
        /**
         * A null result clears both names, because ?. yields null text.
         */
        fun bind(result: DEDLicenseStatusResult?) {


            arabicName?.text = result?.nameAr
            englishName.text = result?.nameEn


        }
    }

    companion object {
        @JvmField
        val TAG: String = DEDLicenseDetailsAdapter::class.java.simpleName

    }
}
