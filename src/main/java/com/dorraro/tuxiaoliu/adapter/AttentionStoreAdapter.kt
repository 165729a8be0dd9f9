/*
 * Lists followed stores with image, name and address, plus an optional coupon area.
 * couponStatusDict serves both as the coupon button's label and as the switch for showing the
 * area. couponStatus picks the button background and decides which callback method a tap on the
 * coupon area reaches.
 */
package com.dorraro.tuxiaoliu.adapter

import android.view.View
import com.dorraro.tuxiaoliu.util.load
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.base.BaseAdapter
import com.dorraro.tuxiaoliu.base.BaseViewHolder
import com.dorraro.tuxiaoliu.bean.AttentionStoreBean
import kotlinx.android.synthetic.main.item_attention_store.view.*

class AttentionStoreAdapter : BaseAdapter<AttentionStoreBean.ContentBean.ListBean>() {

    override fun getLayoutId(): Int {
        return R.layout.item_attention_store
    }

    override fun createViewHolder(view: View): BaseViewHolder<AttentionStoreBean.ContentBean.ListBean> {
        return Holder(view)
    }

    var callback: Callback? = null

    interface Callback {
        fun onUseCoupon(couponId: String)

        fun onGetCoupon(activityUrl: String)
    }

    inner class Holder(itemView: View) : BaseViewHolder<AttentionStoreBean.ContentBean.ListBean>(itemView) {
        override fun bindData(entity: AttentionStoreBean.ContentBean.ListBean) {
            itemView.image.load(entity.shopImage)
            itemView.tvTitle.text = entity.shopName
            itemView.tvContent.text = entity.shopAddr
            val couponStatusDict = entity.couponStatusDict
            // An empty status label means the store has no coupon to show, so the whole area is
            // hidden.
            if (couponStatusDict.isEmpty()) {
                itemView.layoutCoupon.visibility = View.GONE
            } else {
                itemView.layoutCoupon.visibility = View.VISIBLE
                // Shows the amount followed by the yuan unit, e.g. money "20" gives "20元".
                itemView.tvPrice.text = String.format("%s元", entity.money)
                itemView.tvUse.text = entity.couponStatusDict
                // Status "0" gets the white background; every other status gets the black one.
                itemView.tvUse.setBackgroundResource(if (entity.couponStatus == "0") R.drawable.bg_white_9dp else R.drawable.bg_black_9dp)
            }

            // Status "0" sends activityUrl to onGetCoupon; any other status sends couponId to
            // onUseCoupon. The listener is set even when the area is hidden.
            itemView.layoutCoupon.setOnClickListener {
                if (entity.couponStatus == "0") {
                    callback?.onGetCoupon(entity.activityUrl)
                } else {
                    callback?.onUseCoupon(entity.couponId)
                }
            }
        }
    }
}
