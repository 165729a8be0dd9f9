/*
 * Shows one category's sorts as a horizontal ClassificationAdapter list over a ViewPager, with one
 * SortFragment per sort. initData builds the list and then calls showLoading, which fires the
 * banner request through BannerCallback and the sort request. It raises requestCount before each
 * request and lowers it as each one answers. When the sorts arrive, populatePages builds the pages
 * and links list taps to page swipes so both show the same selection. The intent must carry "id"
 * and "name".
 */
package com.dorraro.tuxiaoliu.activity

import android.os.Bundle
import com.dorraro.tuxiaoliu.util.ToastUtils
import com.dorraro.tuxiaoliu.base.BaseFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.google.gson.Gson
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.adapter.ClassificationAdapter
import com.dorraro.tuxiaoliu.adapter.PagerAdapter
import com.dorraro.tuxiaoliu.base.BaseActivity
import com.dorraro.tuxiaoliu.bean.SecondSortBean
import com.dorraro.tuxiaoliu.bean.SortBean
import com.dorraro.tuxiaoliu.fragment.SortFragment
import com.dorraro.tuxiaoliu.net.HttpHelper
import com.dorraro.tuxiaoliu.net.MyCallback
import com.dorraro.tuxiaoliu.util.DeviceUtils
import com.dorraro.tuxiaoliu.weight.SpacesItemDecoration
import kotlinx.android.synthetic.main.activity_classification.*
import qiu.niorgai.StatusBarCompat

class ClassificationActivity : BaseActivity() {

    /**
     * Read once on first use; the !! in showLoading throws if the intent has no "id".
     */
    private val sortId by lazy { intent.getStringExtra("id") }
    private lateinit var adapter: ClassificationAdapter

    override fun initData(savedInstanceState: Bundle?) {

        StatusBarCompat.changeToLightStatusBar(this)

        tvTitle.text = intent.getStringExtra("name")
        tvSortName.text = intent.getStringExtra("name")
        vBackBlack.setOnClickListener { onBackPressed() }
        vBackWhite.setOnClickListener { onBackPressed() }

        adapter = ClassificationAdapter()
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter

        val spacesItemDecoration = SpacesItemDecoration(6.0f)
        spacesItemDecoration.setEdgeSpace(14)
        recyclerView.addItemDecoration(spacesItemDecoration)

        // Called last so the adapter exists before any response can reach populatePages.
        showLoading()

    }

    override fun getTitleBarLayoutId(): Int {
        return R.layout.layout_title_bar_white
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_classification
    }

    override fun showLoading() {
        super.showLoading()

        // Each increment pairs with one decrement in that request's onResponse or onFail, so the
        // count returns to its earlier value once both calls finish.
        requestCount++
        HttpHelper.getClassificationBanner(sortId!!, BannerCallback(this))

        requestCount++
        HttpHelper.getClassification(sortId!!, object : MyCallback<SortBean>() {
            override fun onResponse(bean: SortBean) {
                requestCount--

                val content = bean.content

                // The first sort, if there is one, starts selected so the list and page 0 agree
                // before any swipe; an empty sort list shows an empty page.
                content.sortList.firstOrNull()?.isSelected = true

                populatePages(this@ClassificationActivity, content.sortList)

            }

            override fun onFail(code: String, msg: String) {
                requestCount--
                ToastUtils.showToast(this@ClassificationActivity, msg)
            }
        })

    }


    companion object {

        // One SortFragment per sort; the sort list and the pager follow each other's selection
        fun populatePages(classificationActivity: ClassificationActivity, sortList: List<SecondSortBean>) {

            val fragmentList: MutableList<BaseFragment> = ArrayList()

            for (item in sortList) {
                // Each page gets its own sort's children, serialized to JSON under the "list"
                // argument, so page i matches list item i.
                val listStr = Gson().toJson(item.childrenSorts).toString()
                val fragment = SortFragment()
                val bundle = Bundle()
                bundle.putString("list", listStr)
                fragment.arguments = bundle
                fragmentList.add(fragment)
            }

            val mAdapter = PagerAdapter(classificationActivity.supportFragmentManager, fragmentList)
            // Keeps every page alive, so swiping back does not rebuild a fragment.
            classificationActivity.mViewPager.offscreenPageLimit = sortList.size
            classificationActivity.mViewPager.adapter = mAdapter

            classificationActivity.adapter.replaceItems(sortList)
            classificationActivity.adapter.callback = object : ClassificationAdapter.Callback {
                // Tapping a sort only moves the pager; the selected flags are updated by
                // onPageSelected below.
                override fun onItemSelected(position: Int) {
                    classificationActivity.mViewPager.currentItem = position
                }
            }


            classificationActivity.mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageSelected(position: Int) {

                    // Moves the selected flag from the item at the adapter's selectedPosition to
                    // the new page's item.
                    classificationActivity.adapter.getItems().get(classificationActivity.adapter.selectedPosition).isSelected = false
                    classificationActivity.adapter.getItems().get(position).isSelected = true

                    (classificationActivity.recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, (DeviceUtils.getScreenWidth(classificationActivity) / 2 - DeviceUtils.dp2px(classificationActivity, 37.0f)).toInt())

                    // A full refresh redraws both the old and the new selected item.
                    classificationActivity.adapter.notifyDataSetChanged()
                }
            })

        }
    }
}
