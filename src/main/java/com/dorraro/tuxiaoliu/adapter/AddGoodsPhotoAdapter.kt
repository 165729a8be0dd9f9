/*
 * Binds a grid of photo upload slots in which an item with an empty url is the "add" placeholder.
 * Tapping a placeholder reports its index through the callback. Deleting clears url and path,
 * which turns that slot back into a placeholder rather than removing it. Drag reordering comes in
 * through ItemTouchHelperInter.onItemMove.
 */
package com.dorraro.tuxiaoliu.adapter

import android.view.View
import android.widget.ImageView
import com.dorraro.tuxiaoliu.util.load
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.base.BaseAdapter
import com.dorraro.tuxiaoliu.base.BaseViewHolder
import com.dorraro.tuxiaoliu.bean.UploadImageBean
import com.dorraro.tuxiaoliu.listener.ItemTouchHelperInter
import com.dorraro.tuxiaoliu.weight.RoundImageView
import java.util.Collections

class AddGoodsPhotoAdapter : BaseAdapter<UploadImageBean>(), ItemTouchHelperInter {
    var callback: Callback? = null

    override fun getLayoutId() = R.layout.item_add_goods_image

    override fun createViewHolder(view: View) = Holder(view)

    /**
     * Swaps the two entries rather than shifting the items between them, so it matches
     * notifyItemMoved only for neighbouring positions such as 2 and 3.
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        Collections.swap(items, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
    }

    inner class Holder(itemView: View) : BaseViewHolder<UploadImageBean>(itemView) {
        override fun bindData(bean: UploadImageBean) {
            if (bean.url.isEmpty()) {
                itemView.findViewById<RoundImageView>(R.id.image).load(R.mipmap.ic_add_pic)
                // INVISIBLE keeps the delete icon's space, so placeholder and filled cells keep
                // the same layout.
                itemView.findViewById<ImageView>(R.id.vDel).visibility = View.INVISIBLE
            } else {
                // A local path wins over the url when both are set.
                if (bean.path.isEmpty()) {
                    itemView.findViewById<RoundImageView>(R.id.image).load(bean.url)
                } else {
                    itemView.findViewById<RoundImageView>(R.id.image).load(bean.path)
                }
                itemView.findViewById<ImageView>(R.id.vDel).visibility = View.VISIBLE
            }

            itemView.findViewById<RoundImageView>(R.id.image).setOnClickListener {
                // Looks the item up at click time instead of using the bound bean, so it sees
                // changes made after binding.
                if (items[adapterPosition].url.isEmpty()) {
                    callback?.onAddPhotoClick(adapterPosition)
                }
            }

            itemView.findViewById<ImageView>(R.id.vDel).setOnClickListener {
                items[adapterPosition].url = ""
                items[adapterPosition].path = ""
                // Rebinds every cell, so the cleared slot redraws as a placeholder.
                notifyDataSetChanged()
            }
        }
    }

    interface Callback {
        fun onAddPhotoClick(index: Int)
    }
}
