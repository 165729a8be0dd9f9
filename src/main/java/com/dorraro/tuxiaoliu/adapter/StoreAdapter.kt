/*
 * Binds store rows: image, name, two discount labels, distance and sales count. Each holder sizes
 * its image once when it is created, based on the screen width, so bindData only fills in content.
 */
package com.dorraro.tuxiaoliu.adapter

import android.view.View
import com.dorraro.tuxiaoliu.util.load
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.base.BaseAdapter
import com.dorraro.tuxiaoliu.base.BaseViewHolder
import com.dorraro.tuxiaoliu.bean.StoreBean
import com.dorraro.tuxiaoliu.util.DeviceUtils
import com.dorraro.tuxiaoliu.util.Dimens
import kotlinx.android.synthetic.main.item_store.view.*

class StoreAdapter: BaseAdapter<StoreBean>() {

    override fun getLayoutId(): Int {
        return R.layout.item_store
    }

    override fun createViewHolder(itemView: View): BaseViewHolder<StoreBean> {
        return Holder(itemView)
    }

    inner class Holder: BaseViewHolder<StoreBean> {
        constructor(itemView: View): super(itemView)

        /**
         * Runs once per holder rather than once per bind, because the height depends only on the
         * screen.
         */
        init {
            val params = itemView.ivGoods.layoutParams

            // Image height keeps a 355:150 ratio to the screen width minus side margins
            params.height = ((DeviceUtils.getScreenWidth(itemView.context) - Dimens.dp2px(20f)) * 150 / 355).toInt()

            // Reassigning the params makes the view apply the new height. For example, a 1080 px
            // screen with 60 px of margins gives 1020 * 150 / 355, about 430 px.
            itemView.ivGoods.layoutParams = params
        }

        override fun bindData(bean: StoreBean) {
            itemView.ivGoods.load(bean.images)
            itemView.tvGoodsName.text = bean.name
            // Each discount value is printed followed by 折, e.g. "8.5" shows as "8.5折".
            itemView.tvVipOff.text = String.format("%s折", bean.food_gratis)
            itemView.tvPayOff.text = String.format("%s折", bean.food_charge)
            itemView.tvDistance.text = bean.distance
            itemView.tvSale.text = bean.sold_num
        }
    }
}
