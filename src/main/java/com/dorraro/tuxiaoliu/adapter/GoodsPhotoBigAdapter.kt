package com.dorraro.tuxiaoliu.adapter

import android.view.View
import android.widget.ImageView
import androidx.core.widget.EdgeEffectCompat
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.base.BaseAdapter
import com.dorraro.tuxiaoliu.base.BaseViewHolder

/**
 * Items are plain image strings, without the flag suffix GoodsPhotoAdapter expects.
 */
class GoodsPhotoBigAdapter : BaseAdapter<String>() {
    override fun getLayoutId(): Int {
        return R.layout.item_goods_image_big
    }

    /**
     * Has no members, and no property of this adapter holds one.
     */
    interface Callback {
    }

    override fun createViewHolder(view: View): BaseViewHolder<String> {
        return Holder(view)
    }

    inner class Holder(itemView: View) : BaseViewHolder<String>(itemView) {
        override fun bindData(entity: String) {
            EdgeEffectCompat.a(itemView.findViewById<ImageView>(R.id.image), entity)
        }
    }
}
