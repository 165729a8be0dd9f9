/*
 * Shows a shop owner's business dashboard: a flipping notice strip, a sales slogan, a shop header,
 * a pay overlay and a four-column grid of navigation entries. initViews wires the views and calls
 * loadPage, which runs onRetry. onRetry fires four independent requests whose callbacks fill the
 * notice flipper, the slogan and the printer config string, and, through BusinessIndexCallback,
 * the shop header and nav grid. That callback reaches private state through the companion object's
 * helpers. Grid taps dispatch on each entry's type string to native screens, token-carrying web
 * pages or a bottom-sheet list, and screen results come back through onActivityResult.
 */
package com.dorraro.tuxiaoliu.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.activity.BusinessInfoActivity
import com.dorraro.tuxiaoliu.activity.CaptureActivity
import com.dorraro.tuxiaoliu.activity.GoodsSaleActivity
import com.dorraro.tuxiaoliu.activity.ManageGoodsActivity
import com.dorraro.tuxiaoliu.activity.SearchGoodsForLookActivity
import com.dorraro.tuxiaoliu.activity.StoreDetailActivity
import com.dorraro.tuxiaoliu.activity.StoreRenewalActivity
import com.dorraro.tuxiaoliu.activity.StreetActivity
import com.dorraro.tuxiaoliu.activity.WebActivity
import com.dorraro.tuxiaoliu.adapter.BusinessNavAdapter
import com.dorraro.tuxiaoliu.base.BaseFragment
import com.dorraro.tuxiaoliu.bean.BottomListBean
import com.dorraro.tuxiaoliu.bean.MeNavBean
import com.dorraro.tuxiaoliu.listener.OnCustomRefreshListener
import com.dorraro.tuxiaoliu.listener.OnItemClickListener
import com.dorraro.tuxiaoliu.model.UserInfo
import com.dorraro.tuxiaoliu.net.HttpHelper
import com.dorraro.tuxiaoliu.net.StringCallback
import com.dorraro.tuxiaoliu.util.JumpProtocolsHelper
import com.dorraro.tuxiaoliu.util.RefreshHelper
import com.dorraro.tuxiaoliu.util.ShareHelper
import com.dorraro.tuxiaoliu.util.ToastUtils
import com.dorraro.tuxiaoliu.weight.BottomListDialog
import com.dorraro.tuxiaoliu.weight.CustomRefreshLayout
import org.json.JSONObject

class BusinessFragment : BaseFragment(),
    OnItemClickListener, View.OnClickListener,
    OnCustomRefreshListener {

    /**
     * Lazy so the helper is built on first use, after the view exists; requireView throws if it is
     * touched before the view is created.
     */
    private val refreshHelper by lazy { RefreshHelper(requireView().findViewById(R.id.refreshLayout), this) }

    /**
     * Backing list for the grid adapter, filled only by setupNavItems, so it stays empty until the
     * first business index answer; onItemClick indexes it by grid position.
     */
    private val navItems = ArrayList<MeNavBean>()

    /**
     * Never read here; loadPage ignores its page argument.
     */
    private var currentPage: String = ""

    /**
     * Starts all four requests at once; answers can arrive in any order, and each callback writes
     * only its own views or field.
     */
    override fun onRetry() {
        HttpHelper.getShopNotice(object : StringCallback() {
            override fun onFail(code: String, msg: String) {
                ToastUtils.showToast(requireContext(), msg)
            }

            override fun onResponse(json: JSONObject, msg: String) {
                if (view == null) return
                // A missing shopNotice array leaves the flipper as it was.
                val array = json.optJSONArray("shopNotice")
                if (array != null) {
                    // Stopping and clearing first makes a repeated onRetry replace the old notices
                    // instead of appending to them.
                    requireView().findViewById<ViewFlipper>(R.id.viewFlipper).stopFlipping()
                    requireView().findViewById<ViewFlipper>(R.id.viewFlipper).removeAllViews()
                    for (i in 0 until array.length()) {
                        val obj = array.getJSONObject(i)
                        val view: TextView = View.inflate(requireContext(), R.layout.item_business_msg, null) as TextView
                        view.text = obj.optString("title")
                        // Read per item so each notice's click opens its own protocol.
                        val jumpUrl = obj.optString("jumpUrl")
                        view.setOnClickListener {
                            JumpProtocolsHelper.handleProtocol(requireContext(), jumpUrl)
                        }
                        requireView().findViewById<ViewFlipper>(R.id.viewFlipper).addView(view)
                    }
                    requireView().findViewById<ViewFlipper>(R.id.viewFlipper).visibility = View.VISIBLE
                    requireView().findViewById<ViewFlipper>(R.id.viewFlipper).startFlipping()
                }
            }
        })
        // The slogan text sits two levels deep, under content and then content again.
        HttpHelper.getConfigByName("C_R_GOODS_SALE_SLOGAN", object : StringCallback() {
            override fun onFail(code: String, msg: String) {
                ToastUtils.showToast(requireContext(), msg)
            }

            override fun onResponse(json: JSONObject, msg: String) {
                if (view == null) return
                val obj = json.optJSONObject("content")
                if (obj != null) {
                    requireView().findViewById<TextView>(R.id.tvSlogan).text = obj.optString("content")
                }
            }
        })
        // Stores only the raw config text and touches no views; the text is parsed as JSON only
        // when the printer entry is tapped.
        HttpHelper.getConfigByName("APP_BUY_PRINTER_URL", object : StringCallback() {
            override fun onFail(code: String, msg: String) {
                ToastUtils.showToast(requireContext(), msg)
            }

            override fun onResponse(json: JSONObject, msg: String) {
                val obj = json.optJSONObject("content")
                if (obj != null) {
                    printUrl = obj.optString("content")
                }
            }
        })
        // This answer drives the header, the overlay, the refresh state and the nav grid.
        HttpHelper.businessIndex(BusinessIndexCallback(this))
    }

    override fun getLayoutId(): Int = R.layout.fragment_business

    override fun initViews() {
        // Pull-to-refresh starts off; BusinessIndexCallback turns it on only for a visible
        // fragment whose shop status is neither 5 nor 6.
        requireView().findViewById<CustomRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(requireContext(), 4)
        // The adapter is set only here, and setupNavItems calls notifyDataSetChanged on it, so
        // this must run before the first index answer is handled.
        adapter = BusinessNavAdapter()
        adapter.setItems(navItems)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter.setOnItemClickListener(this)
        requireView().findViewById<View>(R.id.vInfo).setOnClickListener(this)
        requireView().findViewById<View>(R.id.vStore).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvSale).setOnClickListener(this)
        // Replaced later by hideStatus on success or showNoInternet on failure in
        // BusinessIndexCallback.
        showLoading()
        loadPage("1")
    }

    /**
     * lateinit: reading it before initViews throws.
     */
    private lateinit var adapter: BusinessNavAdapter

    /**
     * Any page value leads to the same full reload through onRetry.
     */
    override fun loadPage(page: String) {
        onRetry()
    }

    /**
     * JSON text holding tip and jumpUrl; it stays null until the printer config answers, so an
     * earlier printer tap does nothing.
     */
    private var printUrl: String? = null

    /**
     * Only OK results count. Request code 2 is the barcode scan started from the code entry. Any
     * other code, such as 1 from the shop info screen or 999 from renewal, reloads the business
     * index so the header and overlay show the change.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2) {
                if (data != null) {
                    // A missing extra becomes an empty string, so both cases reach the same check.
                    val code = data.getStringExtra("result_string") ?: ""
                    // A missing or empty result gets the toast.
                    if (code.isEmpty()) {
                        ToastUtils.showToast(requireContext(),getString(R.string.invalid_code))
                        return
                    }
                    startActivity(SearchGoodsForLookActivity.createIntent(requireContext(), code))
                }
            } else {
                HttpHelper.businessIndex(BusinessIndexCallback(this))
            }
        }
    }

    override fun onClick(v: View?) {
        // Compares by identity against each view registered in initViews; a click from any other
        // view does nothing.
        if (v === requireView().findViewById<View>(R.id.vInfo)) {
            // Request code 1 makes an OK return reload the index in onActivityResult.
            startActivityForResult(BusinessInfoActivity.createIntent(requireContext()), 1)
        } else if (v === requireView().findViewById<View>(R.id.vStore)) {
            startActivity(StoreDetailActivity.createIntent(requireContext(), UserInfo.getInstance().shopId))
        } else if (v === requireView().findViewById<TextView>(R.id.tvSale)) {
            startActivity(Intent(requireContext(), GoodsSaleActivity::class.java))
        }
    }

    override fun onItemClick(view: View?, position: Int) {
        // A type with no branch below is ignored. The order, staff, vip, material and store
        // entries open web pages whose address carries the user's token.
        val navItem = navItems[position]
        when (navItem.type) {
            "purchase" -> startActivity(StreetActivity.createIntent(requireContext(),null))
            "order" -> startActivity(
                WebActivity.newIntent(
                    requireContext(),
                    "订单管理",
                    "https://shop.${HttpHelper.HOST}/#/order/order/token=${UserInfo.getInstance().token}"
                )
            )
            "staff" -> startActivity(
                WebActivity.newIntent(
                    requireContext(),
                    "员工管理",
                    "https://shop.${HttpHelper.HOST}/#/staffManage/staffManage/token=${UserInfo.getInstance().token}"
                )
            )
            "vip" -> {
                // Both entries carry URLs, so either choice opens a web page through
                // DialogCallback.
                val list = mutableListOf<BottomListBean>()
                list.add(BottomListBean("会员管理", "https://shop.${HttpHelper.HOST}/#/user/user/token=${UserInfo.getInstance().token}"))
                list.add(BottomListBean("会员推广", "https://shop.${HttpHelper.HOST}/#/user/promote/token=${UserInfo.getInstance().token}"))
                showBottomList(list)
            }
            "material" -> startActivity(
                WebActivity.newIntent(
                    requireContext(),
                    "推广素材",
                    "https://shop.${HttpHelper.HOST}/#/material/material/token=${UserInfo.getInstance().token}"
                )
            )
            "share" -> {
                val params = JSONObject()
                params.put("shopId", UserInfo.getInstance().shopId)
                // shopId goes as a JSON string; the cast requires the hosting context to be an
                // AppCompatActivity.
                ShareHelper.share(requireContext() as AppCompatActivity, "dp_shop_share_img", params.toString())
            }
            "store" -> {
                val list = mutableListOf<BottomListBean>()
                // The empty URL marks the native basic-info entry; DialogCallback opens
                // BusinessInfoActivity for it.
                list.add(BottomListBean("基本信息", ""))
                list.add(BottomListBean("轮播图管理", "https://shop.${HttpHelper.HOST}/#/store/banner/token=${UserInfo.getInstance().token}"))
                list.add(BottomListBean("店铺公告管理", "https://shop.${HttpHelper.HOST}/#/store/news/token=${UserInfo.getInstance().token}"))
                // The coupon entry needs shopIdentity "2", the same check that adds the purchase
                // entry in setupNavItems.
                if (UserInfo.getInstance().shopIdentity == "2") {
                    list.add(BottomListBean("分享优惠券管理", "https://shop.${HttpHelper.HOST}/#/store/storeCoupon/token=${UserInfo.getInstance().token}"))
                }
                showBottomList(list)
            }
            "printer" -> {
                printUrl?.let {
                    // Text that is not valid JSON makes this constructor throw.
                    val obj = JSONObject(it)
                    val tip = obj.optString("tip")
                    // The tip is shown only when it is non-empty, but the jump below is attempted
                    // either way, even with an empty jumpUrl.
                    if (tip.isNotEmpty()) {
                        ToastUtils.showToast(requireContext(),tip)
                    }
                    val jumpUrl = obj.optString("jumpUrl")
                    JumpProtocolsHelper.handleProtocol(requireContext(), jumpUrl)
                }
            }
            "code" -> {
                val intent = Intent(requireContext(), CaptureActivity::class.java)
                // Request code 2 sends the scan result to the barcode branch of onActivityResult.
                startActivityForResult(intent, 2)
            }
            "goods_manage" -> {
                val intent = Intent(requireContext(), ManageGoodsActivity::class.java)
                intent.putExtra("selectIndex", 0)
                startActivity(intent)
            }
        }
    }

    /**
     * The list goes to the dialog as Gson JSON under the "list" argument. The same list also goes
     * to DialogCallback, so a tapped position maps back to the matching bean.
     */
    private fun showBottomList(list: MutableList<BottomListBean>) {
        val json = Gson().toJson(list)
        val dialog = BottomListDialog()
        dialog.setCallback(DialogCallback(list,dialog))
        dialog.arguments = Bundle().apply {
            putString("list", json)
        }
        dialog.show(requireFragmentManager(), "bottom")
    }


    /**
     * Inner, so it can start activities from the fragment. Both outcomes dismiss the dialog.
     */
    inner class DialogCallback(
        private val list: MutableList<BottomListBean>,
        private val dialog: BottomListDialog
    ) : BottomListDialog.Callback {

        override fun onItemClick(position: Int) {
            dialog.dismiss()
            // The position must be within the list the dialog was built from.
            val bean = list[position]
            // An entry without a url opens the native shop info screen
            if (bean.url.isEmpty()) {
                startActivity(BusinessInfoActivity.createIntent(requireContext()))
            } else {
                // The entry's name becomes the web screen's title.
                startActivity(
                    WebActivity.newIntent(requireContext(), list[position].name, bean.url)
                )
            }
        }

        override fun onCancel() {
            dialog.dismiss()
        }
    }

    /**
     * Helpers take the fragment explicitly, so BusinessIndexCallback can reach its private fields
     * and views.
     */
    companion object {

        fun getRefreshHelper(fragment: BusinessFragment): RefreshHelper = fragment.refreshHelper

        /**
         * Runs only while the list is empty, so reloads after activity results add no duplicates,
         * and the shopUserType from the first answer alone decides the purchase entry. Insertion
         * order is grid order: nine entries, or ten with purchase.
         */
        fun setupNavItems(fragment: BusinessFragment, shopUserType: String) {
            if (fragment.navItems.isEmpty()) {
                fragment.navItems.add(MeNavBean("商品管理", R.mipmap.ic_business_nav_goods_manage, "goods_manage"))
                fragment.navItems.add(MeNavBean("店铺管理", R.mipmap.ic_business_nav_store, "store"))
                fragment.navItems.add(MeNavBean("员工管理", R.mipmap.ic_business_nav_staff, "staff"))
                fragment.navItems.add(MeNavBean("订单管理", R.mipmap.ic_business_nav_order, "order"))
                fragment.navItems.add(MeNavBean("会员管理", R.mipmap.ic_business_nav_vip, "vip"))
                fragment.navItems.add(MeNavBean("推广素材", R.mipmap.ic_business_nav_material, "material"))
                fragment.navItems.add(MeNavBean("购买打印机", R.mipmap.ic_business_nav_printer, "printer"))
                if (UserInfo.getInstance().shopIdentity == "2" && shopUserType == "1") {
                    fragment.navItems.add(MeNavBean("我要进货", R.mipmap.ic_business_nav_purchase, "purchase"))
                }
                fragment.navItems.add(MeNavBean("条码查询", R.mipmap.ic_business_nav_code, "code"))
                fragment.navItems.add(MeNavBean("店铺分享", R.mipmap.ic_business_nav_share, "share"))
                // Needed after the adds so the grid shows the entries.
                fragment.adapter.notifyDataSetChanged()
            }
        }

        fun setPrintUrl(fragment: BusinessFragment, url: String?) {
            fragment.printUrl = url
        }

        /**
         * Fills and shows the overlay; its button opens renewal with request code 999, which
         * reloads the index on an OK return.
         */
        fun showPayDialog(fragment: BusinessFragment, text: String, title: String) {
            fragment.requireView().findViewById<RelativeLayout>(R.id.dialog).findViewById<TextView>(R.id.tvContent).text = text
            fragment.requireView().findViewById<RelativeLayout>(R.id.dialog).findViewById<TextView>(R.id.tvOk).text = title
            // Setting even a null listener makes the overlay clickable, so taps on it stop there
            // instead of reaching the dashboard beneath.
            fragment.requireView().findViewById<RelativeLayout>(R.id.dialog).setOnClickListener(null)
            fragment.requireView().findViewById<RelativeLayout>(R.id.dialog).findViewById<TextView>(R.id.tvOk).setOnClickListener {
                fragment.startActivityForResult(StoreRenewalActivity.createIntent(fragment.requireContext()), 999)
            }
            fragment.requireView().findViewById<RelativeLayout>(R.id.dialog).visibility = View.VISIBLE
        }
    }
}
