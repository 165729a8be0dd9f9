/*
 * Shows one shop's detail page. initData wires the click handlers, registers on the event bus and
 * requests the shop record. The response fills the banner, the notices, the address, the coupon
 * strip and a pager with one tab per goods category. The coordinates, phone number and coupon
 * fields it stores are read by later clicks, so a tap before the data arrives sees their starting
 * values. A login event and a successful result for request 11111 both open member verification
 * for the same shop.
 */
package com.dorraro.tuxiaoliu.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import com.amap.api.maps.MapsInitializer
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Poi
import com.amap.api.navi.AmapNaviPage
import com.amap.api.navi.AmapNaviParams
import com.amap.api.navi.AmapNaviType
import com.amap.api.navi.NaviSetting
import com.flyco.tablayout.listener.OnTabSelectListener
import com.google.android.material.appbar.AppBarLayout
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.adapter.MyFragmentStatePagerAdapter
import com.dorraro.tuxiaoliu.adapter.VideoImageAdapter
import com.dorraro.tuxiaoliu.base.BaseActivity
import com.dorraro.tuxiaoliu.base.BaseFragment
import com.dorraro.tuxiaoliu.bean.BannerBean
import com.dorraro.tuxiaoliu.bean.StoreDetailBean
import com.dorraro.tuxiaoliu.event.LoginEvent
import com.dorraro.tuxiaoliu.fragment.AllGoodsFragment
import com.dorraro.tuxiaoliu.fragment.ChildGoodsFragment
import com.dorraro.tuxiaoliu.model.UserInfo
import com.dorraro.tuxiaoliu.net.HttpHelper
import com.dorraro.tuxiaoliu.net.MyCallback
import com.dorraro.tuxiaoliu.util.DeviceUtils
import com.dorraro.tuxiaoliu.util.JumpProtocolsHelper
import com.dorraro.tuxiaoliu.util.ShareHelper
import com.dorraro.tuxiaoliu.util.ToastUtils
import com.youth.banner.Banner
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.listener.OnPageChangeListener

import kotlinx.android.synthetic.main.activity_base.layoutBarBase
import kotlinx.android.synthetic.main.activity_store_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

import qiu.niorgai.StatusBarCompat

class StoreDetailActivity : BaseActivity(), View.OnClickListener {

    /**
     * These are filled from the first coupon in the response; coupon clicks read couponId and
     * activityUrl.
     */
    private var couponId: String? = null
    private var taskId: String? = null
    /**
     * This is set only when the first coupon's status is "0". While it is non-null, a coupon click
     * opens this URL instead of the coupon detail.
     */
    private var activityUrl: String? = null

    /**
     * The id is read on first use from the "id" extra that createIntent puts. The !! throws if the
     * activity was started without that extra.
     */
    private val shopId by lazy { intent.getStringExtra("id")!! }
    private var latitude = "0.0"
    private var longitude = "0.0"
    /**
     * This stays empty until the response arrives, so an early contact tap dials the bare "tel:"
     * URI.
     */
    private var shopTel = ""

    companion object {

        /**
         * Puts the shop id under the "id" extra, which is the only extra this activity reads.
         */
        @JvmStatic
        fun createIntent(context: Context, id: String) = Intent().apply {
            setClass(context, StoreDetailActivity::class.java)
            putExtra("id", id)
        }
    }

    /**
     * Builds an "All" page followed by one page per category in list order, so page i+1 and title
     * i+1 both belong to goodsSortList[i]. The title array and the fragment list must stay the
     * same length for the tabs to line up with the pages.
     */
    private fun initPage(goodsSortList: List<StoreDetailBean.ContentBean.GoodsSortListBean>) {
        val fragmentList = mutableListOf<BaseFragment>()
        // Only categories whose sortType is "2" are passed to the All page. For a (type 2), b
        // (type 1) and c (type 2) it receives "a,c", and it receives an empty string when none
        // match.
        val sortIds = goodsSortList.filter { it.sortType == "2" }.joinToString(",") { it.id }
        fragmentList += AllGoodsFragment.newInstance(shopId, sortIds)
        goodsSortList.forEach {
            fragmentList += ChildGoodsFragment.newInstance(shopId, it.id, it.sortType)
        }
        val adapter = MyFragmentStatePagerAdapter(supportFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)
        adapter.setPages(fragmentList)
        // Keeps every page alive off screen, so switching tabs does not recreate fragments. With
        // the chosen behavior, only the visible page is resumed.
        mViewPager.setOffscreenPageLimit(fragmentList.size)
        mViewPager.setAdapter(adapter)
        val titleList = mutableListOf<String>("全部")
        titleList += goodsSortList.map { it.sortName }
        mTabLayout.setViewPager(mViewPager, titleList.toTypedArray())
        // Tab taps and pager swipes each push the new position to the other, which keeps the
        // highlighted tab and the shown page in step.
        mTabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabReselect(position: Int) {}

            override fun onTabSelect(position: Int) {
                mViewPager.setCurrentItem(position)
            }
        })
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                mTabLayout.setCurrentTab(position)
            }
        })
    }

    /**
     * A RESULT_OK for request code 11111 continues to member verification for this shop.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 11111) {
            startActivity(MemberVerifyActivity.createIntent(this, shopId))
        }
    }

    override fun onClick(v: View?) {
        when (v) {
            vBackWhite, vBackBlack -> onBackPressed()
            // The header share buttons pass only the shop id, as a JSON string, with their fixed
            // key.
            vShareWhite, vShareBlack -> ShareHelper.share(this, "dp_shop_share_img", JSONObject().apply { put("shopId", shopId) }.toString())
            tvAddress -> {
                // AMap's maps and navi parts ask to be told of the user's agreement before the route page
                MapsInitializer.updatePrivacyShow(applicationContext, true, true)
                MapsInitializer.updatePrivacyAgree(applicationContext, UserInfo.getInstance().protocol)
                NaviSetting.updatePrivacyShow(applicationContext, true, true)
                NaviSetting.updatePrivacyAgree(applicationContext, UserInfo.getInstance().protocol)
                // Asks for a driving route to the stored coordinates and uses the address text as
                // the destination name. Before the response arrives, both coordinates are "0.0".
                AmapNaviPage.getInstance().showRouteActivity(applicationContext, AmapNaviParams(null, null, Poi(tvAddress.text.toString(), LatLng(latitude.toDouble(), longitude.toDouble()), ""), AmapNaviType.DRIVER), null)
            }
            layoutCoupon -> {
                // activityUrl takes priority when it is set. Otherwise the coupon detail opens,
                // and if couponId is still null the return makes the click do nothing.
                startActivity(when (activityUrl) {
                    null -> CouponDetailActivity.newIntent(this, couponId ?: return)
                    else -> WebActivity.newIntent(this, "", activityUrl!!)
                })
            }
            vContact -> {
                // ACTION_DIAL only fills in the dialer, so no call permission is involved.
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$shopTel"))
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            }
            // Unlike the header share, this payload also carries the user's token. The button is
            // visible only when activityFlag is "1".
            vShare -> ShareHelper.share(this, "dp_shop_coupon_share_h5", JSONObject().apply { put("token", UserInfo.getInstance().token); put("shopId", shopId) }.toString())
        }
    }

    /**
     * Receives every event type posted on the default bus and acts only on LoginEvent; all others
     * are ignored.
     */
    @Subscribe
    fun onEvent(event: Any) {
        if (event is LoginEvent) {
            startActivity(MemberVerifyActivity.createIntent(this, shopId))
        }
    }

    override fun initData(bundle: Bundle?) {
        val layoutParams = banner.layoutParams
        // Sizes the banner to a 4:3 box; a screen 1080 px wide gives a height of 810 px.
        layoutParams.height = (DeviceUtils.getScreenWidth(this) * 3 / 4f).toInt()
        banner.layoutParams = layoutParams
        banner.addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {}
        })
        vBackWhite.setOnClickListener(this)
        vBackBlack.setOnClickListener(this)
        vShareWhite.setOnClickListener(this)
        vShareBlack.setOnClickListener(this)
        tvAddress.setOnClickListener(this)
        vContact.setOnClickListener(this)
        vShare.setOnClickListener(this)
        // This registration is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this)
        layoutCoupon.setOnClickListener(this)
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                coordinatorLayout.setScrollEnabled(!(appBarLayout!!.totalScrollRange == verticalOffset))
            }
        })
        // The fetch starts only after all listeners are attached, so the response handler can rely
        // on the views being wired.
        getData()
    }

    override fun getTitleBarLayoutId() = R.layout.layout_title_bar_white

    override fun getContentLayoutId() = R.layout.activity_store_detail

    fun getData() {
        // requestCount goes up here and down in both callbacks, so it stays balanced whether the
        // call succeeds or fails.
        requestCount++
        HttpHelper.shopIndex(shopId, object : MyCallback<StoreDetailBean>() {
            override fun onResponse(bean: StoreDetailBean) {
                requestCount--
                layoutBarBase.removeAllViews()
                StatusBarCompat.cancelLightStatusBar(this@StoreDetailActivity)
                StatusBarCompat.translucentStatusBar(this@StoreDetailActivity, true)
                val content = bean.content
                val shopInfo = content.shopInfo
                tvTitleWhite.text = shopInfo.shopName

                // 电话
                shopTel = shopInfo.shopTel
                // banner
                (banner as Banner<BannerBean, VideoImageAdapter>).setAdapter(VideoImageAdapter(content.bannerList, fromLocal = false, usedType = 2))
                (banner as Banner<Any, *>).setOnBannerListener(object : OnBannerListener<Any> {
                    override fun OnBannerClick(data: Any?, position: Int) {
                        JumpProtocolsHelper.handleProtocol(this@StoreDetailActivity, (data as BannerBean).jumpUrl)
                    }
                })
                // From here on the banner has an adapter, which onResume checks before restarting
                // it.
                banner.start()

                // 滚动通告
                if (content.noticeList.isEmpty()) {
                    viewFlipper.visibility = View.GONE
                } else {
                    // Each notice becomes its own flipper child, which opens that notice's jump
                    // URL when tapped.
                    content.noticeList.forEach { notice ->
                        val textView = View.inflate(this@StoreDetailActivity, R.layout.item_store_msg, null) as TextView
                        textView.text = notice.title
                        textView.setOnClickListener {
                            JumpProtocolsHelper.handleProtocol(this@StoreDetailActivity, notice.jumpUrl)
                        }
                        viewFlipper.addView(textView)
                    }
                    viewFlipper.visibility = View.VISIBLE
                    viewFlipper.startFlipping()
                }

                // 位置
                tvAddress.text = shopInfo.shopAddr
                // 经纬度
                latitude = shopInfo.shopLat
                longitude = shopInfo.shopLon
                // 优惠活动
                if (content.couponList.isEmpty()) {
                    lineCoupon.visibility = View.GONE
                    layoutCoupon.visibility = View.GONE
                } else {
                    // Only the first coupon is shown; its status decides whether a tap opens the
                    // web link or the detail page.
                    val coupon = content.couponList[0]
                    couponId = coupon.id
                    taskId = coupon.taskId
                    // For any other status, activityUrl keeps its earlier value, which is null on
                    // a first load.
                    if (coupon.status == "0") {
                        activityUrl = coupon.activityUrl
                    }
                    lineCoupon.visibility = View.VISIBLE
                    layoutCoupon.visibility = View.VISIBLE
                    tvCoupon.text = coupon.money
                    tvCouponStatus.text = coupon.statusDict
                }
                // 主体体
                initPage(content.goodsSortList)
                vShare.visibility = if (shopInfo.activityFlag == "1") View.VISIBLE else View.GONE
            }

            override fun onFail(code: String, msg: String) {
                requestCount--
                if (code == HttpHelper.DIALOG) {
                    showEmpty()
                }
                ToastUtils.showToast(this@StoreDetailActivity, msg)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onPause() {
        super.onPause()
        // Banner auto-play pauses while the page is hidden and resumes in onResume.
        banner.stop()
    }

    override fun onResume() {
        super.onResume()
        // The adapter is null until the first response, so resuming before data arrives does not
        // start an empty banner.
        if (banner.adapter != null) {
            banner.start()
        }
    }
}
