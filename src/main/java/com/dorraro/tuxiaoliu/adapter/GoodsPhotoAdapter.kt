/*
 * Shows a strip of goods photos where one entry is marked as selected, and moves that mark when
 * another photo is tapped. Each item holds the image URL and a flag joined by the separator.
 * Binding reads the flag to show the highlight and round the card, and a tap rewrites the flags in
 * items, reports to the callback and redraws the whole list.
 */
package com.dorraro.tuxiaoliu.adapter

import android.view.View
import android.widget.ImageView
import androidx.cardview.widget.CardView
import com.dorraro.tuxiaoliu.util.load
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.base.BaseAdapter
import com.dorraro.tuxiaoliu.base.BaseViewHolder
import com.dorraro.tuxiaoliu.util.DeviceUtils

class GoodsPhotoAdapter : BaseAdapter<String>() {
    override fun getLayoutId(): Int {
        return R.layout.item_goods_image
    }

    /**
     * Told about every tap, and also about taps that move the selection.
     */
    var callback: Callback? = null

    interface Callback {
        fun onPhotoClick(index: Int)
        fun onPhotoSwapped(index: Int)
    }

    override fun createViewHolder(view: View): BaseViewHolder<String> {
        return Holder(view)
    }

    fun setImageList(list: List<String>) = setItems(list)

    /**
     * Position of the row last bound with flag "1"; a tap compares against it to decide whether
     * the selection moves.
     */
    private var selectIndex = 0
    inner class Holder(itemView: View) : BaseViewHolder<String>(itemView) {
        override fun bindData(entity: String) {
            // entity is "url、flag"; flag "1" marks the selected photo
            val parts = entity.split("、")

            // parts[1] has to exist, so every entry must contain the separator.
            if ("1" == parts[1]) {
                selectIndex = adapterPosition
                itemView.findViewById<ImageView>(R.id.bg).visibility = View.VISIBLE
                itemView.findViewById<CardView>(R.id.cardView).setRadius(DeviceUtils.dp2px(context, 7f))
            } else {
                itemView.findViewById<ImageView>(R.id.bg).visibility = View.INVISIBLE
                itemView.findViewById<CardView>(R.id.cardView).setRadius(0f)
            }
            itemView.findViewById<ImageView>(R.id.image).load(parts[0])
            itemView.setOnClickListener {
                callback?.onPhotoClick(adapterPosition)
                // Tapping the row that is already selected only fires onPhotoClick. For example,
                // with items ["a、1", "b、0"] and a tap on row 1, items become ["a、0", "b、1"],
                // onPhotoSwapped(1) fires, and the rebind then sets selectIndex to 1.
                if (selectIndex != adapterPosition) {
                    items[selectIndex] = items[selectIndex].replace("、1", "、0")
                    items[adapterPosition] = items[adapterPosition].replace("、0", "、1")
                    callback?.onPhotoSwapped(adapterPosition)
                    notifyDataSetChanged()
                }
            }
        }
    }
}
