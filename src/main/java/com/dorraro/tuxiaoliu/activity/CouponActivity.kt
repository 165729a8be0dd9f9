/*
 * Shows the user's coupons in three tabs: recently received, used and expired. Each tab is a
 * CouponFragment created with "1", "2" or "3". The tab strip and the ViewPager drive each other: a
 * tab selection sets the page and a page change sets the tab, so tab i stays on page i.
 * createIntent passes the tab to open as "index", which is applied after both listeners are in
 * place.
 */
package com.dorraro.tuxiaoliu.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.adapter.PagerAdapter
import com.dorraro.tuxiaoliu.base.BaseActivity
import com.dorraro.tuxiaoliu.base.BaseFragment
import com.dorraro.tuxiaoliu.bean.TabLayoutBean
import com.dorraro.tuxiaoliu.fragment.CouponFragment
import kotlinx.android.synthetic.main.activity_coupon.*

class CouponActivity : BaseActivity() {

    private val index by lazy { intent.getIntExtra("index", 0) }

    override fun initData(savedInstanceState: Bundle?) {
        tvTitle.text = "我的优惠券"

        val titles = arrayOf("最近领取", "已使用", "已失效")
        val tabEntities = ArrayList<CustomTabEntity>()
        // Adds one tab entry per title, so titles and fragmentList must keep the same order and
        // the same count of three.
        for (i in 0..2) {
            tabEntities.add(TabLayoutBean(titles[i]))
        }

        mTabLayout.setTabData(tabEntities)

        val fragmentList: MutableList<BaseFragment> = ArrayList()
        fragmentList.add(CouponFragment.newInstance("1"))
        fragmentList.add(CouponFragment.newInstance("2"))
        fragmentList.add(CouponFragment.newInstance("3"))

        // A limit of three keeps all pages alive, so the coupon lists are not rebuilt when
        // switching tabs.
        mViewPager.setOffscreenPageLimit(3)
        mViewPager.adapter = PagerAdapter(supportFragmentManager, fragmentList)

        mTabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabReselect(position: Int) {
            }

            override fun onTabSelect(position: Int) {
                mViewPager.setCurrentItem(position)
            }
        })

        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                mTabLayout.setCurrentTab(position)
            }
        })

        // Without an "index" extra the first tab opens. Both views are set so they agree even
        // before any listener fires.
        mTabLayout.setCurrentTab(index)
        mViewPager.setCurrentItem(index)
    }

    override fun getTitleBarLayoutId(): Int {
        return R.layout.layout_title_bar_black
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_coupon
    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context, index: Int): Intent {
            return Intent().setClass(context, CouponActivity::class.java).putExtra("index", index)
        }
    }
}
