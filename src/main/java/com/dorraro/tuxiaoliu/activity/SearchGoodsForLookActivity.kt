/*
 * Shows the search result for one goods number, passed in the "text" extra that createIntent sets.
 * initData calls the overridden showLoading only when that extra exists. showLoading sends
 * searchGoodsForLookByNo, raising requestCount first and lowering it in both callbacks. On success
 * the card is filled with status, time, image, name, code and stock, plus a specification list. On
 * failure a toast and an empty tip are shown on a white background.
 */
package com.dorraro.tuxiaoliu.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.util.text.formatToTextView
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.adapter.SearchGoodsForLookSpecAdapter
import com.dorraro.tuxiaoliu.base.BaseActivity
import com.dorraro.tuxiaoliu.bean.SearchGoodsForLookBean
import com.dorraro.tuxiaoliu.listener.OnItemClickListener
import com.dorraro.tuxiaoliu.net.HttpHelper
import com.dorraro.tuxiaoliu.net.MyCallback
import com.dorraro.tuxiaoliu.util.ToastUtils
import com.dorraro.tuxiaoliu.util.load
import com.dorraro.tuxiaoliu.util.visible
import kotlinx.android.synthetic.main.activity_search_goods_for_look.*

/**
 * 搜索货号结果页面
 */
class SearchGoodsForLookActivity : BaseActivity(),OnItemClickListener{
    // Read lazily from the intent. It is null when the activity is started without the extra, and
    // then no search is made.
    private val goodsNo :String? by lazy {
        intent.getStringExtra("text")
    }
    override fun getTitleBarLayoutId(): Int {
        return R.layout.layout_title_bar_black
    }
    override fun getContentLayoutId(): Int {
        return R.layout.activity_search_goods_for_look
    }
    override fun hideStatus() {
        super.hideStatus()

    }
    // Starts the search as well as the loading state. Each call adds one to requestCount, and the
    // callback that follows removes it again.
    override fun showLoading() {
        super.showLoading()
        requestCount++
        val params = LinkedHashMap<String, String>()
        // "type" is always sent empty. "no" is added only when a goods number exists.
        params.put("type","")
        goodsNo?.let {
            params.put("no", it)
        }
        HttpHelper.searchGoodsForLookByNo(params,object : MyCallback<SearchGoodsForLookBean>() {
            override fun onResponse(bean: SearchGoodsForLookBean) {
                requestCount--
                layoutGoods.visible(true)
                val goods = bean.content.goodsBase
                // Status picks the time label and colour: "0", "4" and "9" give grey with the
                // modify date, "1" black with the modify date, "2" #AD9E73 with the sale date, and
                // "3" #AD9E73 with the modify date. Any other value leaves the time text and
                // colour as the layout set them.
                when(goods.status){
                    "0","4","9"->{
                        tvTime.text = String.format("编辑时间：%s",goods.modifyDate)
                        tvStatus.setTextColor(Color.parseColor("#999999"))
                    }
                    "1"->{
                        formatToTextView(
                            arrayOf<Any?>(goods.modifyDate), 1,
                            "编辑时间：%s",
                            "java.lang.String.format(format, *args)", tvTime
                        )
                        tvStatus.setTextColor(Color.parseColor("#000000"))
                    }
                    "2"->{
                        tvTime.text = String.format("上架时间：%s",goods.saleDate)
                        tvStatus.setTextColor(Color.parseColor("#AD9E73"))
                    }
                    "3"->{
                        tvTime.text = String.format("编辑时间：%s",goods.modifyDate)
                        tvStatus.setTextColor(Color.parseColor("#AD9E73"))
                    }
                }
                // The label text comes from statusDict whatever the status code is.
                tvStatus.text = goods.statusDict
                ivGoods.load(goods.image0)
                tvGoodsName.text = goods.name
                formatToTextView(
                    arrayOf<Any?>(goods.code), 1,
                    "货号：%s",
                    "java.lang.String.format(format, *args)", tvGoodsNum
                )
                tvGoodsStock.text = goods.stock
                //填充商品规格列表
                val adapter = SearchGoodsForLookSpecAdapter()
                adapter.replaceItems(bean.content.goodsList)
                recyclerView.isNestedScrollingEnabled = false
                recyclerView.layoutManager = LinearLayoutManager(this@SearchGoodsForLookActivity)
                recyclerView.adapter = adapter
            }

            override fun onFail(code: String, msg: String) {
                requestCount--
                ToastUtils.showToast(this@SearchGoodsForLookActivity, msg)
                // On failure layoutGoods is not hidden here. Only the background and the empty tip
                // change.
                layout.setBackgroundColor(Color.parseColor("#FFFFFF"))
                tvEmptyTip.visibility = View.VISIBLE
            }
        })
    }
    override fun initData(savedInstanceState: Bundle?) {
        tvTitle.text = "搜索结果"
        // The search is made only when the extra was present.
        goodsNo?.let {
            showLoading()
        }
    }
    override fun onItemClick(v: View, pos: Int) {
    }

    companion object {
        /**
         * Stores the code under "text", the key goodsNo reads.
         */
        fun createIntent(context: Context, code: String): Intent =
            Intent(context, SearchGoodsForLookActivity::class.java).putExtra("text", code)
    }
}
