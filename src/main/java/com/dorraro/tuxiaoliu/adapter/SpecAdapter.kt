/*
 * Shows each spec as a name plus a wrapping row of tappable value chips, with at most one chip
 * selected per row. Each bean's index records which chip in its row is selected. selectedList
 * holds the same choice by adapter position, as the value's id string. Every tap updates both and
 * passes the whole selectedList to listener, so the caller can read the current combination after
 * any change.
 */
package com.dorraro.tuxiaoliu.adapter

import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.google.android.flexbox.FlexboxLayout
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.base.BaseAdapter
import com.dorraro.tuxiaoliu.base.BaseViewHolder
import com.dorraro.tuxiaoliu.bean.SpecDetailsBean
import com.dorraro.tuxiaoliu.util.Dimens
import kotlinx.android.synthetic.main.item_spec.view.*

class SpecAdapter: BaseAdapter<SpecDetailsBean>() {
    // Implemented by the caller to receive one string per row, in adapter order, after each tap.
    interface SpecSelectListener{
        fun onSpecSelected(list: List<String>)
    }

    var listener: SpecSelectListener? = null

    // One entry per spec row; "-1" means no value is selected in that row
    val selectedList: MutableList<String> by lazy{
        // Sized from itemCount when first accessed and not resized afterwards.
        ArrayList<String>().apply {
            for (i in 0 until itemCount){
                add("-1")
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.item_spec
    }

    override fun createViewHolder(itemView: View): BaseViewHolder<SpecDetailsBean> {
        return Holder(itemView)
    }

    inner class Holder: BaseViewHolder<SpecDetailsBean> {
        constructor(itemView: View): super(itemView)

        override fun bindData(bean: SpecDetailsBean) {
            itemView.tvSpecName.text = bean.key_name
            // Clears the chips from a previous bind, since a recycled row would otherwise keep
            // appending chips.
            itemView.flexbox.removeAllViews()

            for (i in 0 until bean.specList.size){
                val valueBean = bean.specList[i]

                val tvSpecValue = TextView(itemView.context)
                tvSpecValue.setBackgroundResource(R.drawable.bg_flexbox_spec)
                tvSpecValue.text = valueBean.value_name
                // The value id is kept on the chip so the click handler can copy it into
                // selectedList.
                tvSpecValue.tag = valueBean.id
                // A rebound row shows the value chosen before.
                tvSpecValue.isSelected = bean.index == i
                tvSpecValue.textSize = 14f

                tvSpecValue.minWidth = Dimens.dp2px(60f)
                tvSpecValue.minHeight = Dimens.dp2px(30f)
                tvSpecValue.gravity = Gravity.CENTER
                val padding = Dimens.dp2px(11f)
                val paddingTop = Dimens.dp2px(8f)
                tvSpecValue.setPadding(padding, paddingTop, padding, paddingTop)

                tvSpecValue.setTextColor(itemView.context.resources.getColorStateList(R.color.black_white_selector))

                itemView.flexbox.addView(tvSpecValue)

                // addView gives the chip layout params generated by the flexbox, so they are read
                // only after adding; the margins are then changed on that same object in place.
                val params = tvSpecValue.layoutParams

                if (params is FlexboxLayout.LayoutParams){
                    val right = Dimens.dp2px(15f)
                    val bottom = Dimens.dp2px(10f)
                    params.setMargins(0, 0, right, bottom)
                }

                tvSpecValue.setOnClickListener {
                    // Tapping the already selected chip clears the row back to "-1". Tapping a
                    // different chip unselects the old one and selects the new one. For example,
                    // with index 1 selected, tapping chip 3 leaves only chip 3 selected and stores
                    // its id.
                    if (bean.index == i){
                        it.isSelected = false
                        bean.index = -1
                        selectedList[adapterPosition] = "-1"
                    }else{
                        // Chips are added in specList order, so index also serves as the child
                        // position in the flexbox.
                        if (bean.index > -1) itemView.flexbox.getChildAt(bean.index).isSelected = false

                        it.isSelected = true
                        bean.index = i
                        selectedList[adapterPosition] = it.tag.toString()
                    }

                    listener?.onSpecSelected(selectedList)
                }
            }
        }

    }
}
