/*
 * Applies a picker selection using only the first two positions. It shows the chosen second-level
 * category's name and stores its id as sortId.
 */
package com.dorraro.tuxiaoliu.activity

import android.view.View
import android.widget.TextView
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.dorraro.tuxiaoliu.R

class PickOptionListener(private val activity: AddGoodsActivity) : OnOptionsSelectListener {
    override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
        //返回的分别是三个级别的选中位置
        activity.findViewById<TextView>(R.id.tvClassification).text =
            activity.classificationList[options1].childrenSorts[option2].sortName
        // For example, options1 = 1 and option2 = 0 pick the first child of the second top-level
        // entry.
        activity.sortId =
            activity.classificationList[options1].childrenSorts[option2].id
    }
}
