/*
 * Shows goods photos at full size, one URL string per row, loaded into the image view of
 * item_goods_image_big.
 */
package com.dorraro.tuxiaoliu.adapter

import android.view.View
import android.widget.ImageView
import com.dorraro.tuxiaoliu.util.load
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.base.BaseAdapter
import com.dorraro.tuxiaoliu.base.BaseViewHolder

class GoodsPhotoBigAdapter : BaseAdapter<String>() {
    override fun getLayoutId(): Int {
        return R.layout.item_goods_image_big
    }

    interface Callback {
    }

    override fun createViewHolder(view: View): BaseViewHolder<String> {
        return Holder(view)
    }

    /**
     * Takes plain URLs with no selection flag, so the same photos from the photo strip have to be
     * passed here without the flag part.
     */
    fun setBigImageList(list: List<String>) = setItems(list)

    inner class Holder(itemView: View) : BaseViewHolder<String>(itemView) {
        override fun bindData(entity: String) {
            itemView.findViewById<ImageView>(R.id.image).load(entity)
        }
    }
}
