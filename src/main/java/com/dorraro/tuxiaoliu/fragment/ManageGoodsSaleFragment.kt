/*
 * Shows the shop's goods that are on sale in a paged list and lets the seller act on each row.
 * RefreshHelper reports to this fragment as its refresh listener, and loadPage stores the page and
 * runs onRetry. onRetry asks HttpHelper.shopGoodsList for twenty items, adding whichever of the
 * goodsName, goodsSortId and sortId arguments are present, and hands the result to
 * RefreshHelper.setData. Adapter callbacks send delist, special-price and pin actions to the
 * server and change the row only after the server reports success. initViews must run before any
 * load, because onRetry reads mAdapter.
 */
package com.dorraro.tuxiaoliu.fragment

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.activity.AddGoodsActivity
import com.dorraro.tuxiaoliu.activity.GoodsDetailActivity
import com.dorraro.tuxiaoliu.activity.StockTagActivity
import com.dorraro.tuxiaoliu.adapter.ManageGoodsSaleAdapter
import com.dorraro.tuxiaoliu.base.BaseFragment
import com.dorraro.tuxiaoliu.bean.GoodsListBean
import com.dorraro.tuxiaoliu.listener.OnCustomRefreshListener
import com.dorraro.tuxiaoliu.listener.OnItemClickListener
import com.dorraro.tuxiaoliu.net.HttpHelper
import com.dorraro.tuxiaoliu.net.MyCallback
import com.dorraro.tuxiaoliu.net.StringCallback
import com.dorraro.tuxiaoliu.util.RefreshHelper
import com.dorraro.tuxiaoliu.util.ToastUtils
import com.dorraro.tuxiaoliu.weight.TipDialog
import kotlinx.android.synthetic.main.fragment_manage_goods.*
import org.json.JSONObject

class ManageGoodsSaleFragment : BaseFragment(), OnCustomRefreshListener, OnItemClickListener {
    /**
     * Lazy, so refreshLayout is read only on first use, after the layout's views exist; this
     * fragment is passed in as the listener that receives page requests.
     */
    private val refreshHelper: RefreshHelper by lazy {
        RefreshHelper(
            refreshLayout,
            this
        )
    }
    private lateinit var mAdapter: ManageGoodsSaleAdapter
    private val search: Boolean by lazy { arguments?.getBoolean("search") ?: false }
    /**
     * Each filter is read once from the arguments; missing arguments give null, and a null filter
     * is left out of the request map in onRetry.
     */
    private val goodsName: String? by lazy { arguments?.getString("goodsName") }
    private val goodsSortId: String? by lazy { arguments?.getString("goodsSortId") }
    private val sortId: String? by lazy { arguments?.getString("sortId") }

    /**
     * Only compared against "1" in onRetry to tell a first load from a later page.
     */
    private var page = "1"
    // index of the item opened for editing; removed when the edit screen returns RESULT_OK
    private var position = 0

    override fun onRetry() {
        // the first page starts at 0, later pages continue after the loaded items
        val offset = if (page == "1") {
            "0"
        } else {
            // With 40 items already loaded, a later page requests offset "40" with limit 20, which
            // is items 40 to 59.
            mAdapter.items.size.toString()
        }
        // saleType "1" and limit "20" are the same for every request; only offset and the optional
        // filters change.
        val map = hashMapOf(
            "saleType" to "1",
            "limit" to "20",
            "offset" to offset
        )
        goodsName?.let { map["goodsName"] = it }
        goodsSortId?.let { map["goodsSortId"] = it }
        sortId?.let { map["sortId"] = it }
        HttpHelper.shopGoodsList(map, object : MyCallback<GoodsListBean>() {
            override fun onFail(code: String, msg: String) {
                // Stops the refresh indicator so a failed load does not leave it spinning, and
                // shows the message only while the fragment still has a context.
                refreshHelper.stopRefresh()
                context?.let { ToastUtils.showToast(it, msg) }
            }

            override fun onResponse(t: GoodsListBean) {
                val content = t.content
                // Paging is left to RefreshHelper, which gets the adapter and the new list
                // together.
                refreshHelper.setData(mAdapter, content.list)

                // Checked after setData, so the empty tip reflects the adapter's list once the new
                // data has been applied.
                if (mAdapter.items.isEmpty()) {
                    tvEmptyTip.visibility = View.VISIBLE
                    tvEmptyTip.text = "还没有在售商品，快去上传吧！"
                } else {
                    tvEmptyTip.visibility = View.GONE
                }
            }
        })
    }

    override fun loadPage(page: String) {
        this.page = page
        onRetry()
    }

    override fun getLayoutId() = R.layout.fragment_manage_goods

    override fun initViews() {
        mAdapter = ManageGoodsSaleAdapter().apply {
            setOnItemClickListener(this@ManageGoodsSaleFragment)
            // callback is declared further down, but as a property initializer it is already set
            // before initViews runs.
            callback = this@ManageGoodsSaleFragment.callback
        }
        recyclerView.adapter = mAdapter
        recyclerView.layoutManager = LinearLayoutManager(context)

        // Loads the first page only once the adapter exists, since onRetry reads
        // mAdapter.items.
        loadPage("1")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // position was saved in onModify; any RESULT_OK result removes that row and redraws
            // the whole list.
            mAdapter.items.removeAt(position)
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * The position parameter hides the field of the same name, so the edit index is not changed
     * here.
     */
    override fun onItemClick(view: View?, position: Int) {
        val item = mAdapter.items[position]
        val id = item.id
        startActivity(GoodsDetailActivity.newIntent(context, id))
    }

    /**
     * Indices passed here are adapter positions at tap time; each handler reads the item from
     * items at that index.
     */
    private val callback = object : ManageGoodsSaleAdapter.Callback {
        override fun onDown(index: Int) {
            // The delist request goes out only when the dialog is confirmed; cancelling does
            // nothing.
            TipDialog.newInstance(getString(R.string.tip_down), "").apply {
                callback = object : TipDialog.Callback {
                    override fun onConfirm() {
                        val bean = mAdapter.items[index]
                        // Status "4" is sent together with the goods id of the row that was
                        // tapped.
                        val postDataMap = hashMapOf(
                            "status" to "4",
                            "goodsId" to bean.id
                        )
                        HttpHelper.changeGoodsStatus(postDataMap, object : StringCallback() {
                            override fun onFail(code: String, msg: String) {
                                this@ManageGoodsSaleFragment.context?.let { ToastUtils.showToast(it, msg) }
                            }

                            override fun onResponse(json: JSONObject, msg: String) {
                                // The row is removed only after the server accepts the change.
                                mAdapter.items.removeAt(index)
                                mAdapter.notifyDataSetChanged()
                            }
                        })
                    }

                    override fun onCancel() {
                    }
                }
            }.show(requireFragmentManager(), "down")
        }

        override fun onStockClick(id: String) {
            startActivity(StockTagActivity.createIntent(context, id))
        }

        override fun onModify(index: Int) {
            position = index
            val bean = mAdapter.items[index]
            startActivityForResult(AddGoodsActivity.newIntent(context, bean.id), 1)
        }

        // Cancelling and setting a special price share one toggle, because the request carries
        // only the goods id.
        override fun onCancelSpecialPrice(index: Int) {
            shopGoodsBargainChange(index)
        }

        override fun onSpecialPrice(index: Int) {
            shopGoodsBargainChange(index)
        }

        override fun onCancelTop(index: Int) {
            // Type "2" removes the item from the top and "1" pins it.
            shopGoodsTopChange(index, "2")
        }

        override fun onTop(index: Int) {
            shopGoodsTopChange(index, "1")
        }
    }

    private fun shopGoodsBargainChange(index: Int) {
        val bean = mAdapter.items[index]
        HttpHelper.shopGoodsBargainChange(bean.id, object : StringCallback() {
            override fun onFail(code: String, msg: String) {
                context?.let { ToastUtils.showToast(it, msg) }
            }

            override fun onResponse(json: JSONObject, msg: String) {
                ToastUtils.showToast(requireContext(), msg)
                // The local flag is flipped without reloading; "1" becomes "0", and any other
                // value becomes "1".
                bean.bargainFlag = if (bean.bargainFlag == "1") {
                    "0"
                } else {
                    "1"
                }
                // Only the changed row is redrawn.
                mAdapter.notifyItemChanged(index)
            }
        })
    }

    private fun shopGoodsTopChange(index: Int, type: String) {
        val bean = mAdapter.items[index]
        val postData = hashMapOf(
            "type" to type,
            "goodsId" to bean.id
        )
        HttpHelper.shopGoodsTopChange(postData, object : StringCallback() {
            override fun onFail(code: String, msg: String) {
                context?.let { ToastUtils.showToast(it, msg) }
            }

            override fun onResponse(json: JSONObject, msg: String) {
                ToastUtils.showToast(requireContext(), msg)
                // Type "2" sets topFlag to "0", and any other type sets it to "1", which matches
                // the type passed by onCancelTop or onTop.
                bean.topFlag = if (type == "2") {
                    "0"
                } else {
                    "1"
                }
                mAdapter.notifyItemChanged(index)
            }
        })
    }
}
