/*
 * Shows the keyword passed in the "word" extra and requests the shop goods list with it as
 * goodsName. Tapping cancel or the keyword text closes the screen.
 */
package com.dorraro.tuxiaoliu.activity

import android.os.Bundle

import com.dorraro.tuxiaoliu.util.ToastUtils

import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.base.BaseActivity
import com.dorraro.tuxiaoliu.bean.GoodsListBean
import com.dorraro.tuxiaoliu.net.HttpHelper
import com.dorraro.tuxiaoliu.net.MyCallback

import kotlinx.android.synthetic.main.activity_search_result.*

class SearchResultActivity : BaseActivity() {
    private var keyword = ""

    override fun initData(savedInstanceState: Bundle?) {
        keyword = intent.getStringExtra("word")
        tvSearchContent.text = keyword
        vCancel.setOnClickListener { finish() }
        tvSearchContent.setOnClickListener { finish() }
        // showLoading is overridden below to send the request, so it runs once keyword has been
        // set.
        showLoading()
    }

    override fun getTitleBarLayoutId(): Int {
        return 0
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_search_result
    }

    override fun showLoading() {
        val params = HashMap<String, String>()
        params["goodsName"] = keyword
        // The answer's type names its parser; without one the request is never sent.
        HttpHelper.shopGoodsList(params, object : MyCallback<GoodsListBean>() {
            override fun onResponse(bean: GoodsListBean) {
            }

            // Failures show the server message as a toast.
            override fun onFail(code: String, msg: String) {
                ToastUtils.showToast(this@SearchResultActivity, msg)
            }
        })
    }

    companion object {}
}
