/*
 * Searches goods for sale and returns the one spec the user picks to the calling screen as JSON.
 * initData loads the saved keyword history into historyKeywords and wires both lists. The search
 * button, the keyboard's enter or search key and history chips all lead to searchGoods, which
 * updates and saves the history, then fills goodsList from HttpHelper.searchGoodsForSale.
 * Visibility of layoutHistoryKey, layoutGoods and recyclerViewGoods records which panel is
 * showing, and onBackPressed reads it to step back one panel before leaving. Picking a spec in
 * goodsAdapter ends the activity with RESULT_OK.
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
import com.dorraro.tuxiaoliu.adapter.SearchGoodsForSaleAdapter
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
import kotlinx.android.synthetic.main.activity_search_goods_for_sale.*

class SearchGoodsForSaleActivity : BaseActivity(), View.OnClickListener, OnItemClickListener {
    companion object

    // Set to true the first time etSearch gains focus and never reset, so from then on back from
    // the results reopens the history panel instead of closing the screen.
    private var searchFocused = false

    override fun hideStatus() {
        super.hideStatus()
    }

    // Non-null only while initData runs the search for an intent "text" extra, so that search
    // sends goodsNo instead of goodsName. searchGoods builds its map before returning, so clearing
    // it right afterwards does not affect that request.
    private var goodsNo: String? = null

    private val historyAdapter: SearchHistoryAdapter by lazy { SearchHistoryAdapter() }
    private val goodsAdapter: SearchGoodsForSaleAdapter by lazy { SearchGoodsForSaleAdapter() }
    // Newest first, and the same list instance handed to historyAdapter, so in-place edits show
    // after notifyDataSetChanged.
    private val historyKeywords = ArrayList<String>()
    // Shared with goodsAdapter and refilled on each response; chooseGoodsCallback indexes into it
    // with the adapter's positions.
    private val goodsList=ArrayList<SearchGoodsForSaleBean.ContentBean.ListBean>()
    override fun initData(savedInstanceState: Bundle?) {
        tvTitle.text = "搜索"
        // Stored as one comma-joined string, so "a,b" becomes the chips ["a", "b"]; a blank value
        // hides the history title.
        var historyKey = UserInfo.getInstance().historyKey
        if (!historyKey.isBlank()) {
            tvHistory.visibility = View.VISIBLE
            historyKeywords.addAll((historyKey.split(",")))
        } else {
            tvHistory.visibility = View.GONE
        }
        historyAdapter.setOnItemClickListener(this)
        historyAdapter.setItems(historyKeywords)

        // Row direction with wrap lays keywords out as chips that flow onto new lines.
        recyclerView.layoutManager = FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP)
        recyclerView.adapter = historyAdapter

        goodsAdapter.setItems(goodsList)
        goodsAdapter.callback = chooseGoodsCallback
        recyclerViewGoods.layoutManager = LinearLayoutManager(this)
        recyclerViewGoods.adapter = goodsAdapter

        vSearch.setOnClickListener(this)
        // Focusability is restored on tap because initData turns it off when opened with a "text"
        // extra; the focus request is posted so it runs after this click is handled.
        etSearch.setOnClickListener {
            it.isFocusable = true
            it.isFocusableInTouchMode = true
            it.post { it.requestFocus() }
        }

        etSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(tv: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only key events are handled; an editor action without a KeyEvent returns false.
                // Enter and search are consumed on both down and up, but searching only on
                // ACTION_UP gives one search per press, and blank text is ignored.
                if (event == null) {
                    return false
                }
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        if (!etSearch.text.toString().isBlank()) {
                            searchGoods(etSearch.text.toString().trim())
                        }
                    }
                    return true
                }
                return false

            }
        })

        etSearch.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                // Gaining focus shows the keyboard and the history panel; losing focus changes
                // nothing.
                if (hasFocus) {
                    searchFocused = true
                    DeviceUtils.showKeyboard(this@SearchGoodsForSaleActivity, v)

                    layoutHistoryKey.visibility = View.VISIBLE
                }
            }

        }
        // A "text" extra runs an immediate search by goods number, with the field kept unfocusable
        // so the keyboard does not open.
        var str = intent.getStringExtra("text")
        if (str != null) {
            goodsNo = str
            etSearch.isFocusable = false
            etSearch.setText(str)
            searchGoods(null)
            goodsNo = null

        }

    }

    override fun getTitleBarLayoutId(): Int {
        return R.layout.layout_title_bar_black
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_search_goods_for_sale
    }

    // Results showing and the box focused at some point: show history and hide results. Never
    // focused: leave. History open over visible results: hide history and keyboard, keeping the
    // results. Anything else: leave.
    override fun onBackPressed() {
        if (layoutHistoryKey.visibility == View.GONE) {
            if (searchFocused) {
                layoutHistoryKey.visibility = View.VISIBLE

                layoutGoods.visibility = View.GONE
                return
            }
            super.onBackPressed()
            return
        } else if (layoutHistoryKey.visibility == View.VISIBLE && layoutGoods.visibility == View.VISIBLE && recyclerViewGoods.visibility == View.VISIBLE) {
            layoutHistoryKey.visibility = View.GONE
            DeviceUtils.hideSoftInput(this, etSearch)
            return
        }
        super.onBackPressed()
    }


    override fun onClick(v: View?) {
        when (v) {
            vSearch -> {
                if (etSearch.text.toString().isBlank()) {
                    return
                }
                searchGoods(etSearch.text.toString().trim())
            }
        }
    }

    private fun searchGoods(key: String?) {
        // Shows the results panel but keeps the list and empty tip hidden until the response
        // decides which one appears.
        DeviceUtils.hideSoftInput(this, etSearch)
        layoutHistoryKey.visibility = View.GONE
        layoutGoods.visibility = View.VISIBLE
        recyclerViewGoods.visibility = View.GONE
        tvEmptyTip.visibility = View.GONE

        var map = mutableMapOf<String, String>()
        if (key != null) {
            // Moves a repeated keyword to the front, so [a, b, c] with b gives [b, a, c]; at 20
            // entries a new keyword drops index 19 first, keeping the count at 20.
            if (historyKeywords.contains(key)) {
                historyKeywords.remove(key)
            } else if (historyKeywords.size == 20) {
                historyKeywords.removeAt(19)
            }
            historyKeywords.add(0, key)
            historyAdapter.notifyDataSetChanged()
            // Saved as one comma-joined string; initData reads it back through historyKey.
            UserInfo.getInstance().historyKey = historyKeywords.joinToString(",")
            map["goodsName"] = key

        }

        // Added only for the search started from the intent extra in initData.
        if (null != goodsNo) {
            map["goodsNo"] = goodsNo!!
        }
        HttpHelper.searchGoodsForSale(map,object:MyCallback<SearchGoodsForSaleBean>(){
            // Replaces the list in place; an empty result shows the tip on a white background,
            // otherwise the list shows on a grey one.
            override fun onResponse(bean: SearchGoodsForSaleBean) {
                goodsList.clear()
                goodsList.addAll(bean.content.list)
                goodsAdapter.notifyDataSetChanged()
                if (goodsList.isEmpty()){
                    layoutGoods.setBackgroundColor(Color.parseColor("#FFFFFF"))
                    tvEmptyTip.visibility=View.VISIBLE
                }else{
                    layoutGoods.setBackgroundColor(Color.parseColor("#F5F6FA"))
                    tvEmptyTip.visibility=View.GONE
                    recyclerViewGoods.visibility=View.VISIBLE
                }
            }

            // A failure only shows a toast, so the list and tip stay hidden as searchGoods left
            // them.
            override fun onFail(code: String, msg: String) {
                ToastUtils.showToast(this@SearchGoodsForSaleActivity, msg)
            }

        })
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    // Fills the box with the chip's text and searches it, which also moves that keyword to the
    // front of the history.
    override fun onItemClick(v: View?, position: Int) {
        etSearch.setText(historyKeywords[position])
        searchGoods(historyKeywords[position])
    }

    private val chooseGoodsCallback=object : SearchGoodsForSaleAdapter.Callback {
        // parentPosition indexes goodsList and position indexes that product's details. The result
        // is a one-item list whose product copies the parent's fields and has a SortListBean with
        // the parent's sortName put first. Its single spec uses the detail's size as name and
        // count "1". The list is sent as JSON in the "goods" extra before finishing.
        override fun onSpecItemClick(parentPosition: Int, position: Int) {
            val parent= goodsList[parentPosition]
            val goods=GoodsSaleBean().apply {
                id=parent.id
                url=parent.listUrl
                name=parent.name
                goodsCode=parent.code
                sortList=parent.shopSortList
                // 增加排序
                val sortBean=SortListBean()
                sortBean.sortName=parent.sortName
                sortList.add(0,sortBean)

            }

            val child=parent.details[position]
            val specs=goods.specList
            specs.add(GoodsSaleBean.Goods().apply {
                id=child.id
                url=child.url
                name=child.size // the spec size is used as its display name
                price=child.price
                count="1"
            })

            child.name=parent.name
            val result = arrayListOf<GoodsSaleBean>(goods)
            val json = Gson().toJson(result)
            val data = Intent()
            data.putExtra("goods", json)
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }
}
