/*
 * Shows two voucher pages, one for vouchers received and one for vouchers used, each a
 * VoucherFragment. The tab bar and the ViewPager keep each other in step: picking a tab moves the
 * pager, and swiping the pager selects the matching tab. The title text and tab labels are set in
 * code rather than in the layout.
 */
package com.dorraro.tuxiaoliu.activity

import android.os.Bundle
import android.view.View

import androidx.viewpager.widget.ViewPager

import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.adapter.PagerAdapter
import com.dorraro.tuxiaoliu.base.BaseActivity
import com.dorraro.tuxiaoliu.base.BaseFragment
import com.dorraro.tuxiaoliu.bean.TabLayoutBean
import com.dorraro.tuxiaoliu.fragment.VoucherFragment

import kotlinx.android.synthetic.main.activity_voucher.*

/**
 * 我的代金券
 */
class VoucherActivity : BaseActivity(), View.OnClickListener, OnTabSelectListener,
	ViewPager.OnPageChangeListener {

	override fun initData(savedInstanceState: Bundle?) {
		tvTitle.text = "我的代金券"
		// With only two pages, a limit of 2 keeps both fragments alive while switching.
		viewPager.setOffscreenPageLimit(2)
		// Title order must match the order of the fragments added below.
		val titles = arrayOf("获取的代金券", "使用的代金券")
		val tabEntities = ArrayList<CustomTabEntity>()
		tabEntities.add(TabLayoutBean(titles[0]))
		tabEntities.add(TabLayoutBean(titles[1]))
		tabLayout.setTabData(tabEntities)
		tabLayout.setOnTabSelectListener(this)

		val fragments = ArrayList<BaseFragment>()
		fragments.add(VoucherFragment())
		fragments.add(VoucherFragment())
		val adapter = PagerAdapter(supportFragmentManager, fragments)
		viewPager.setAdapter(adapter)
		viewPager.addOnPageChangeListener(this)
	}

	override fun onClick(v: View?) {

	}

	override fun onTabReselect(position: Int) {
	}

	// Tab index equals page index, since both lists are built in the same order.
	override fun onTabSelect(position: Int) {
		viewPager.setCurrentItem(position)
	}

	override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

	}

	override fun onPageScrollStateChanged(state: Int) {

	}

	// Swiping updates the highlighted tab.
	override fun onPageSelected(position: Int) {
		tabLayout.setCurrentTab(position)
	}

	override fun getContentLayoutId(): Int = R.layout.activity_voucher
}
