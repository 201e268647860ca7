/*
 * Binds WhatNew entries to rows inflated from item_whats_new, each with an icon, a title and a
 * description. The icon key goes through a fixed table in getDrawable to find a drawable resource.
 * Title and description come from WhatNew's language-aware getters, so a row shows the language in
 * effect when it was bound.
 */
package ae.nornetix.ega.mrak.whatsnew

import ae.nornetix.ega.mrak.R
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

class WhatsNewAdapter(
            val context: Context,
            private val whatsNewList: ArrayList<WhatNew>
    ) : RecyclerView.Adapter<WhatsNewAdapter.MyHolder>() {

        companion object {
            val TAG: String = WhatsNewAdapter::class.java.simpleName
        }

        override fun onBindViewHolder(holder: MyHolder, position: Int) {
            // The list is held by reference and not copied, so changes made to it elsewhere appear
            // only after RecyclerView is notified.
            holder.bind(whatsNewList[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_whats_new, parent, false)
            return MyHolder(view)
        }

        override fun getItemCount(): Int {
            return whatsNewList.size
        }

        inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * Views are looked up once per holder and reused for every bind, so each bind sets all
             * three views and a recycled row never keeps old content.
             */
            private val ivIcon: AppCompatImageView = itemView.findViewById(R.id.ivIcon)
            private val tvTitle: AppCompatTextView = itemView.findViewById(R.id.tvTitle)
            private val tvDescription: AppCompatTextView = itemView.findViewById(R.id.tvDescription)
            fun bind(whatNew: WhatNew) {
                val drawableId = getDrawable(whatNew.icon ?: "")
                // Unknown or missing icons leave the image empty
                ivIcon.setImageDrawable(
                        if (drawableId != 0) ContextCompat.getDrawable(
                                this@WhatsNewAdapter.context,
                                drawableId
                        ) else null
                )
                tvTitle.text = whatNew.title
                tvDescription.text = whatNew.description
            }
        }

        /**
         * Maps an icon key to a drawable id. An empty or unknown key, such as "foo", gives 0, and
         * bind then clears the image. A new icon needs both a key in the JSON and a branch here.
         */
        private fun getDrawable(iconName: String): Int {
            return when (iconName) {
                "dca_dept" -> {
                    R.drawable.ic_dca
                }
                "rakta_dept" -> {
                    R.drawable.ic_rakta
                }
                "ppd_dept" -> {
                    R.drawable.pp_dept
                }
                "wn_dept" -> {
                    R.drawable.wn_dept
                }
                "enhanced_usr_exp" -> {
                    R.drawable.ic_new_experience
                }
                "ic_wn_tarrish" -> {
                    R.drawable.ic_wn_tarrish
                }
                else -> {
                    0
                }
            }
        }
    }
