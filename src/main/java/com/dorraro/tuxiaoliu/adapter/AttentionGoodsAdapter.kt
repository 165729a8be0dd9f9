/*
 * Lists followed goods with image, goods name and shop name, plus a collect button whose text and
 * colours follow the item's collect value. A tap on the button area only reports the row position
 * to callback. Toggling the state and rebinding are left to the owner.
 */
package com.dorraro.tuxiaoliu.adapter

import android.graphics.Color
import android.view.View
import com.dorraro.tuxiaoliu.util.load
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.base.BaseAdapter
import com.dorraro.tuxiaoliu.base.BaseViewHolder
import com.dorraro.tuxiaoliu.bean.AttentionGoodsBean
import kotlinx.android.synthetic.main.item_attention_goods.view.*

class AttentionGoodsAdapter : BaseAdapter<AttentionGoodsBean.ContentBean.ListBean>() {

    override fun getLayoutId(): Int {
        return R.layout.item_attention_goods
    }

    override fun createViewHolder(view: View): BaseViewHolder<AttentionGoodsBean.ContentBean.ListBean> {
        return Holder(view)
    }

    var callback: Callback? = null

    interface Callback {
        fun onCollectClick(position: Int)
    }

    inner class Holder(itemView: View) : BaseViewHolder<AttentionGoodsBean.ContentBean.ListBean>(itemView) {
        override fun bindData(entity: AttentionGoodsBean.ContentBean.ListBean) {
            itemView.image.load(entity.goodsUrl)
            itemView.tvTitle.text = entity.goodsName
            itemView.tvContent.text = entity.shopName
            val tvBuy = itemView.tvCollection
            // Only "1" counts as collected and shows the cancel label; any other value, including
            // empty, shows the collect label.
            if (entity.collect == "1"){
                tvBuy.text = "取消收藏"
                tvBuy.setTextColor(Color.parseColor("#AD9E73"))
                tvBuy.setBackgroundResource(R.drawable.bg_out_green_10dp)
            }else{
                tvBuy.text = "收藏"
                tvBuy.setTextColor(Color.parseColor("#1A1A1A"))
                tvBuy.setBackgroundResource(R.drawable.bg_green_10dp)
            }
            itemView.vCollect.setOnClickListener {
                // The position is read at tap time, so it reflects moves since the bind; it can be
                // -1 (RecyclerView.NO_POSITION) while the row is being removed.
                callback?.onCollectClick(adapterPosition)
            }
        }
    }
}
