/*
 * Binds one day cell of a monthly sign-in calendar. Cells whose day value is not positive are
 * hidden. Visible cells are styled as signed or unsigned.
 */
package com.dorraro.tuxiaoliu.adapter

import android.graphics.Color
import android.view.View

import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.base.BaseAdapter
import com.dorraro.tuxiaoliu.base.BaseViewHolder
import com.dorraro.tuxiaoliu.bean.SignDayBean

import kotlinx.android.synthetic.main.item_day_of_month.view.*

class SignDayAdapter:BaseAdapter<SignDayBean.DataBean.DayBean>() {
    override fun getLayoutId(): Int = R.layout.item_day_of_month

    override fun createViewHolder(view: View): BaseViewHolder<SignDayBean.DataBean.DayBean> = Holder(view)

    inner class Holder(itemView: View) : BaseViewHolder<SignDayBean.DataBean.DayBean>(itemView) {
        override fun bindData(o: SignDayBean.DataBean.DayBean) {
            // The day string is parsed as a number, so "0" or a negative value goes to the hidden
            // branch.
            if (o.day.toInt()>0){
                itemView.visibility = View.VISIBLE
                itemView.tvDay.text = o.day
                itemView.tvDay.apply {
                    // Signed days get an orange circle with white text. Unsigned days get a plain
                    // white background, which also clears a circle left on a recycled cell.
                    if (o.isSign) {
                        setBackgroundResource(R.drawable.shape_orange_circle)
                        setTextColor(Color.parseColor("#FFFFFF"))
                    }else{
                        setBackgroundColor(Color.parseColor("#FFFFFF"))
                        setTextColor(Color.parseColor("#333333"))
                    }
                }
            }else{
                // Hidden cells keep their old day text, but nothing is shown because the whole
                // cell is GONE.
                itemView.visibility = View.GONE
            }

        }
    }
}
