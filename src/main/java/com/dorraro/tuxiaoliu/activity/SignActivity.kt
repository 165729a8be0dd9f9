/*
 * Shows the daily sign-in page. It fetches the user's sign-in record and fills in the totals. It
 * then lays out the current month as a seven-column calendar grid with the signed days marked.
 * Tapping vSign sends a sign-in through requestSign, and on success that calls showLoading again,
 * so the counters and grid are rebuilt from a fresh response. Here showLoading does the data load,
 * and initData runs it once at start.
 */
package com.dorraro.tuxiaoliu.activity

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.adapter.SignDayAdapter
import com.dorraro.tuxiaoliu.base.BaseActivity
import com.dorraro.tuxiaoliu.base.BaseAdapter
import com.dorraro.tuxiaoliu.bean.SignDayBean
import com.dorraro.tuxiaoliu.net.HttpHelper
import com.dorraro.tuxiaoliu.net.MyCallback
import com.dorraro.tuxiaoliu.net.StringCallback
import java.util.Calendar
import kotlinx.android.synthetic.main.activity_sign.*
import org.jetbrains.anko.toast
import org.json.JSONObject

/**
 * 签到
 */
class SignActivity : BaseActivity() {

    override fun getContentLayoutId(): Int = R.layout.activity_sign

    override fun initData(savedInstanceState: Bundle?) {
        tvTitle.text = "签到有礼"
        vSign.setOnClickListener {
            requestSign(this@SignActivity)
        }
        showLoading()
    }

    override fun showLoading() {
        HttpHelper.dailySign(object : MyCallback<SignDayBean>() {
            override fun onResponse(bean: SignDayBean) {
                if (bean.data.issign == "1") {
                    // A signed day only dims the button to 40% opacity; the click listener stays
                    // attached, so tapping still sends a sign request.
                    vSign.alpha = 0.4f
                }
                tvSignDays.text = bean.data.total_day
                tvContinuousSignDays.text = bean.data.add_days

                val calendar = Calendar.getInstance()
                val year = calendar.get(Calendar.YEAR)
                val month = calendar.get(Calendar.MONTH) + 1
                tvYearMonth.text = String.format("%s年%s月", year, month)

                // One cell per day from 1 to the month's length; a day counts as signed when its
                // number as a string, such as "5", appears in day_list.
                val days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
                var i = 0
                while (i < days) {
                    i++
                    val dayBean = SignDayBean.DataBean.DayBean()
                    dayBean.isSign = bean.data.day_list.contains(i.toString())
                    dayBean.day = i.toString()
                    bean.data.dayList.add(dayBean)
                }

                calendar.set(Calendar.DAY_OF_MONTH, 1) // 设为当前月的1号
                // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so this is the number of
                // blank cells before day 1 in a Sunday-first grid; a month starting on Wednesday
                // (4) gets 3.
                val week = calendar.get(Calendar.DAY_OF_WEEK) - 1
                for (j in 0 until week) {
                    val item = SignDayBean.DataBean.DayBean()
                    item.isSign = false
                    item.day = "0"
                    // Blank cells use day "0" and are inserted at the front, so the real days
                    // shift right to their weekday column.
                    bean.data.dayList.add(0, item)
                }

                // A new adapter and layout manager are set on every response, so a refresh
                // replaces the whole grid.
                val signDayAdapter: BaseAdapter<SignDayBean.DataBean.DayBean> = SignDayAdapter()
                signDayAdapter.replaceItems(bean.data.dayList)
                recyclerView.layoutManager = GridLayoutManager(this@SignActivity, 7)
                recyclerView.isNestedScrollingEnabled = false
                recyclerView.adapter = signDayAdapter
            }

            override fun onFail(code: String, msg: String) {
                toast(msg)
            }
        })
    }

    companion object {

        /**
         * Takes the activity explicitly; success toasts the message and reloads the page, failure
         * only toasts.
         */
        fun requestSign(activity: SignActivity) {
            HttpHelper.sign(object : StringCallback() {
                override fun onResponse(json: JSONObject, msg: String) {
                    activity.toast(msg)
                    activity.showLoading()
                }

                override fun onFail(code: String, msg: String) {
                    activity.toast(msg)
                }
            })
        }
    }
}
