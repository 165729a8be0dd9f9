/*
 * Lists uploaded photos at full size, loading the local path when present and the url otherwise.
 * The delete icon removes the item from the list, tells the callback, then animates the removal.
 */
package com.dorraro.tuxiaoliu.adapter

import android.view.View
import android.widget.ImageView
import com.dorraro.tuxiaoliu.util.load
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.base.BaseAdapter
import com.dorraro.tuxiaoliu.base.BaseViewHolder
import com.dorraro.tuxiaoliu.bean.UploadImageBean
import com.dorraro.tuxiaoliu.weight.RoundImageView

class AddGoodsPhotoBigAdapter : BaseAdapter<UploadImageBean>() {
    var callback: Callback? = null

    override fun getLayoutId() = R.layout.item_add_goods_image_big

    override fun createViewHolder(view: View) = Holder(view)

    inner class Holder(itemView: View) : BaseViewHolder<UploadImageBean>(itemView) {
        override fun bindData(bean: UploadImageBean) {
            if (bean.path.isEmpty()) {
                itemView.findViewById<RoundImageView>(R.id.image).load(bean.url)
            } else {
                itemView.findViewById<RoundImageView>(R.id.image).load(bean.path)
            }

            itemView.findViewById<ImageView>(R.id.vDel).setOnClickListener {
                // The position is read when the icon is tapped, so it reflects earlier removals.
                // The list is changed before the adapter is notified.
                items.removeAt(layoutPosition)
                callback?.onPhotoRemoved()
                notifyItemRemoved(layoutPosition)
            }
        }
    }

    interface Callback {
        fun onPhotoRemoved()
    }
}
