/*
 * Builds a two-tab screen whose CommonTabLayout and ViewPager stay in step. The tabs show followed
 * shops and favorited goods. Choosing a tab sets the ViewPager's current page, and swiping a page
 * sets the current tab. The tab titles and the fragment list must match in count and order,
 * because the same position indexes both.
 */
package com.dorraro.tuxiaoliu.fragment

import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.adapter.PagerAdapter
import com.dorraro.tuxiaoliu.base.BaseFragment
import com.dorraro.tuxiaoliu.bean.TabLayoutBean

class AttentionFragment : BaseFragment() {

    private lateinit var mAdapter: PagerAdapter

    override fun getLayoutId() = R.layout.fragment_attention

    override fun initViews() {
        val titles = arrayOf("关注的店铺", "收藏的商品")
        val list = ArrayList<CustomTabEntity>()
        // The bound 2 must match the size of titles; adding a tab means changing the titles, this
        // bound and the fragment list together.
        for (i in 0 until 2) {
            list.add(TabLayoutBean(titles[i]))
        }
        requireView().findViewById<CommonTabLayout>(R.id.mTabLayout).setTabData(list)
        /*********************Fragments步骤********************************/
        val fragments = ArrayList<BaseFragment>()
        fragments.add(AttentionStoreFragment.newInstance())
        fragments.add(AttentionGoodsFragment.newInstance())
        // childFragmentManager is used because the pages are nested inside this fragment.
        mAdapter = PagerAdapter(childFragmentManager, fragments)
        requireView().findViewById<ViewPager>(R.id.mViewPager).adapter = mAdapter
        /*************************联动设置题************************/
        requireView().findViewById<CommonTabLayout>(R.id.mTabLayout).setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabReselect(position: Int) {
            }

            override fun onTabSelect(position: Int) {
                // Setting currentItem fires onPageSelected below, which sets currentTab to the
                // position the tab already has.
                requireView().findViewById<ViewPager>(R.id.mViewPager).currentItem = position
            }
        })
        requireView().findViewById<ViewPager>(R.id.mViewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                requireView().findViewById<CommonTabLayout>(R.id.mTabLayout).currentTab = position
            }

        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
