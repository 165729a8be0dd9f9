/*
 * Binds a horizontal strip of child goods images. While loadPending is set, binding the last item
 * clears the flag and asks the callback for more, so each time the flag is set there is one
 * request. Otherwise the last cell is widened to the screen width and the others wrap their
 * content.
 */
package com.dorraro.tuxiaoliu.adapter

import android.view.View
import android.view.ViewGroup
import com.dorraro.tuxiaoliu.util.load
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.base.BaseAdapter
import com.dorraro.tuxiaoliu.base.BaseViewHolder
import com.dorraro.tuxiaoliu.bean.ChildGoodsBean
import com.dorraro.tuxiaoliu.util.DeviceUtils
import com.dorraro.tuxiaoliu.weight.RoundImageView

class AllChildGoodsAdapter : BaseAdapter<ChildGoodsBean>() {
    var loadPending = false
    var callback: Callback? = null

    override fun getLayoutId() = R.layout.item_store_goods_child_horizontal

    override fun createViewHolder(view: View) = Holder(view)

    inner class Holder(itemView: View) : BaseViewHolder<ChildGoodsBean>(itemView) {
        override fun bindData(bean: ChildGoodsBean) {
            // The last item either fires a pending load or is stretched to the screen width
            if (adapterPosition == itemCount - 1) {
                if (loadPending) {
                    loadPending = false
                    callback?.onLoadMore()
                } else {
                    itemView.layoutParams = itemView.layoutParams.apply {
                        width = DeviceUtils.getScreenWidth(itemView.context).toInt()
                    }
                }
            } else {
                // Views are recycled, so the width is reset here. Otherwise a view that once held
                // the last item would keep the screen width.
                itemView.layoutParams = itemView.layoutParams.apply {
                    width = ViewGroup.LayoutParams.WRAP_CONTENT
                }
            }
            itemView.findViewById<RoundImageView>(R.id.image).load(bean.url)
        }
    }

    interface Callback {
        fun onLoadMore()
    }
}
