/*
 * Shows goods as grid cards with an image, title, sale price and struck-through cost price. Each
 * holder sizes its image once when it is created. Binding only fills in the content.
 */
package com.dorraro.tuxiaoliu.adapter

import android.graphics.Paint
import android.view.View

import com.dorraro.tuxiaoliu.util.load

import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.base.BaseAdapter
import com.dorraro.tuxiaoliu.base.BaseViewHolder
import com.dorraro.tuxiaoliu.bean.GoodsBean
import com.dorraro.tuxiaoliu.util.DeviceUtils
import com.dorraro.tuxiaoliu.util.Dimens

import kotlinx.android.synthetic.main.item_shop_goods.view.*

class ShopGoodsAdapter:BaseAdapter<GoodsBean>() {
    override fun getLayoutId(): Int = R.layout.item_shop_goods

    override fun createViewHolder(view: View): BaseViewHolder<GoodsBean> = Holder(view)

    inner class Holder(itemView: View) : BaseViewHolder<GoodsBean>(itemView) {

        init{
            // two columns: image height follows the 168:130 aspect of half the screen width
            val params = itemView.ivGoods.layoutParams
            // Worked example: a 1080 px screen with 40 dp equal to 120 px gives (1080 - 120) / 2 =
            // 480 px per column. Then 480 * 130 / 168 is about 371 px of image height.
            params.height = ((DeviceUtils.getScreenWidth(itemView.context) - Dimens.dp2px(40f) )/2 * 130/168).toInt()
            itemView.ivGoods.layoutParams = params
        }

        override fun bindData(o: GoodsBean) {
            itemView.ivGoods.load(o.image)
            itemView.tvGoodsName.text = o.title
            // Goods of type "2" show the member free-claim label in place of the price text.
            itemView.tvSalePrice.text = if (o.type == "2") "会员免费领取" else o.priceText
            itemView.tvOldPrice.text = o.cost_price
            // OR-ing the strike flag keeps the view's other paint flags. Rebinding the row leaves
            // the flag set only once.
            itemView.tvOldPrice.paintFlags = itemView.tvOldPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }
    }
}
