/*
 * Runs the home tab: it lays out a banner carousel, a four-column category grid and a notice
 * flipper, fills them from three home requests, and routes taps on the header shortcuts to other
 * screens. initViews wires the views first. It then sends the requests through onRetry, checks for
 * a newer app version and registers for bind events. For a signed-in user it may also prompt, at
 * most once a day, to bind a phone or WeChat, and then sends a second round through loadPage.
 * Every request callback shares requestCount, and the pull-to-refresh ends when that count returns
 * to zero. A WeChat auth started from the prompt comes back as an event, and that event is passed
 * on to the bind request, which marks the user as bound.
 */
package com.dorraro.tuxiaoliu.fragment

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.activity.CaptureActivity
import com.dorraro.tuxiaoliu.activity.ClassificationActivity
import com.dorraro.tuxiaoliu.activity.CouponActivity
import com.dorraro.tuxiaoliu.activity.ModifyPhoneActivity
import com.dorraro.tuxiaoliu.activity.MsgActivity
import com.dorraro.tuxiaoliu.activity.MyInfoActivity
import com.dorraro.tuxiaoliu.activity.MyOrderListActivity
import com.dorraro.tuxiaoliu.activity.SignActivity
import com.dorraro.tuxiaoliu.activity.WebActivity
import com.dorraro.tuxiaoliu.adapter.HomeClassificationAdapter
import com.dorraro.tuxiaoliu.adapter.VideoImageAdapter
import com.dorraro.tuxiaoliu.base.BaseFragment
import com.dorraro.tuxiaoliu.bean.BannerBean
import com.dorraro.tuxiaoliu.bean.HomeBannerBean
import com.dorraro.tuxiaoliu.bean.HomeClassificationBean
import com.dorraro.tuxiaoliu.bean.NewVersionBean
import com.dorraro.tuxiaoliu.event.WXBindEvent
import com.dorraro.tuxiaoliu.listener.OnCustomRefreshListener
import com.dorraro.tuxiaoliu.listener.OnItemClickListener
import com.dorraro.tuxiaoliu.model.UserInfo
import com.dorraro.tuxiaoliu.net.HttpHelper
import com.dorraro.tuxiaoliu.net.MyCallback
import com.dorraro.tuxiaoliu.net.StringCallback
import com.dorraro.tuxiaoliu.util.DeviceUtils
import com.dorraro.tuxiaoliu.util.JumpProtocolsHelper
import com.dorraro.tuxiaoliu.util.RefreshHelper
import com.dorraro.tuxiaoliu.util.ToastUtils
import com.dorraro.tuxiaoliu.util.Utils
import com.dorraro.tuxiaoliu.util.VersionUtils
import com.dorraro.tuxiaoliu.util.gson
import com.dorraro.tuxiaoliu.util.loadCircle
import com.dorraro.tuxiaoliu.util.needLogin
import com.dorraro.tuxiaoliu.weight.CustomRefreshLayout
import com.dorraro.tuxiaoliu.weight.TipDialog
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnPageChangeListener

import kotlin.properties.Delegates

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

/**
 * Acts as its own click, grid-item and refresh listener, so the views, the grid adapter and
 * RefreshHelper all call back into this one instance.
 */
class HomeFragment : BaseFragment(), View.OnClickListener, OnItemClickListener, OnCustomRefreshListener {
    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    /**
     * Assigned in initViews before onRetry runs; the classification callback and onItemClick both
     * rely on that order.
     */
    private lateinit var adapter: HomeClassificationAdapter

    /**
     * This is lazy so the view lookup waits until the view exists. It is first read when
     * requestCount drops back to zero, which only happens inside a network callback; an answer
     * that comes after the tab host has dropped the view (another tab was chosen) leaves it alone.
     */
    private val refreshHelper by lazy {
        RefreshHelper(requireView().findViewById<CustomRefreshLayout>(R.id.refreshLayout), this)
    }
    /**
     * Replaced by a new adapter on every banner response rather than updated in place.
     */
    private lateinit var bannerAdapter: VideoImageAdapter
    /**
     * Handed to the grid adapter by reference in initViews, so clearing and refilling it in the
     * classification callback changes what the grid shows once it is notified.
     */
    private val sortList = ArrayList<HomeClassificationBean.ContentBean.SortListBean>()

    // number of home requests still running; the refresh ends once all have returned
    private var requestCount by Delegates.observable(0) { _, _, newValue ->
        if (newValue <= 0 && view != null) {
            refreshHelper.finishRefresh()
        }
    }

    override fun initViews() {
        // With a blank face URL, the avatar keeps whatever the layout gives it.
        if(UserInfo.getInstance().faceUrl.isNotBlank()){
            requireView().findViewById<ImageView>(R.id.ivAvatar).loadCircle(UserInfo.getInstance().faceUrl)
        }
        requireView().findViewById<LinearLayout>(R.id.vAvatar).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.vCalendar).setOnClickListener(this)

        val layoutParams = requireView().findViewById<Banner<BannerBean, VideoImageAdapter>>(R.id.banner).layoutParams
        // Height is 172.8/316.8, which is 6/11 of the screen width, truncated by toInt: a 1080 px
        // wide screen gives 1080 * 6 / 11 = 589.09, so 589 px.
        layoutParams.height = (DeviceUtils.getScreenWidth(requireContext()) * 172.8 / (316.8)).toInt()
        requireView().findViewById<Banner<BannerBean, VideoImageAdapter>>(R.id.banner).layoutParams = layoutParams

        requireView().findViewById<Banner<BannerBean, VideoImageAdapter>>(R.id.banner).setBannerGalleryEffect(
            11,
            12,
            0.830f
        ).setIndicator(requireView().findViewById<CircleIndicator>(R.id.indicator),false)
        requireView().findViewById<Banner<BannerBean, VideoImageAdapter>>(R.id.banner).addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        requireView().findViewById<TextView>(R.id.vScan).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.vCoupon).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.vDetail).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.vMsg).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.vSign).setOnClickListener(this)
        adapter = HomeClassificationAdapter()
        adapter.items = sortList
        adapter.setOnItemClickListener(this)
        // Four categories per row.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(requireContext(), 4)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // First round of the three home requests; requestCount rises to 3 here.
        onRetry()
        // Sends the current appVersionCode; the answer's appVersion object is then compared by its
        // bundleId, not by versionCode.
        HttpHelper.getLatestVersion(UserInfo.getInstance().appVersionCode.toString(), object : StringCallback() {
            override fun onFail(code: String, msg: String) {
                ToastUtils.showToast(context, msg)
            }

            override fun onResponse(json: JSONObject, msg: String) {
                val bean = gson.fromJson(json.getJSONObject("appVersion").toString(), NewVersionBean::class.java)
                // Only a strictly greater bundleId counts as newer; an equal or lower one ends
                // here without any message.
                if (bean.bundleId > UserInfo.getInstance().appVersionCode) {
                    val force = bean.forceUpdate == "1"
                    // A forced update is shown every time; an optional one is shown only when
                    // tipUpdate differs from today's yyyy-MM-dd string, so at most once per
                    // calendar day.
                    val showDialog = if (force) {
                        true
                    } else {
                        Utils.formatTimestamp(System.currentTimeMillis().toString(), "yyyy-MM-dd") != UserInfo.getInstance().tipUpdate
                    }
                    if (showDialog) {
                        VersionUtils.showUpdateDialog(
                            context,
                            bean.versionCode,
                            bean.updateComment,
                            bean.downloadUrl,
                            force
                        )

                        // Today is stored even for a forced update; the forced branch never reads
                        // it, so it only quiets optional prompts for the rest of the day.
                        UserInfo.getInstance().tipUpdate =
                            Utils.formatTimestamp(System.currentTimeMillis().toString(), "yyyy-MM-dd")
                    }
                }
            }
        })
        // Registration happens before the token check below, so signed-out users still receive
        // events, and only once: the view is made again each time the tab comes back, and
        // onDestroy unregisters in every case.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        // Without a token, the bind prompts and the second loadPage round are skipped. The first
        // onRetry round above has already been sent.
        if (UserInfo.getInstance().token.isEmpty()) {
            return
        }
        // The phone prompt appears only while no phone is stored and the prompt was not cancelled
        // earlier today.
        if (UserInfo.getInstance().phone.isEmpty()) {
            if (Utils.formatTimestamp(System.currentTimeMillis().toString(), "yyyy-MM-dd") != UserInfo.getInstance().tipBindPhone) {
                val dialog = TipDialog.newInstance("绑定手机号以便您能及时收到订单小票及商户优惠", "去绑定")
                dialog.setCallback(object : TipDialog.Callback {
                    // Confirm records no date, so while phone stays empty the prompt returns the
                    // next time the view is built.
                    override fun onConfirm() {
                        dialog.dismiss()
                        startActivity(Intent(context, ModifyPhoneActivity::class.java))
                    }

                    // Storing today's date here makes the check above skip the prompt for the rest
                    // of that day.
                    override fun onCancel() {
                        UserInfo.getInstance().tipBindPhone =
                            Utils.formatTimestamp(System.currentTimeMillis().toString(), "yyyy-MM-dd")
                    }
                })
                dialog.setDismissable(false)
                // Both bind prompts use the tag "wx", and both can be shown in the same pass.
                dialog.show(requireFragmentManager(), "wx")
            }
        }
        // Same daily rule as the phone prompt, keyed on tipBindWx instead of tipBindPhone.
        if (!UserInfo.getInstance().wechat) {
            if (Utils.formatTimestamp(System.currentTimeMillis().toString(), "yyyy-MM-dd") != UserInfo.getInstance().tipBindWx) {
                val dialog = TipDialog.newInstance("绑定微信以便您能及时收到订单小票及商户优惠", "去绑定")
                dialog.setCallback(object : TipDialog.Callback {
                    override fun onConfirm() {
                        dialog.dismiss()
                        // Asks the WeChat SDK for the snsapi_userinfo scope; the reply is not read
                        // here but arrives later as a WXBindEvent in onEvent.
                        WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID").let {
                            val req = SendAuth.Req()
                            req.scope = "snsapi_userinfo"
                            // the state carries this fragment's class name so the bind event comes back here
                            req.state = this@HomeFragment.javaClass.name
                            req.transaction = "bind"
                            it.sendReq(req)
                        }
                    }

                    override fun onCancel() {
                        UserInfo.getInstance().tipBindWx =
                            Utils.formatTimestamp(System.currentTimeMillis().toString(), "yyyy-MM-dd")
                    }
                })
                dialog.setDismissable(false)
                dialog.show(requireFragmentManager(), "wx")
            }
        }
        // Second round: together with the first round from onRetry above, requestCount reaches 6,
        // and the refresh ends only after all six answers are back.
        loadPage("1")
    }

    /**
     * Sends the banner, classification and notice requests together. Each one adds one to
     * requestCount before it is sent, and its success and failure callbacks each remove one before
     * doing anything else, so the count returns to zero however the requests end.
     */
    override fun onRetry() {
        requestCount++
        HttpHelper.homeBanner(object : MyCallback<HomeBannerBean>() {
            override fun onFail(code: String, msg: String) {
                requestCount--
                context?.let { ToastUtils.showToast(it, msg) }
            }

            override fun onResponse(bean: HomeBannerBean) {
                // Decremented before the view check so that a late answer still settles the count.
                requestCount--
                if (view == null) return
                // Rounds the banner corners by 8dp converted to pixels, using setBannerRound below
                // Lollipop and setBannerRound2 from Lollipop on.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    requireView().findViewById<Banner<BannerBean, VideoImageAdapter>>(R.id.banner).setBannerRound(DeviceUtils.dp2px(context, 8f))
                } else {
                    requireView().findViewById<Banner<BannerBean, VideoImageAdapter>>(R.id.banner).setBannerRound2(DeviceUtils.dp2px(context, 8f))
                }

                val banners = bean.content.list
                // Setting an adapter here is what lets onResume restart the banner, since onResume
                // starts it only when an adapter is present.
                bannerAdapter = VideoImageAdapter(banners, false, 2)
                bannerAdapter.radius = 8
                requireView().findViewById<Banner<BannerBean, VideoImageAdapter>>(R.id.banner).setAdapter(bannerAdapter)
                requireView().findViewById<Banner<BannerBean, VideoImageAdapter>>(R.id.banner).start()
            }
        })

        requestCount++
        HttpHelper.homeClassification(object : MyCallback<HomeClassificationBean>() {
            override fun onFail(code: String, msg: String) {
                requestCount--
                context?.let { ToastUtils.showToast(it, msg) }
            }

            override fun onResponse(bean: HomeClassificationBean) {
                // This callback touches no view, only the shared list and adapter, so it needs no
                // view check.
                requestCount--
                sortList.clear()
                sortList.addAll(bean.content.sortList)
                adapter.notifyDataSetChanged()
            }
        })

        requestCount++
        HttpHelper.homeNotice(object : StringCallback() {
            override fun onFail(code: String, msg: String) {
                requestCount--
                context?.let { ToastUtils.showToast(it, msg) }
            }

            override fun onResponse(json: JSONObject, msg: String) {
                requestCount--
                if (view == null) return
                // optJSONArray gives null when "list" is missing or is not an array, and then the
                // flipper is left as it was.
                val array = json.optJSONArray("list")
                array?.apply {
                    // Old rows are stopped and removed first, so a repeated refresh replaces the
                    // notices instead of appending to them.
                    requireView().findViewById<ViewFlipper>(R.id.viewFlipper).stopFlipping()
                    requireView().findViewById<ViewFlipper>(R.id.viewFlipper).removeAllViews()
                    for (i in 0 until this.length()) {
                        val jo = this.getJSONObject(i)
                        // This local view shadows the fragment's view inside the loop; the
                        // requireView calls still reach the fragment's own view.
                        val view = View.inflate(context, R.layout.item_home_msg, null)
                        val textView = view.findViewById<TextView>(R.id.text)
                        textView.setText(jo.getString("title"))

                        val jumpUrl = jo.getString("jumpUrl")
                        // The whole row takes the tap whatever jumpUrl holds; only the jump button
                        // and the divider below depend on it being non-empty.
                        view.setOnClickListener {
                            JumpProtocolsHelper.handleProtocol(context, jumpUrl)
                        }
                        val btnJump = view.findViewById<TextView>(R.id.btnJump)
                        val divider = view.findViewById<View>(R.id.vLine)
                        if (jumpUrl == null || jumpUrl.isEmpty()) {
                            btnJump.visibility = View.GONE
                            divider.visibility = View.GONE
                        } else {
                            btnJump.visibility = View.VISIBLE
                            divider.visibility = View.VISIBLE
                        }
                        requireView().findViewById<ViewFlipper>(R.id.viewFlipper).addView(view)
                    }
                    // The flipper is shown and started only after all rows have been added.
                    requireView().findViewById<ViewFlipper>(R.id.viewFlipper).visibility = View.VISIBLE
                    requireView().findViewById<ViewFlipper>(R.id.viewFlipper).startFlipping()
                }
            }
        })
    }

    /**
     * Handles only the scanner result, which onClick starts with request code 2; cancelled results
     * and other request codes are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 2) {
                // A missing extra is treated the same as an empty one.
                val text = data.getStringExtra("result_string") ?: ""
                if (text.isEmpty()) {
                    ToastUtils.showToast(requireContext(), getString(R.string.invalid_code))
                } else {
                    // When handleProtocol returns false, the raw scanned text is shown as a toast
                    // instead.
                    if (!JumpProtocolsHelper.handleProtocol(context, text)) {
                        ToastUtils.showToast(context, text)
                    }
                }
            }
        }
    }

    /**
     * Matches the clicked view against each view looked up again by id. The calendar and scan
     * entries open without a login check, while the others return early when needLogin() reports
     * true.
     */
    override fun onClick(v: View) {
        when (v) {
            requireView().findViewById<LinearLayout>(R.id.vAvatar) -> {
                if (needLogin()) return
                startActivity(MyInfoActivity.createIntent(context))
            }
            requireView().findViewById<ImageView>(R.id.vCalendar) -> {
                // The calendar page is built from HttpHelper.HOST with an h5 subdomain over https.
                val url = "https://h5.${HttpHelper.HOST}/plugin/calendar/index.html"
                startActivity(WebActivity.newIntent(requireContext(), "日历", url))
            }
            requireView().findViewById<TextView>(R.id.vScan) -> {
                startActivityForResult(Intent(context, CaptureActivity::class.java), 2)
            }
            requireView().findViewById<TextView>(R.id.vCoupon) -> {
                if (needLogin()) return
                startActivity(CouponActivity.createIntent(requireContext(), 0))
            }
            requireView().findViewById<TextView>(R.id.vDetail) -> {
                if (needLogin()) return
                startActivity(Intent(requireContext(), MyOrderListActivity::class.java))
            }
            requireView().findViewById<RelativeLayout>(R.id.vMsg) -> {
                if (needLogin()) return
                startActivity(Intent().apply {
                    setClass(requireContext(), MsgActivity::class.java)
                })
            }
            requireView().findViewById<ImageView>(R.id.vSign) -> {
                if (needLogin()) return
                startActivity(Intent(requireContext(), SignActivity::class.java))
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops the banner while the tab is not in front.
        requireView().findViewById<Banner<BannerBean, VideoImageAdapter>>(R.id.banner).stop()
    }

    override fun onResume() {
        super.onResume()
        // The banner is restarted only after a banner response has set an adapter, so it never
        // starts empty.
        if (requireView().findViewById<Banner<BannerBean, VideoImageAdapter>>(R.id.banner).adapter != null) {
            requireView().findViewById<Banner<BannerBean, VideoImageAdapter>>(R.id.banner).start()
        }
    }

    override fun onItemClick(view: View?, position: Int) {
        // position indexes adapter.items, which is sortList, and the category's sortName and id go
        // to ClassificationActivity as the "name" and "id" extras.
        val name = adapter.items[position].sortName
        val id = adapter.items[position].id
        val intent = Intent().apply {
            setClass(requireContext(), ClassificationActivity::class.java)
            putExtra("name", name)
            putExtra("id", id)
        }
        startActivity(intent)
    }

    @Subscribe
    fun onEvent(event: Any) {
        when (event) {
            is WXBindEvent -> {
                if (event.tag == HomeFragment::class.java.name) {
                    val code = event.code
                    // The auth code is sent to the server under the key "wxcode".
                    val map = linkedMapOf("wxcode" to code)
                    HttpHelper.bindWechat(map, object : StringCallback() {
                        override fun onFail(code: String, msg: String) {
                            ToastUtils.showToast(context, msg)
                        }

                        override fun onResponse(json: JSONObject, msg: String) {
                            ToastUtils.showToast(context, msg)
                            // Marks the user as bound, so the WeChat prompt in initViews is
                            // skipped from then on.
                            UserInfo.getInstance().wechat = true
                        }
                    })
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this);
    }

    /**
     * The page argument is ignored: every call resends the three home requests through onRetry,
     * which adds three to requestCount.
     */
    override fun loadPage(page: String) {
        onRetry()
    }
}
