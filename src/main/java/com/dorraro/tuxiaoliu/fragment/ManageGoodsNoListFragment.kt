/*
 * Shows a paged list of shop goods fetched with saleType 2, 20 at a time, with an empty-state tip,
 * and lets the user delete, put up, edit or open stock tags for each row. initViews builds the
 * adapter, wires its callback and starts the first load through loadPage, which stores the page
 * and calls onRetry. onRetry queries HttpHelper.shopGoodsList and passes the list to
 * refreshHelper. Row actions go through changeGoodsStatus, which posts the new status and then
 * patches mAdapter.items in place instead of reloading. The request offset comes from page and the
 * adapter's item count, so mAdapter must be set in initViews before any load runs.
 */
package com.dorraro.tuxiaoliu.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.activity.AddGoodsActivity
import com.dorraro.tuxiaoliu.activity.StockTagActivity
import com.dorraro.tuxiaoliu.adapter.ManageGoodsNoListAdapter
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

class ManageGoodsNoListFragment : BaseFragment(), OnCustomRefreshListener, OnItemClickListener {

    /**
     * Lazy, so refreshLayout is looked up only on first use, once the fragment's view exists.
     */
    private val refreshHelper by lazy { RefreshHelper(refreshLayout, this) }
    private lateinit var mAdapter: ManageGoodsNoListAdapter
    private val search by lazy { arguments?.getBoolean("search") ?: false }

    /**
     * Optional filters from the arguments; a missing one is left out of the request, not sent
     * empty.
     */
    private val goodsName by lazy { arguments?.getString("goodsName") }
    private val goodsSortId by lazy { arguments?.getString("goodsSortId") }
    private val sortId by lazy { arguments?.getString("sortId") }

    /**
     * "1" means a fresh first page; any other value makes onRetry continue from the current item
     * count.
     */
    private var page = "1"

    override fun onRetry() {
        // First page starts at 0, later pages continue after the items already loaded
        val offset = if (page == "1") "0" else "${mAdapter.items.size}"
        val params = HashMap<String, String>()
        params["saleType"] = "2"
        params["limit"] = "20"
        // For example, with page "2" and 20 rows already shown, offset is "20".
        params["offset"] = offset
        goodsName?.let { params["goodsName"] = it }
        goodsSortId?.let { params["goodsSortId"] = it }
        sortId?.let { params["sortId"] = it }
        HttpHelper.shopGoodsList(params, object : MyCallback<GoodsListBean>() {
            override fun onFail(code: String, msg: String) {
                refreshHelper.finishRefresh()
                context?.let { ToastUtils.showToast(it, msg) }
            }

            override fun onResponse(data: GoodsListBean) {
                refreshHelper.setData(mAdapter, data.content.list)
                // Checked after setData, so the tip reflects the adapter's list after this
                // response is applied.
                if (mAdapter.items.isEmpty()) {
                    tvEmptyTip.visibility = View.VISIBLE
                    tvEmptyTip.text = "没有未上架的商品，快去上传吧！"
                } else {
                    tvEmptyTip.visibility = View.GONE
                }
            }
        })
    }

    /**
     * Sets page before onRetry, which reads it to choose the offset.
     */
    override fun loadPage(page: String) {
        this.page = page
        onRetry()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_manage_goods
    }

    override fun initViews() {
        mAdapter = ManageGoodsNoListAdapter()
        mAdapter.setOnItemClickListener(this)
        mAdapter.callback = callback
        recyclerView.adapter = mAdapter
        recyclerView.layoutManager = LinearLayoutManager(context)
        // The first load goes through loadPage so that page is reset before onRetry computes the
        // offset.
        loadPage("1")
    }

    /**
     * Positions passed in here index mAdapter.items directly.
     */
    private val callback = object : ManageGoodsNoListAdapter.Callback {
        override fun onDelete(position: Int) {
            val content = getString(R.string.tip_del)
            val tipDialog = TipDialog.newInstance(content, "")
            tipDialog.setCallback(object : TipDialog.Callback {
                override fun onConfirm() {
                    // Status "9" is the delete request, sent only after the user confirms;
                    // cancelling does nothing.
                    changeGoodsStatus(position, "9")
                }

                override fun onCancel() {
                }
            })
            tipDialog.show(requireFragmentManager(), "del")
        }

        override fun onGoodsClick(id: String) {
            startActivity(StockTagActivity.createIntent(context, id))
        }

        override fun onModify(position: Int) {
            val bean = mAdapter.items[position]
            startActivity(AddGoodsActivity.newIntent(context, bean.id))
        }

        override fun onUp(position: Int) {
            // Putting an item up sends status "1" at once, with no confirmation dialog.
            changeGoodsStatus(position, "1")
        }
    }

    private fun changeGoodsStatus(position: Int, status: String) {
        val bean = mAdapter.items[position]
        val params = HashMap<String, String>()
        params["status"] = status
        params["goodsId"] = bean.id
        HttpHelper.changeGoodsStatus(params, object : StringCallback() {
            override fun onFail(code: String, msg: String) {
                context?.let { ToastUtils.showToast(it, msg) }
            }

            override fun onResponse(json: JSONObject, msg: String) {
                ToastUtils.showToast(requireContext(), msg)
                // Only "1" and "9" change the local list; any other status leaves the rows as they
                // are.
                when (status) {
                    "1" -> {
                        // Marks the row as awaiting review locally so it updates without a
                        // refetch.
                        bean.status = "1"
                        bean.statusDict = "待审核"
                        mAdapter.notifyItemChanged(position)
                    }
                    "9" -> {
                        // Removing the row also shrinks the next page's offset by one, for example
                        // from 20 to 19.
                        mAdapter.items.removeAt(position)
                        mAdapter.notifyDataSetChanged()
                    }
                }
            }
        })
    }

    override fun onItemClick(view: View?, position: Int) {
    }
}
