/*
 * Runs a goods-management screen with two tabs, on sale and warehouse, held as two fragments in
 * one container, plus title-bar actions for search, QR scanning and adding goods. initData adds
 * both fragments, sends every click to onClick and then calls showLoading, which starts two
 * requests that fill sortList. Shop sorts are put at the front of sortList and goods sorts at the
 * end. The sort picker reads that list, and its listener passes the chosen id to rankGoods, which
 * sends it with the saleType set by the last tab click.
 */
package com.dorraro.tuxiaoliu.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.base.BaseActivity
import com.dorraro.tuxiaoliu.base.BaseFragment
import com.dorraro.tuxiaoliu.bean.ClassificationBean
import com.dorraro.tuxiaoliu.bean.ShopClassificationBean
import com.dorraro.tuxiaoliu.bean.SortListBean
import com.dorraro.tuxiaoliu.fragment.ManageGoodsNoListFragment
import com.dorraro.tuxiaoliu.fragment.ManageGoodsSaleFragment
import com.dorraro.tuxiaoliu.net.HttpHelper
import com.dorraro.tuxiaoliu.net.MyCallback
import com.dorraro.tuxiaoliu.net.StringCallback
import com.dorraro.tuxiaoliu.util.ToastUtils
import kotlinx.android.synthetic.main.activity_manage_goods.*
import org.jetbrains.anko.intentFor
import org.json.JSONObject

class ManageGoodsActivity : BaseActivity(), View.OnClickListener {

    private lateinit var fragmentNoList: BaseFragment
    private lateinit var fragmentSale: BaseFragment
    /**
     * Read lazily from the launching intent, defaulting to 0; only the value 1 changes the
     * start-up tab, in initData.
     */
    private val selectIndex by lazy {
        intent.getIntExtra("selectIndex", 0)
    }

    /**
     * Holds shop sorts at indices 0 until shopSortCount minus 1, then goods sorts. The two
     * responses may arrive in either order, and the shop sorts still end up first because they are
     * inserted at index 0.
     */
    private  val sortList = ArrayList<SortListBean>()
    /**
     * Starts as "1" to match the on-sale tab selected in initData; only the tab clicks in onClick
     * change it.
     */
    private var saleType = "1"
    private var shopSortCount = 1

    /**
     * Indices at or above shopSortCount are goods sorts and pass the entry's id as goodsSortId,
     * lower indices are shop sorts and pass it as shopSortId. Until the shop sort response arrives,
     * shopSortCount stays 1, so only index 0 falls in the lower range.
     */
    private val sortPickerListener = OnOptionsSelectListener { options1, options2, options3, v ->
        val bean = sortList[options1]
        // Example with 3 shop sorts and 5 goods sorts: picking index 4 gives 4 > 2, so the id goes
        // out as goodsSortId; index 2 gives 2 > 2 false, so it goes out as shopSortId. An empty
        // shop list sets shopSortCount to 0, and then every index counts as a goods sort.
        if (options1 > shopSortCount - 1) {
            rankGoods(this, null, bean.id)
        } else {
            rankGoods(this, bean.id, null)
        }
    }

    override fun onClick(v: View) {
        when (v) {
            tvTitle -> {  //搜索
                startActivity(SearchGoodsForManageActivity.newIntent(this, null))
            }
            tvTitleRight -> { //扫码添加
                // Request code 1 is the only case handled in onActivityResult, where the scan
                // result is read.
                startActivityForResult(intentFor<CaptureActivity>(), 1)
            }
            vSale -> {  //销售中
                saleType = "1"
                vSale.isSelected = true
                vNoList.isSelected = false
                supportFragmentManager.beginTransaction().show(fragmentSale).commit()
                supportFragmentManager.beginTransaction().hide(fragmentNoList).commit()
            }
            vNoList -> { //仓库中
                saleType = "2"
                vSale.isSelected = false
                vNoList.isSelected = true
                supportFragmentManager.beginTransaction().show(fragmentNoList).commit()
                supportFragmentManager.beginTransaction().hide(fragmentSale).commit()
            }
            vSort -> {  //选择排序分类
                // The picker is built again on every click, so it shows whatever sortList holds at
                // that moment. It can be partial or empty while the requests are still pending.
                val pickerView = OptionsPickerBuilder(this, sortPickerListener)
                        .setTitleText("选择排序分类")
                        .setSelectOptions(3, 3, 3)
                        .setDecorView(window.decorView.findViewById<View>(android.R.id.content) as ViewGroup)
                        .setLineSpacingMultiplier(2f)
                        .build<SortListBean>()
                pickerView.setPicker(sortList)
                pickerView.show()
            }
            vAddGoods -> { //添加商品
                startActivity(AddGoodsActivity.newIntent(this, ""))
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled scan or an empty result intent ends here without any message to the user.
        if (resultCode != Activity.RESULT_OK || data == null) {
            //result为空
            return
        } else {
            when (requestCode) {
                1 -> {//二维码返回
                    val resultString = data.getStringExtra("result_string") ?: ""
                    // A missing or empty scan result shows the invalid-code toast instead of opening
                    // the search.
                    if (resultString.isEmpty()) {
                        ToastUtils.showToast(this, getString(R.string.invalid_code))
                    } else {
                        startActivity(SearchGoodsForManageActivity.newIntent(this, resultString))
                    }
                }
            }
        }
    }

    override fun getTitleBarLayoutId(): Int {
        return R.layout.layout_title_bar_manage_goods
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_manage_goods
    }

    override fun initData(savedInstanceState: Bundle?) {
        //默认选中销售中
        vSale.isSelected = true

        fragmentSale = ManageGoodsSaleFragment()
        fragmentNoList = ManageGoodsNoListFragment()
        // Both fragments are added to the same container, the warehouse one hidden behind the
        // on-sale tab. Tab switching later only shows or hides them, so each keeps its state.
        supportFragmentManager.beginTransaction()
                .add(R.id.content, fragmentNoList)
                .add(R.id.content, fragmentSale)
                .hide(fragmentNoList)
                .commit()

        tvTitle.setOnClickListener(this)
        tvTitleRight.setOnClickListener(this)
        vSale.setOnClickListener(this)
        vNoList.setOnClickListener(this)
        vSort.setOnClickListener(this)
        vAddGoods.setOnClickListener(this)
        // performClick runs the vNoList branch of onClick, which sets saleType to "2" and queues
        // the show and hide transactions after the add transaction above.
        if (selectIndex == 1) {
            vNoList.performClick()
        }
        
        // showLoading is overridden below, so this call both shows the loading state and starts
        // fetching the sort lists.
        showLoading()
    }

    override fun showLoading() {
        super.showLoading()
        // Each request adds one here and subtracts one in whichever callback runs, so requestCount
        // counts the requests this method has started that are still pending.
        requestCount++
        HttpHelper.shopSortList(object : MyCallback<ShopClassificationBean>() {
            override fun onFail(code: String, msg: String) {
                requestCount--
                ToastUtils.showToast(this@ManageGoodsActivity, msg)
            }

            override fun onResponse(bean: ShopClassificationBean) {
                //本店分类
                requestCount--
                shopSortCount = bean.content.sortList.size
                sortList.addAll(0, bean.content.sortList)
            }
        })

        requestCount++
        HttpHelper.goodsClassificationThird(object : MyCallback<ClassificationBean>() {
            override fun onFail(code: String, msg: String) {
                requestCount--
                ToastUtils.showToast(this@ManageGoodsActivity, msg)
            }

            override fun onResponse(bean: ClassificationBean) {
                requestCount--
                sortList.addAll(bean.content.list)
            }
        })
    }

    companion object {
        /**
         * The selectIndex extra written here is the one read by the lazy selectIndex property.
         */
        fun newIntent(context: Context, selectIndex: Int): Intent =
            Intent(context, ManageGoodsActivity::class.java).putExtra("selectIndex", selectIndex)

        /**
         * Lives in the companion, so it takes the activity as a parameter to read its saleType and
         * to show toasts. The picker listener always passes exactly one id and leaves the other
         * null.
         */
        fun rankGoods(activity: ManageGoodsActivity, shopSortId: String?, goodsSortId: String?) {
            // A LinkedHashMap keeps the parameters in the order they are put in.
            val map = LinkedHashMap<String, String>()
            if (shopSortId != null) {
                map["shopSortId"] = shopSortId
            }
            if (goodsSortId != null) {
                map["goodsSortId"] = goodsSortId
            }
            // The tab shown: "1" on sale, "2" in the warehouse
            map["saleType"] = activity.saleType
            HttpHelper.goodsRank(map, object : StringCallback() {

                // Both success and failure only show the server message. Nothing in the activity
                // or its fragments is refreshed here.
                override fun onResponse(json: JSONObject, msg: String) {
                    ToastUtils.showToast(activity, msg)
                }

                override fun onFail(code: String, msg: String) {
                    ToastUtils.showToast(activity, msg)
                }
            })

        }


    }
}
