/*
 * Lists goods in two row layouts chosen by each item's status: status 2 gets a sale row, and every
 * other status gets one shared row whose parts are shown or hidden per status. getItemViewType
 * turns the status string into the view type, and getLayoutId and createViewHolder both branch on
 * that same value 2, so the layout and holder always match. Each button forwards a click to the
 * optional Callback, passing the holder's current position, or the item id for the stock tag.
 * Paging relies on the caller setting loadMore to true before each further page; binding the last
 * row clears it and asks for the next page.
 */
package com.dorraro.tuxiaoliu.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorraro.tuxiaoliu.util.load
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.base.BaseMutableAdapter
import com.dorraro.tuxiaoliu.base.BaseViewHolder
import com.dorraro.tuxiaoliu.bean.GoodsListBean

class ManageGoodsAdapter : BaseMutableAdapter<GoodsListBean.ContentBean.ListBean>() {

    /**
     * Nullable; while it is unset, every click listener below does nothing.
     */
    var callback: Callback? = null
    /**
     * Works as a one-shot latch: the caller arms it, and onBindViewHolder disarms it when it asks
     * for more, so binding the last row again does not repeat the request.
     */
    var loadMore = false

    interface Callback {
        fun onUp(position: Int)
        fun onDelete(position: Int)
        fun onStockTagClick(id: String)

        fun onTop(position: Int)
        fun onCancelTop(position: Int)
        fun onSpecialPrice(position: Int)
        fun onCancelSpecialPrice(position: Int)
        fun onDown(position: Int)
        fun onModify(position: Int)

        fun onLoadMore()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // The load-more request is raised when the last item is bound, whether its holder is new
        // or recycled. It fires only when the flag is set.
        if (position == itemCount - 1 && loadMore) {
            // Cleared before the callback runs, so a callback that sets loadMore back to true
            // leaves it true.
            loadMore = false
            callback?.onLoadMore()
        }
    }

    override fun createViewHolder(view: View, viewType: Int): BaseViewHolder<GoodsListBean.ContentBean.ListBean> {
        // Must agree with getLayoutId: type 2 pairs the sale layout with SaleHolder, and any other
        // type pairs the other layout with OtherHolder.
        return if (viewType == 2) {
            SaleHolder(view)
        } else {
            OtherHolder(view)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The status string is parsed as is, so "3" gives type 3 and an OtherHolder, and a status
        // that is not an integer string makes toInt throw NumberFormatException.
        return items[position].status.toInt()
    }

    override fun getLayoutId(viewType: Int): Int {
        return if (viewType == 2) R.layout.item_manege_goods_sale else R.layout.item_manege_goods_no_list
    }

    /**
     * Its views are looked up once per holder and reused each time a recycled holder is bound to
     * another item.
     */
    inner class SaleHolder(itemView: View) : BaseViewHolder<GoodsListBean.ContentBean.ListBean>(itemView) {

        private val timeText: TextView = itemView.findViewById(R.id.tvTime)
        private val goodsTagText: TextView = itemView.findViewById(R.id.tvGoodsTag)
        private val goodsImage: ImageView = itemView.findViewById(R.id.ivGoods)
        private val goodsNameText: TextView = itemView.findViewById(R.id.tvGoodsName)
        private val goodsNumText: TextView = itemView.findViewById(R.id.tvGoodsNum)
        private val goodsStockText: TextView = itemView.findViewById(R.id.tvGoodsStock)

        private val topView: View = itemView.findViewById(R.id.vTop)
        private val cancelTopView: View = itemView.findViewById(R.id.vCancelTop)
        private val specialPriceView: View = itemView.findViewById(R.id.vSpecialPrice)
        private val cancelSpecialPriceView: View = itemView.findViewById(R.id.vCancelSpecialPrice)
        private val stockTagView: View = itemView.findViewById(R.id.vStockTag)
        private val downView: View = itemView.findViewById(R.id.vDown)
        private val modifyView: View = itemView.findViewById(R.id.vModify)

        /**
         * Each toggle pair gets a visibility in both branches, and the listeners are set again on
         * every bind, so a recycled holder keeps no state from its last item.
         */
        override fun bindData(entity: GoodsListBean.ContentBean.ListBean) {
            timeText.text = String.format("上架时间：%s", entity.saleDate)
            goodsTagText.text = entity.sortName
            // only the first of the comma-separated image urls is shown
            goodsImage.load(entity.listUrl.split(",")[0])
            goodsNameText.text = entity.name
            goodsNumText.text = entity.code
            goodsStockText.text = entity.stock
            // Only the exact string "1" counts as topped and shows the cancel button; any other
            // value, an empty one included, shows the top button.
            if (entity.topFlag == "1") {
                topView.visibility = View.GONE
                cancelTopView.visibility = View.VISIBLE
            } else {
                topView.visibility = View.VISIBLE
                cancelTopView.visibility = View.GONE
            }

            if (entity.bargainFlag == "1") {
                specialPriceView.visibility = View.GONE
                cancelSpecialPriceView.visibility = View.VISIBLE
            } else {
                specialPriceView.visibility = View.VISIBLE
                cancelSpecialPriceView.visibility = View.GONE
            }
            // This listener captures the entity's id at bind time, unlike the others, which read
            // the position when clicked.
            stockTagView.setOnClickListener { callback?.onStockTagClick(entity.id) }
            // adapterPosition is read when the click happens, so it follows inserts and removals
            // made after binding; it is RecyclerView.NO_POSITION (-1) while the holder's item is
            // removed or pending layout.
            topView.setOnClickListener { callback?.onTop(adapterPosition) }
            cancelTopView.setOnClickListener { callback?.onCancelTop(adapterPosition) }
            specialPriceView.setOnClickListener { callback?.onSpecialPrice(adapterPosition) }
            cancelSpecialPriceView.setOnClickListener { callback?.onCancelSpecialPrice(adapterPosition) }
            downView.setOnClickListener { callback?.onDown(adapterPosition) }
            modifyView.setOnClickListener { callback?.onModify(adapterPosition) }
        }
    }

    /**
     * Serves every status except 2, and fills in the status text and reject-reason rows that the
     * sale row does not have.
     */
    inner class OtherHolder(itemView: View) : BaseViewHolder<GoodsListBean.ContentBean.ListBean>(itemView) {
        private val timeText: TextView = itemView.findViewById(R.id.tvTime)
        private val statusText: TextView = itemView.findViewById(R.id.tvStatus)
        private val goodsTagText: TextView = itemView.findViewById(R.id.tvGoodsTag)
        private val goodsImage: ImageView = itemView.findViewById(R.id.ivGoods)
        private val goodsNameText: TextView = itemView.findViewById(R.id.tvGoodsName)
        private val goodsNumText: TextView = itemView.findViewById(R.id.tvGoodsNum)
        private val goodsStockText: TextView = itemView.findViewById(R.id.tvGoodsStock)
        private val rejectReasonText: TextView = itemView.findViewById(R.id.tvRejectReason)
        private val rejectText: TextView = itemView.findViewById(R.id.tvReject)

        private val stockTagView: View = itemView.findViewById(R.id.vStockTag)
        private val upView: View = itemView.findViewById(R.id.vUp)
        private val modifyView: View = itemView.findViewById(R.id.vModify)
        private val delView: View = itemView.findViewById(R.id.vDel)

        override fun bindData(entity: GoodsListBean.ContentBean.ListBean) {
            timeText.text = String.format("编辑时间：%s", entity.modifyDate)
            statusText.text = entity.statusDict
            goodsTagText.text = entity.sortName
            // only the first of the comma-separated image urls is shown
            goodsImage.load(entity.listUrl.split(",")[0])
            goodsNameText.text = entity.name
            goodsNumText.text = entity.code
            goodsStockText.text = entity.stock
            // This text is replaced by checkMemo only in the "3" branch; in the listed statuses 0,
            // 1 and 4 the view is hidden.
            rejectReasonText.text = entity.modifyDate

            // A status outside 0, 1, 3 and 4 matches no branch, so the visibilities and status
            // colour stay as the last bound item left them.
            when (entity.status) {
                "0" -> {
                    rejectText.visibility = View.GONE
                    rejectReasonText.visibility = View.GONE
                    upView.visibility = View.GONE
                    statusText.setTextColor(Color.parseColor("#999999"))
                }
                "1" -> {
                    rejectText.visibility = View.GONE
                    rejectReasonText.visibility = View.GONE
                    upView.visibility = View.GONE
                    statusText.setTextColor(Color.parseColor("#000000"))
                }
                //已驳回
                "3" -> {
                    rejectText.visibility = View.VISIBLE
                    rejectReasonText.visibility = View.VISIBLE
                    // The up button shows only for statuses 3 and 4, while delete and modify are
                    // wired for every row of this holder.
                    upView.visibility = View.VISIBLE
                    rejectReasonText.text = entity.checkMemo
                    statusText.setTextColor(Color.parseColor("#AD9E73"))
                }
                //未上架
                "4" -> {
                    rejectText.visibility = View.GONE
                    rejectReasonText.visibility = View.GONE
                    upView.visibility = View.VISIBLE
                    statusText.setTextColor(Color.parseColor("#999999"))
                }
            }

            // As in SaleHolder, the stock tag passes the item id, and the remaining buttons pass
            // the position at click time.
            stockTagView.setOnClickListener { callback?.onStockTagClick(entity.id) }
            delView.setOnClickListener { callback?.onDelete(adapterPosition) }
            upView.setOnClickListener { callback?.onUp(adapterPosition) }
            modifyView.setOnClickListener { callback?.onModify(adapterPosition) }
        }
    }
}
