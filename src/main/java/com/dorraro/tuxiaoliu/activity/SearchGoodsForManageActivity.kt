/*
 * Searches goods by typed name, by a tapped classification chip or by a code passed in the
 * launching intent, and lists the results page by page with per-row actions sent to the server.
 * initData wires goodsList and sortList into their adapters, and showLoading fills sortList with
 * two server lists. Every search entry point clears the filters it does not use, then calls
 * search(), which resets page to 1 and runs loadGoods. loadGoods sends only the non-null filter
 * fields and hides the classification panel. Row actions read goodsList by adapter position and
 * change the row locally only after the server succeeds.
 */
package com.dorraro.tuxiaoliu.activity

import app.util.text.getEditTextValue
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.adapter.ClassificationInSearchAdapter
import com.dorraro.tuxiaoliu.adapter.ManageGoodsAdapter
import com.dorraro.tuxiaoliu.base.BaseActivity
import com.dorraro.tuxiaoliu.bean.ClassificationBean
import com.dorraro.tuxiaoliu.bean.GoodsListBean
import com.dorraro.tuxiaoliu.bean.ShopClassificationBean
import com.dorraro.tuxiaoliu.bean.SortListBean
import com.dorraro.tuxiaoliu.listener.OnItemClickListener
import com.dorraro.tuxiaoliu.net.HttpHelper
import com.dorraro.tuxiaoliu.net.MyCallback
import com.dorraro.tuxiaoliu.net.StringCallback
import com.dorraro.tuxiaoliu.util.DeviceUtils
import com.dorraro.tuxiaoliu.util.ToastUtils
import com.dorraro.tuxiaoliu.weight.TipDialog
import org.json.JSONObject

/**
 * Acts as the click listener for tvTitleRight and as the item listener for the classification
 * chips, so onClick and onItemClick are both search entry points.
 */
class SearchGoodsForManageActivity : BaseActivity(), View.OnClickListener, OnItemClickListener {

    companion object {
        /**
         * The code is read back in initData; when it is null the screen opens on the
         * classification panel and loads no goods.
         */
        fun newIntent(context: Context, code: String?): Intent =
            Intent(context, SearchGoodsForManageActivity::class.java).putExtra("code", code)
    }

    private val classificationAdapter: ClassificationInSearchAdapter by lazy {
        ClassificationInSearchAdapter()
    }

    private val goodsAdapter: ManageGoodsAdapter by lazy {
        ManageGoodsAdapter()
    }

    /**
     * Shop sorts come first, then goods classifications; onItemClick indexes this list with the
     * chip adapter's position, so both must keep the same order.
     */
    private val sortList = ArrayList<SortListBean>()

    /**
     * The number of leading shop sorts in sortList, used by onItemClick as the boundary. It stays
     * 1 until shopSortList answers.
     */
    private var sortCount = 1

    /**
     * Row actions look items up here by adapter position, so any removal must be followed by a
     * full adapter refresh.
     */
    private val goodsList = ArrayList<GoodsListBean.ContentBean.ListBean>()

    /**
     * Each search path sets at most one of these four filters and nulls the others; loadGoods adds
     * a parameter only for those that are non-null.
     */
    private var goodsName: String? = null

    private var goodsSortId: String? = null

    private var sortId: String? = null

    private var goodsNo: String? = null

    /**
     * Page 1 means a fresh search: loadGoods then sends offset 0 and clears goodsList before
     * filling it.
     */
    private var page = 1

    private var clickPosition = 0

    private val goodsCallback = object : ManageGoodsAdapter.Callback {
        override fun onCancelTop(position: Int) {
            // Type "2" cancels the top flag and "1" sets it; changeTop maps the type back onto
            // topFlag.
            changeTop(position, "2")
        }

        override fun onTop(position: Int) {
            changeTop(position, "1")
        }

        override fun onSpecialPrice(position: Int) {
            // Setting and cancelling share one request that carries only the goods id;
            // changeBargain flips the local flag itself.
            changeBargain(position)
        }

        override fun onCancelSpecialPrice(position: Int) {
            changeBargain(position)
        }

        override fun onUp(position: Int) {
            changeStatus(position, "1")
        }

        override fun onDown(position: Int) {
            // Taking goods down needs confirmation in the dialog; cancelling does nothing.
            TipDialog.newInstance(
                getString(R.string.tip_down), ""
            ).apply {
                setCallback(object : TipDialog.Callback {
                    override fun onConfirm() {
                        offShelf(position)
                    }

                    override fun onCancel() {
                    }
                })
            }.show(supportFragmentManager, "down")
        }

        override fun onModify(position: Int) {
            // The position of the row being edited; once AddGoodsActivity returns under request
            // code 1, the results are loaded again so that row shows what was saved.
            clickPosition = position
            val item = goodsList[position]
            startActivityForResult(AddGoodsActivity.newIntent(this@SearchGoodsForManageActivity, item.id), 1)
        }

        override fun onLoadMore() {
            // Raising page before loading makes loadGoods use the current row count as the offset
            // and append rather than replace.
            page++
            loadGoods()
        }

        override fun onStockTagClick(id: String) {
            startActivity(StockTagActivity.createIntent(this@SearchGoodsForManageActivity, id))
        }

        override fun onDelete(position: Int) {
            // After confirmation the row is sent status "9", which removes it from the list on
            // success.
            TipDialog.newInstance(
                getString(R.string.tip_del), ""
            ).apply {
                setCallback(object : TipDialog.Callback {
                    override fun onConfirm() {
                        changeStatus(position, "9")
                    }

                    override fun onCancel() {
                    }
                })
            }.show(supportFragmentManager, "del")
        }
    }

    /**
     * Sends status "4" for the row. On success the row is removed and every row is redrawn,
     * because later positions shift down by one.
     */
    private fun offShelf(position: Int) {
        val item = goodsList[position]
        val params = HashMap<String, String>().apply {
            put("status", "4")
            put("goodsId", item.id)
        }
        HttpHelper.changeGoodsStatus(params, object : StringCallback() {

            override fun onResponse(json: JSONObject, msg: String) {
                goodsList.removeAt(position)
                goodsAdapter.notifyDataSetChanged()
            }

            override fun onFail(code: String, msg: String) {
                ToastUtils.showToast(this@SearchGoodsForManageActivity, msg)
            }
        })
    }

    private fun changeTop(position: Int, type: String) {
        val item = goodsList[position]
        val params = HashMap<String, String>().apply {
            put("type", type)
            put("goodsId", item.id)
        }
        HttpHelper.shopGoodsTopChange(params, object : StringCallback() {
            override fun onFail(code: String, msg: String) {
                ToastUtils.showToast(this@SearchGoodsForManageActivity, msg)
            }

            override fun onResponse(json: JSONObject, msg: String) {
                ToastUtils.showToast(this@SearchGoodsForManageActivity, msg)
                // Changed only after success: type "2" gives topFlag "0", any other type gives
                // "1".
                item.topFlag = if (type == "2") "0" else "1"
                goodsAdapter.notifyItemChanged(position)
            }

        })
    }

    private fun changeBargain(position: Int) {
        val item = goodsList[position]
        HttpHelper.shopGoodsBargainChange(item.id, object : StringCallback() {
            override fun onResponse(json: JSONObject, msg: String) {
                ToastUtils.showToast(this@SearchGoodsForManageActivity, msg)
                // Toggles locally: "1" becomes "0", and any other value becomes "1".
                item.bargainFlag = if (item.bargainFlag == "1") "0" else "1"
                goodsAdapter.notifyItemChanged(position)
            }

            override fun onFail(code: String, msg: String) {
                ToastUtils.showToast(this@SearchGoodsForManageActivity, msg)
            }
        })
    }

    override fun initData(savedInstanceState: Bundle?) {
        classificationAdapter.setOnItemClickListener(this)
        classificationAdapter.setItems(sortList)
        findViewById<RecyclerView>(R.id.recyclerView).run {
            // Chips flow in rows and wrap onto new lines when a row is full.
            layoutManager = FlexboxLayoutManager(this@SearchGoodsForManageActivity, FlexDirection.ROW, FlexWrap.WRAP)
            adapter = classificationAdapter
        }
        goodsAdapter.setItems(goodsList)
        goodsAdapter.callback = goodsCallback
        goodsAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                val goods = goodsList[position]
                // A tapped row opens the detail screen only when its status is "2"; other statuses
                // ignore the tap.
                if (goods.status == "2") {
                    startActivity(GoodsDetailActivity.newIntent(this@SearchGoodsForManageActivity, goods.id))
                }
            }
        })
        findViewById<RecyclerView>(R.id.recyclerViewGoods).run {
            layoutManager = LinearLayoutManager(this@SearchGoodsForManageActivity)
            adapter = goodsAdapter
        }
        tvTitleRight.setOnClickListener(this)

        findViewById<EditText>(R.id.etSearch)
            .setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                    // An IME action can arrive with no key event; returning false leaves it
                    // unhandled.
                    if (event == null) {
                        return false
                    }
                    // Enter and Search are consumed on both down and up, but the search runs only
                    // on ACTION_UP, so one key press starts one search.
                    if (event.keyCode == KeyEvent.KEYCODE_ENTER || event.keyCode == KeyEvent.KEYCODE_SEARCH) {
                        if (event.action == KeyEvent.ACTION_UP) {
                            // Blank or whitespace-only input becomes null, so no goodsName
                            // parameter is sent and the search is unfiltered.
                            goodsName =
                                getEditTextValue(findViewById<EditText>(R.id.etSearch), "etSearch").trim().let {
                                    it.ifEmpty { null }
                                }
                            goodsSortId = null
                            sortId = null
                            goodsNo = null
                            search()
                        }
                        return true
                    }
                    return false
                }
            })
        // Focusing the search box shows the classification panel over any results; the second case
        // in onBackPressed hides it again.
        findViewById<EditText>(R.id.etSearch).setOnFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    findViewById<LinearLayout>(R.id.layoutClassification).visibility = View.VISIBLE
                }
            }
        })
        // The classification lists are requested even when an intent code triggers an immediate
        // goods load.
        showLoading()
        goodsNo = intent.getStringExtra("code")
        // With a code, the box shows it and loadGoods runs directly with page still 1. Only the
        // goodsNo filter is set.
        if (goodsNo != null) {
            findViewById<EditText>(R.id.etSearch).setText(goodsNo)
            loadGoods()
        }
    }

    /**
     * Starts two independent requests whose results both go into sortList.
     */
    override fun showLoading() {
        super.showLoading()

        requestCount++
        HttpHelper.goodsClassificationThird(object : MyCallback<ClassificationBean>() {
            override fun onResponse(bean: ClassificationBean) {
                // Each request raises requestCount before it is sent and lowers it in both
                // onResponse and onFail, so the count returns to zero once every request has
                // answered.
                requestCount--
                sortList.addAll(bean.content.list)
            }

            override fun onFail(code: String, msg: String) {
                requestCount--
                ToastUtils.showToast(this@SearchGoodsForManageActivity, msg)
            }
        })
        // Each request raises the counter by one, so two requests here mean two decrements before
        // it returns to zero.
        requestCount++
        HttpHelper.shopSortList(object : MyCallback<ShopClassificationBean>() {
            override fun onResponse(bean: ShopClassificationBean) {
                requestCount--
                sortCount = bean.content.sortList.size
                // Inserted at index 0, so shop sorts lead whichever response arrives first;
                // sortCount is set from this list's size just above.
                sortList.addAll(0, bean.content.sortList)
            }

            override fun onFail(code: String, msg: String) {
                requestCount--
                ToastUtils.showToast(this@SearchGoodsForManageActivity, msg)
            }
        })
    }

    /**
     * Shows the results panel, then requests one page of 20 using the current filters.
     */
    private fun loadGoods() {
        findViewById<LinearLayout>(R.id.layoutClassification).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.layoutGoods).visibility = View.VISIBLE
        requestCount++
        val params = HashMap<String, String>().apply {
            put("limit", "20")
            // The offset is the number of rows already loaded, not page times 20. Page 1 sends
            // "0"; with 40 rows loaded, the next page sends "40".
            put("offset", if (page == 1) "0" else goodsList.size.toString())
            put("saleType", "3")
            goodsName?.let {
                put("goodsName", it)
            }
            goodsSortId?.let {
                put("goodsSortId", it)
            }
            sortId?.let {
                put("sortId", it)
            }
            goodsNo?.let {
                put("goodsNo", it)
            }
        }
        HttpHelper.shopGoodsList(params, object : MyCallback<GoodsListBean>() {
            override fun onResponse(bean: GoodsListBean) {
                requestCount--
                goodsAdapter.loadMore = bean.content.list.size >= 20
                // loadMore stays on only when a full page of 20 arrived; a reply with 19 rows ends
                // paging.
                if (page == 1) {
                    // Clearing happens even when the reply is empty, so a new search with no hits
                    // drops the old results.
                    goodsList.clear()
                }
                if (bean.content.list.isNotEmpty()) {
                    if (page == 1) {
                        goodsList.addAll(bean.content.list)
                        goodsAdapter.notifyDataSetChanged()
                    } else {
                        // Later pages go through the adapter's append instead of goodsList.addAll.
                        goodsAdapter.appendItems(bean.content.list)
                    }
                }
                // With no rows, the empty tip is shown, and the refresh removes rows left over
                // from an earlier search.
                if (goodsList.isEmpty()) {
                    findViewById<TextView>(R.id.tvEmptyTip).visibility = View.VISIBLE
                    findViewById<RelativeLayout>(R.id.layoutGoods).setBackgroundColor(Color.parseColor("#FFFFFF"))
                    findViewById<TextView>(R.id.tvEmptyTip).text = "没有找到搜索的商品哦！"
                    goodsAdapter.notifyDataSetChanged()
                } else {
                    findViewById<RelativeLayout>(R.id.layoutGoods).setBackgroundColor(Color.parseColor("#F5F6FA"))
                    findViewById<TextView>(R.id.tvEmptyTip).visibility = View.GONE
                }
            }

            override fun onFail(code: String, msg: String) {
                requestCount--
                ToastUtils.showToast(this@SearchGoodsForManageActivity, msg)
            }
        })
    }

    override fun onClick(v: View?) {
        when (v) {
            // Same filter reset as the keyboard search: only the typed name is used.
            tvTitleRight -> {
                goodsName =
                    getEditTextValue(findViewById<EditText>(R.id.etSearch), "etSearch").trim().let {
                        it.ifEmpty { null }
                    }
                goodsSortId = null
                sortId = null
                goodsNo = null
                search()
            }
        }
    }

    /**
     * Sends the given status for the row, then shows the server message on both success and
     * failure.
     */
    private fun changeStatus(position: Int, status: String) {
        val item = goodsList[position]
        val params = HashMap<String, String>().apply {
            put("status", status)
            put("goodsId", item.id)
        }
        HttpHelper.changeGoodsStatus(params, object : StringCallback() {

            override fun onResponse(json: JSONObject, msg: String) {
                ToastUtils.showToast(this@SearchGoodsForManageActivity, msg)
                // Only "1" and "9" change local state; any other status only shows the message.
                when (status) {
                    "1" -> {
                        // The row is marked status "1" and its label is replaced locally, without
                        // reloading the list.
                        item.status = "1"
                        item.statusDict = "待审核"
                        goodsAdapter.notifyItemChanged(position)
                    }
                    "9" -> {
                        // Removal shifts later positions, so the whole list is redrawn.
                        goodsList.removeAt(position)
                        goodsAdapter.notifyDataSetChanged()
                    }
                }
            }

            override fun onFail(code: String, msg: String) {
                ToastUtils.showToast(this@SearchGoodsForManageActivity, msg)
            }
        })
    }

    override fun getTitleBarLayoutId() = R.layout.layout_title_bar_search_goods

    override fun getContentLayoutId() = R.layout.activity_search_goods_for_manage

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads from page 1 with the current filters so the edited row shows what was saved.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) search()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Back from the results returns to the panel, unless the screen was opened with a code.
        // Any other search nulls goodsNo, so after one the panel comes back.
        if (findViewById<LinearLayout>(R.id.layoutClassification).visibility == View.GONE && goodsNo == null) {
            findViewById<LinearLayout>(R.id.layoutClassification).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.layoutGoods).visibility = View.GONE
            return
        }
        // Both panels are visible only after the search box gained focus over results; back then
        // closes the panel and keyboard but stays on the screen.
        if (findViewById<LinearLayout>(R.id.layoutClassification).visibility == View.VISIBLE
            && findViewById<RelativeLayout>(R.id.layoutGoods).visibility == View.VISIBLE
        ) {
            findViewById<LinearLayout>(R.id.layoutClassification).visibility = View.GONE
            DeviceUtils.hideSoftInput(this, findViewById<EditText>(R.id.etSearch))
        } else {
            // Any other state leaves the screen.
            super.onBackPressed()
        }
    }

    /**
     * Example with sortCount 3: positions 0 to 2 set sortId, and position 3 or higher sets
     * goodsSortId.
     */
    override fun onItemClick(view: View?, position: Int) {
        val bean = sortList[position]
        // Shop sorts are placed first in sortList, the goods classifications follow them
        if (position > sortCount - 1) {
            goodsSortId = bean.id
            sortId = null
        } else {
            sortId = bean.id
            goodsSortId = null
        }
        goodsName = null
        goodsNo = null
        // The box shows the chip name, but goodsName stays null, so the text is not sent as a
        // filter.
        findViewById<EditText>(R.id.etSearch).setText(bean.sortName)
        search()
    }

    /**
     * Every search path ends here; it resets paging so loadGoods replaces the list.
     */
    private fun search() {
        DeviceUtils.hideSoftInput(this, findViewById<EditText>(R.id.etSearch))
        page = 1
        loadGoods()
    }

    override fun hideStatus() {
        super.hideStatus()
        // Redraws the chips so rows that showLoading's callbacks added to sortList appear.
        classificationAdapter.notifyDataSetChanged()
    }

}
