/*
 * Renders coupon cards from CouponBean items. Each card shows the shop avatar and name, amount,
 * status text and title, plus a horizontal strip of helper avatars when the bean has bargaining
 * details. The status code picks the price wording, the date line and the status button styling.
 * The store area opens StoreDetailActivity for shopId, and the card body opens the activity web
 * page for status "0" or CouponDetailActivity otherwise.
 */
package com.dorraro.tuxiaoliu.adapter

import android.graphics.Color
import android.view.View
import com.dorraro.tuxiaoliu.util.loadCornerImage
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.activity.CouponDetailActivity
import com.dorraro.tuxiaoliu.activity.StoreDetailActivity
import com.dorraro.tuxiaoliu.activity.WebActivity
import com.dorraro.tuxiaoliu.base.BaseAdapter
import com.dorraro.tuxiaoliu.base.BaseViewHolder
import com.dorraro.tuxiaoliu.bean.CouponBean
import com.dorraro.tuxiaoliu.listener.OnItemClickListener
import kotlinx.android.synthetic.main.item_coupon.view.*

class CouponAdapter : BaseAdapter<CouponBean>() {

    override fun getLayoutId() = R.layout.item_coupon

    override fun createViewHolder(view: View): BaseViewHolder<CouponBean> = Holder(
        view
    )

    inner class Holder(itemView: View) : BaseViewHolder<CouponBean>(itemView) {
        override fun bindData(bean: CouponBean) {
            // loadCornerImage is given the avatar view and the shop image URL.
            itemView.ivAvatar.loadCornerImage(bean.shopImage)
            itemView.tvName.text = bean.shopName
            // This is the default price text; status "0" overwrites it below with the
            // bargained-amount wording, so the order matters.
            itemView.tvCouponPrice.text = String.format("¥%s", bean.totalMoney)
            itemView.tvStatus.text = bean.statusDict
            itemView.tvCouponTip.text = bean.title
            // With no details, the more icon, helper count and inner list are hidden together, so
            // a recycled card keeps none of them from a previous bean.
            if (bean.details.isEmpty()) {
                itemView.ivMore.visibility = View.GONE
                itemView.tvPeopleHelp.visibility = View.GONE
                itemView.recyclerView.visibility = View.GONE
            } else {
                //帮忙砍价人数 大于7个显示更多
                if (bean.details.size > 7) {
                    // The threshold matches CouponHelpPeopleAdapter's cap of seven rows; with 9
                    // helpers, seven avatars show and this icon marks that there are more.
                    itemView.ivMore.visibility = View.VISIBLE
                } else {
                    itemView.ivMore.visibility = View.GONE
                }
                // This counts all details, not only the seven shown, so 9 helpers give "9人帮忙砍价".
                itemView.tvPeopleHelp.text = String.format("%s人帮忙砍价", bean.details.size)
                itemView.tvPeopleHelp.visibility = View.VISIBLE
                itemView.recyclerView.visibility =
                    View.VISIBLE
                //帮忙砍价 部分人
                var helpPeopleAdapter = CouponHelpPeopleAdapter()
                // A fresh inner adapter and layout manager are built on every bind, so the strip
                // always reflects this bean's details.
                helpPeopleAdapter.replaceItems(bean.details)
                helpPeopleAdapter.setOnItemClickListener(object : OnItemClickListener {
                    override fun onItemClick(view: View?, position: Int) {
                        // The click position is ignored; every avatar opens the same activityUrl,
                        // with an empty string as the second argument.
                        view!!.context.startActivity(
                            WebActivity.newIntent(
                                view.context,
                                "",
                                bean.activityUrl
                            )
                        )
                    }
                })
                val manager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                itemView.recyclerView.layoutManager =
                    manager
                itemView.recyclerView.adapter =
                    helpPeopleAdapter
            }
            when (bean.status) {//0，优享金，1可使用，2已使用，3已过期',
                "0" -> {
                    itemView.tvCouponPrice.text = String.format("已砍¥%s", bean.totalMoney)
                    itemView.tvCouponTime.text = String.format("砍价截止时间：%s", bean.taskEndDate)
                    itemView.tvStatus.setBackgroundResource(R.drawable.bg_out_black_4dp)
                    itemView.tvStatus.setTextColor(Color.parseColor("#333333"))
                }
                "1" -> {
                    // Only status "1" replaces the statusDict text, using a fixed label.
                    itemView.tvStatus.setText("去使用")
                    itemView.tvCouponTime.text = String.format("优惠截止时间：%s", bean.endDate)
                    itemView.tvStatus.setBackgroundResource(R.drawable.bg_black_4dp)
                    itemView.tvStatus.setTextColor(Color.parseColor("#AD9E73"))
                }
                "2" -> {
                    // Used and expired coupons share the gray outline style and differ only in
                    // which date is shown.
                    itemView.tvCouponTime.text = String.format("使用时间：%s", bean.useDate)
                    itemView.tvStatus.setBackgroundResource(R.drawable.bg_out_gray_4dp)
                    itemView.tvStatus.setTextColor(Color.parseColor("#999999"))
                }
                "3" -> {
                    itemView.tvCouponTime.text = String.format("失效时间：%s", bean.endDate)
                    itemView.tvStatus.setBackgroundResource(R.drawable.bg_out_gray_4dp)
                    itemView.tvStatus.setTextColor(Color.parseColor("#999999"))
                }
                "9" -> {
                }
            }
            //进入商家
            itemView.vEnterStore.setOnClickListener {
                // The listeners are reassigned on each bind, so they capture the current bean
                // rather than one from an earlier use of the row.
                context.startActivity(
                    StoreDetailActivity.createIntent(
                        context, bean.shopId
                    )
                )
            }
            //砍价页或优惠券详情
            itemView.vBgGreen.setOnClickListener {
                // This is the same status test as the layout branch above: a bargaining coupon
                // goes to its web page, and any other status opens the detail screen by id.
                if (bean.status == "0") {//0，优享金，1可使用，2已使用，3已过期',
                    context.startActivity(
                        WebActivity.newIntent(
                            context, "", bean.activityUrl
                        )
                    )
                } else {
                    context.startActivity(
                        CouponDetailActivity.newIntent(
                            context,
                            bean.id
                        )
                    )
                }
            }
        }
    }
}
