/*
 * Shows the bargaining helpers of a coupon as circular avatars loaded from each Detail's headUrl,
 * with at most seven rows however many items were supplied.
 */
package com.dorraro.tuxiaoliu.adapter

import android.view.View
import com.dorraro.tuxiaoliu.util.loadCircle
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.base.BaseAdapter
import com.dorraro.tuxiaoliu.base.BaseViewHolder
import com.dorraro.tuxiaoliu.bean.CouponBean
import kotlinx.android.synthetic.main.item_coupon_help_people.view.*

class CouponHelpPeopleAdapter : BaseAdapter<CouponBean.Detail>() {
    override fun getLayoutId() = R.layout.item_coupon_help_people

    override fun getItemCount(): Int {
        // getItems() still holds every detail; only the reported count is capped, so 10 items
        // yield 7 rows and 4 items yield 4.
        return if (getItems().size <= 7) getItems().size else 7
    }

    override fun createViewHolder(view: View): BaseViewHolder<CouponBean.Detail> = Holder(
        view
    )
    inner class Holder(itemView: View) : BaseViewHolder<CouponBean.Detail>(itemView) {
        override fun bindData(bean: CouponBean.Detail) {
            // loadCircle is given the image view and the helper's head URL.
            itemView.image.loadCircle(bean.headUrl)
        }
    }
}
