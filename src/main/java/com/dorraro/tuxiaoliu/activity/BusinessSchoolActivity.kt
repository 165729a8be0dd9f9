/*
 * Shows the business school layout, and its setup only sets the title; the companion object is
 * empty.
 */
package com.dorraro.tuxiaoliu.activity

import android.os.Bundle
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.base.BaseActivity

class BusinessSchoolActivity : BaseActivity() {
    override fun getContentLayoutId() = R.layout.activity_business_school

    override fun initData(savedInstanceState: Bundle?) {
        tvTitle.text = "商学院"
    }

    companion object {
    }
}
