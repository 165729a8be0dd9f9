/*
 * Binds street rows, each showing a background and two shop slots, left and right. A slot shows
 * either a shop image or a placeholder that toasts a hint when tapped. The freeMode constructor
 * flag swaps the tip and share artwork and the hint text, leaves share buttons without click
 * handling, and picks which shop flag controls share visibility. Taps are passed on as shop ids
 * through the optional callback.
 */
package com.dorraro.tuxiaoliu.adapter

import android.view.View
import androidx.core.view.isVisible
import com.dorraro.tuxiaoliu.util.load
import org.jetbrains.anko.toast
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.base.BaseAdapter
import com.dorraro.tuxiaoliu.base.BaseViewHolder
import com.dorraro.tuxiaoliu.bean.StreetBean
import kotlinx.android.synthetic.main.item_street.view.*

class StreetAdapter(val freeMode: Boolean = false) : BaseAdapter<StreetBean>() {

    // Nothing is sent when callback is null or the tapped slot has no shop.
    interface Callback {
        fun onShopClick(shopId: String)
        fun onShareClick(shopId: String)
        fun onLoadMore()
    }

    var callback: Callback? = null
    // The owner must set this to true again after each page arrives, because bindData clears it
    // after one request.
    var loadMore = false

    override fun getLayoutId() = R.layout.item_street

    override fun createViewHolder(view: View) = Holder(view)

    inner class Holder(itemView: View) : BaseViewHolder<StreetBean>(itemView) {
        override fun bindData(data: StreetBean) {
            // Both branches set visibility because a recycled view keeps the previous row's state,
            // so only the row at position 0 shows ivTop.
            if (adapterPosition == 0) {
                itemView.ivTop.visibility = View.VISIBLE
            } else {
                itemView.ivTop.visibility = View.GONE
            }
            val tipNoShop: String
            // In freeMode the share views get free-variant images and no click listener here, so
            // tapping them sends nothing.
            if (freeMode) {
                itemView.ivLeftTip.load(R.mipmap.ic_street_one_send)
                itemView.ivRightTip.load(R.mipmap.ic_street_one_send)
                itemView.vShareLeft.load(R.mipmap.ic_street_share_left_free)
                itemView.vShareRight.load(R.mipmap.ic_street_share_right_free)
                tipNoShop = "最靓的你！请提醒和关注周围实体供货商家，可以带来更多便利与货源！"
            } else {
                itemView.vShareLeft.setOnClickListener {
                    data.left?.let { callback?.onShareClick(it.shopId) }
                }
                itemView.vShareRight.setOnClickListener {
                    data.right?.let { callback?.onShareClick(it.shopId) }
                }
                tipNoShop = "最靓的你！请提醒和关注周围实体商家，可以带来更多实惠与便利！"
            }
            itemView.ivLeft.setOnClickListener {
                data.left?.let { callback?.onShopClick(it.shopId) }
            }
            itemView.ivRight.setOnClickListener {
                data.right?.let { callback?.onShopClick(it.shopId) }
            }
            itemView.ivBackground.load(data.id)
            // An empty slot clears the image with load(null) and hides the tip and share views, so
            // a recycled row never shows the previous shop.
            if (data.left == null) {
                itemView.vNoLeft.visibility = View.VISIBLE
                itemView.vNoLeft.setOnClickListener { context.toast(tipNoShop) }
                itemView.ivLeft.load(null)
                itemView.ivLeftTip.visibility = View.GONE
                itemView.vShareLeft.visibility = View.GONE
            } else {
                itemView.vNoLeft.visibility = View.GONE
                data.left?.let {
                    itemView.ivLeft.load(it.shopImage)
                    // Only deliveryHome "1" shows the tip. Share visibility follows fareFlag in
                    // freeMode and activityFlag otherwise, so fareFlag "1" with activityFlag "0"
                    // shows share only in freeMode.
                    itemView.ivLeftTip.isVisible = (it.deliveryHome == "1")
                    if (freeMode) {
                        itemView.vShareLeft.isVisible = (it.fareFlag == "1")
                    } else {
                        itemView.vShareLeft.isVisible = (it.activityFlag == "1")
                    }
                }
            }
            // The same rules as the left slot, applied to the right one.
            if (data.right == null) {
                itemView.vNoRight.visibility = View.VISIBLE
                itemView.vNoRight.setOnClickListener { context.toast(tipNoShop) }
                itemView.ivRight.load(null)
                itemView.ivRightTip.visibility = View.GONE
                itemView.vShareRight.visibility = View.GONE
            } else {
                itemView.vNoRight.visibility = View.GONE
                data.right?.let {
                    itemView.ivRight.load(it.shopImage)
                    itemView.ivRightTip.isVisible = (it.deliveryHome == "1")
                    if (freeMode) {
                        itemView.vShareRight.isVisible = (it.fareFlag == "1")
                    } else {
                        itemView.vShareRight.isVisible = (it.activityFlag == "1")
                    }
                }
            }
            // Binding the last row asks once for the next page.
            if (adapterPosition == itemCount - 1 && loadMore) {
                // The flag is cleared before the callback, so binding the last row again stays
                // silent until the owner sets loadMore again.
                loadMore = false
                callback?.onLoadMore()
            }
        }

    }

}
