/*
 * Lets the user search goods by keyword and sends the goods with nonzero spec counts back to the
 * calling screen as JSON. The enter or search key, the search button and history taps all lead
 * into searchGoods. searchGoods updates the keyword history saved in UserInfo, switches the
 * visible panel and fills goodsList from HttpHelper. The sale button turns goodsList into
 * GoodsSaleBean items and finishes with RESULT_OK. When the screen is started with a "text" extra,
 * one search runs at once, and that value is sent as goodsNo instead of as a keyword.
 */
package com.dorraro.tuxiaoliu.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.gson.Gson
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.adapter.SearchGoodsForSaleWithSupplierAdapter
import com.dorraro.tuxiaoliu.adapter.SearchHistoryAdapter
import com.dorraro.tuxiaoliu.base.BaseActivity
import com.dorraro.tuxiaoliu.bean.GoodsSaleBean
import com.dorraro.tuxiaoliu.bean.SearchGoodsForSaleBean
import com.dorraro.tuxiaoliu.bean.SortListBean
import com.dorraro.tuxiaoliu.listener.OnItemClickListener
import com.dorraro.tuxiaoliu.model.UserInfo
import com.dorraro.tuxiaoliu.net.HttpHelper
import com.dorraro.tuxiaoliu.net.MyCallback
import com.dorraro.tuxiaoliu.util.DeviceUtils
import com.dorraro.tuxiaoliu.util.ToastUtils

import kotlinx.android.synthetic.main.activity_search_goods_for_sale_with_supplier.*

class SearchGoodsForSaleWithSupplierActivity : BaseActivity(), View.OnClickListener, OnItemClickListener {

    // Set to true on the first focus of the search box and never cleared; onBackPressed uses it to
    // decide whether back leaves the screen or returns to the history panel.
    private var searchFocused = false
    private var goodsNo: String? = null

    private val historyAdapter: SearchHistoryAdapter by lazy {
        SearchHistoryAdapter()
    }

    private val goodsAdapter: SearchGoodsForSaleWithSupplierAdapter by lazy {
        SearchGoodsForSaleWithSupplierAdapter()
    }

    // Most recent keyword first, at most 20 entries, saved to UserInfo.historyKey as one
    // comma-joined string.
    private val historyKeywords = ArrayList<String>()
    // Filled in place by each search response and read by the sale button to build the result.
    private val goodsList = ArrayList<SearchGoodsForSaleBean.ContentBean.ListBean>()
    override fun initData(savedInstanceState: Bundle?) {
        tvTitle.text = "搜索"
        if (UserInfo.getInstance().historyKey.isNotBlank()) {
            tvHistory.visibility = View.VISIBLE
            // A saved "shoes,hat" loads as two keywords, "shoes" and "hat", in that order.
            historyKeywords.addAll(UserInfo.getInstance().historyKey.split(","))
        } else {
            tvHistory.visibility = View.GONE
        }

        historyAdapter.setOnItemClickListener(this@SearchGoodsForSaleWithSupplierActivity)
        historyAdapter.setItems(historyKeywords)

        // Row direction with wrapping lets the keyword chips flow onto new lines.
        recyclerView.layoutManager = FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP)
        recyclerView.adapter = historyAdapter

        goodsAdapter.setItems(goodsList)

        recyclerViewGoods.layoutManager = LinearLayoutManager(this)
        recyclerViewGoods.adapter = goodsAdapter

        vSearch.setOnClickListener(this@SearchGoodsForSaleWithSupplierActivity)
        vSale.setOnClickListener(this@SearchGoodsForSaleWithSupplierActivity)

        // A tap turns focus back on, because a screen opened with a "text" extra disables it; the
        // focus request is posted so it runs after the click has been handled.
        etSearch.setOnClickListener {
            etSearch.isFocusable = true
            etSearch.isFocusableInTouchMode = true
            etSearch.post {
                etSearch.requestFocus()
            }
        }

        etSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(tv: TextView?, actionId: Int, event: KeyEvent?): Boolean {

                // An editor action that arrives without a KeyEvent is not handled here.
                if (event == null) {
                    return false
                }

                if (event.keyCode != KeyEvent.KEYCODE_ENTER && event.keyCode != KeyEvent.KEYCODE_SEARCH) {
                    return false
                }

                // search once the enter or search key is released
                if (event.action == KeyEvent.ACTION_UP) {
                    if (etSearch.text.toString().isBlank()) {
                        return true
                    }
                    val word = etSearch.text.toString().trim()
                    searchGoods(word)
                }

                // Both key down and key up are consumed, but only the up starts a search, so one
                // key press searches once.
                return true
            }

        })

        etSearch.setOnFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                // Focus shows the history panel and the keyboard, so the back key can later return
                // to the results.
                if (hasFocus) {
                    searchFocused = true
                    DeviceUtils.showKeyboard(this@SearchGoodsForSaleWithSupplierActivity, v)
                    layoutHistoryKey.visibility = View.VISIBLE
                }
            }
        })

        goodsNo = intent.getStringExtra("text")
        goodsNo?.let {
            etSearch.isFocusable = false
            etSearch.setText(it)
            // searchGoods reads goodsNo while it builds the request map, before the network call,
            // so clearing it here limits detailFlag and goodsNo to this first request.
            searchGoods(null)
            goodsNo = null
        }
    }

    override fun onClick(v: View?) {

        when (v) {
            vSearch -> {
                if (etSearch.text.toString().isBlank()) {
                    return
                }
                val word = etSearch.text.toString().trim()
                searchGoods(word)
            }

            vSale -> {
                val resultList = ArrayList<GoodsSaleBean>()
                goodsList.forEach { item ->
                    val bean = GoodsSaleBean()
                    bean.id = item.id
                    bean.url = item.listUrl
                    bean.name = item.name
                    // The item's own sortName becomes the first entry, ahead of the shopSortList
                    // entries.
                    bean.sortList = item.shopSortList
                    val sort = SortListBean()
                    sort.sortName = item.sortName
                    bean.sortList.add(0, sort)
                    bean.goodsCode = item.code
                    val list =
                        ArrayList<SearchGoodsForSaleBean.ContentBean.ListBean.DetailsBean>()
                    item.details.forEach {
                        // Counts are compared as text, so only a count of exactly "0" is dropped;
                        // counts "0", "2" and "1" give two specs.
                        if (it.count != "0") {
                            list.add(it)
                        }
                    }
                    list.forEach {
                        bean.specList.add(GoodsSaleBean.Goods().apply {
                            id = it.id
                            url = it.url
                            name = it.size
                            price = it.price
                            count = it.count
                        })
                    }
                    // Goods whose specs all have a count of zero are left out of the result.
                    if (!bean.specList.isEmpty()) {
                        resultList.add(bean)
                    }
                }

                if (resultList.isEmpty()) {
                    ToastUtils.showToast(this, "请添加商品数量～")
                    return
                }

                // The caller receives the list as a JSON string under the "goods" extra.
                val str: String = Gson().toJson(resultList)
                val intent = Intent()
                intent.putExtra("goods", str)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }

    }

    override fun getTitleBarLayoutId(): Int {
        return R.layout.layout_title_bar_black
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_search_goods_for_sale_with_supplier
    }

    override fun hideStatus() {
        super.hideStatus()
    }

    override fun onBackPressed() {

        // Back has three outcomes: with history hidden, it leaves the screen, or it restores
        // history if the box was ever focused; with history shown over visible results, it hides
        // history and the keyboard; otherwise it leaves.
        if (layoutHistoryKey.visibility == View.GONE) {
            if (!searchFocused) {
                super.onBackPressed()
            } else {
                layoutHistoryKey.visibility = View.VISIBLE
                layoutGoods.visibility = View.GONE
            }
            return
        }

        if (layoutHistoryKey.visibility == View.VISIBLE) {
            if (layoutGoods.visibility == View.VISIBLE && recyclerViewGoods.visibility == View.VISIBLE) {
                layoutHistoryKey.visibility = View.GONE
                DeviceUtils.hideSoftInput(this@SearchGoodsForSaleWithSupplierActivity, etSearch)
                return
            }
        }

        super.onBackPressed()

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onItemClick(v: View?, position: Int) {
        // The tapped keyword fills the box and is searched again, which moves it to the front of
        // the history.
        etSearch.setText(historyKeywords[position])
        searchGoods(historyKeywords[position])
    }

    // A null word skips the history update and sends no goodsName, so only goodsNo can filter that
    // request.
    private fun searchGoods(word: String?) {

        DeviceUtils.hideSoftInput(this@SearchGoodsForSaleWithSupplierActivity, etSearch)
        layoutHistoryKey.visibility = View.GONE
        layoutGoods.visibility = View.VISIBLE
        // The list and the empty tip stay hidden until a response arrives, so a failed search
        // leaves the goods panel blank.
        recyclerViewGoods.visibility = View.GONE
        tvEmptyTip.visibility = View.GONE

        val map: MutableMap<String, String> = mutableMapOf()

        word?.let {
            // A repeated keyword moves to the front. With 20 entries, a new keyword first drops
            // the oldest at index 19, so the count stays at 20.
            if (historyKeywords.contains(it)) {
                historyKeywords.remove(it)
            } else {
                if (historyKeywords.size == 20) {
                    historyKeywords.removeAt(19)
                }
            }
            historyKeywords.add(0, it)
            historyAdapter.notifyDataSetChanged()
            UserInfo.getInstance().historyKey = historyKeywords.joinToString(",")
            map["goodsName"] = it
        }

        goodsNo?.let {
            map["detailFlag"] = "1"
            map["goodsNo"] = it
        }

        HttpHelper.searchGoodsForSale(
            map,
            object : MyCallback<SearchGoodsForSaleBean>() {

                override fun onResponse(bean: SearchGoodsForSaleBean) {

                    goodsList.clear()
                    // Each response replaces the previous results rather than adding to them.
                    goodsList.addAll(bean.content.list)
                    goodsAdapter.notifyDataSetChanged()

                    // With no results, the sale button is hidden so an empty selection cannot be
                    // returned.
                    if (goodsList.isEmpty()) {
                        layoutGoods.setBackgroundColor(Color.parseColor("#FFFFFF"))
                        vSale.visibility = View.GONE
                        tvEmptyTip.visibility = View.VISIBLE
                        return
                    }

                    layoutGoods.setBackgroundColor(Color.parseColor("#F5F6FA"))
                    vSale.visibility = View.VISIBLE
                    recyclerViewGoods.visibility = View.VISIBLE
                    tvEmptyTip.visibility = View.GONE

                }

                override fun onFail(code: String, msg: String) {
                    ToastUtils.showToast(this@SearchGoodsForSaleWithSupplierActivity, msg)
                }

            })
    }

    companion object {}

}
