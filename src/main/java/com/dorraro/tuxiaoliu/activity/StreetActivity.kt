/*
 * Shows a pull-to-refresh list of nearby stores, laid out as rows that each hold a left and a
 * right store. Opening the screen or refreshing page 1 first asks for the device location. The
 * location callback stores lat/lon on the activity and in UserInfo, then requests page 1. Later
 * pages come from the adapter's onLoadMore, which raises page before calling fetchStreet; the
 * failure path lowers it again. Whether sortId is present chooses both the endpoint and the mode
 * StreetAdapter is built in.
 */
package com.dorraro.tuxiaoliu.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.adapter.StreetAdapter
import com.dorraro.tuxiaoliu.base.BaseActivity
import com.dorraro.tuxiaoliu.bean.StreetBean
import com.dorraro.tuxiaoliu.listener.LocationView
import com.dorraro.tuxiaoliu.listener.OnCustomRefreshListener
import com.dorraro.tuxiaoliu.model.UserInfo
import com.dorraro.tuxiaoliu.net.HttpHelper
import com.dorraro.tuxiaoliu.net.StringCallback
import com.dorraro.tuxiaoliu.util.LocationHelper
import com.dorraro.tuxiaoliu.util.RefreshHelper
import com.dorraro.tuxiaoliu.util.ShareHelper
import com.dorraro.tuxiaoliu.util.ToastUtils
import com.scwang.smart.refresh.header.ClassicsHeader

import kotlinx.android.synthetic.main.activity_street.*

import org.json.JSONObject

import qiu.niorgai.StatusBarCompat

/**
 * 街景
 */
class StreetActivity : BaseActivity(), OnCustomRefreshListener {

	/**
	 * Lazy, so refreshLayout is first looked up when the helper is first used; this activity is
	 * passed as its OnCustomRefreshListener.
	 */
	private val refreshHelper by lazy { RefreshHelper(refreshLayout, this) }
	/**
	 * Null when the screen is opened without a sortId, which selects the street4Shop endpoint and
	 * makes StreetAdapter receive true.
	 */
	private val sortId by lazy { intent.getStringExtra("sortId") }
	private lateinit var adapter: StreetAdapter

	/**
	 * Last page number asked for by load-more; set back to 1 whenever a page-1 response arrives.
	 */
	var page = 1
	/**
	 * Empty until the first location result, and sent to the server as they stand.
	 */
	var lon = ""
	var lat = ""

	override fun initData(savedInstanceState: Bundle?) {
		StatusBarCompat.changeToLightStatusBar(this)
		// The layout's own load-more is switched off; further pages are requested through the
		// adapter's onLoadMore callback.
		refreshLayout.setEnableLoadMore(false)
		refreshLayout.setEnableAutoLoadMore(false)

		// 设置下拉刷新头部
		val header = ClassicsHeader(refreshLayout.context, null)
		refreshLayout.setDragRate(1.0f)
		refreshLayout.setReboundDuration(150)
		refreshLayout.setRefreshHeader(header)

		recyclerView.layoutManager = LinearLayoutManager(this)
		adapter = StreetAdapter(sortId == null)
		adapter.callback = callback
		recyclerView.adapter = adapter
		recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
			override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
				super.onScrolled(recyclerView, dx, dy)
				val layoutManager = recyclerView.layoutManager as LinearLayoutManager
				val pos = layoutManager.findFirstVisibleItemPosition()
				// The head view appears once the first visible row is past position 0.
				head.visibility = if (pos > 0) View.VISIBLE else View.GONE
			}
		})

		vBack.setOnClickListener {
			onBackPressed()
		}

		showLoading()
	}

	/**
	 * Every loading state starts a fresh location lookup, which in turn fetches page 1.
	 */
	override fun showLoading() {
		super.showLoading()
		locate()
	}

	/**
	 * A refresh of page 1 locates again so it uses current coordinates; other pages reuse the
	 * stored lon/lat.
	 */
	override fun loadPage(page: String) {
		if (page == "1") {
			locate()
		} else {
			fetchStreet(page)
		}
	}

	private fun locate() {
		// The result arrives through LocationCallback.onLocation.
		LocationHelper(this, LocationCallback(this))
	}

	/**
	 * A nested class, so it reaches the activity only through the reference it is given.
	 */
	private class LocationCallback(private val activity: StreetActivity) : LocationView {
		override fun onLocation(lat: Double, lon: Double, city: String) {
			// Coordinates and city are also written to the shared UserInfo instance.
			UserInfo.getInstance().city = city
			activity.lon = lon.toString()
			activity.lat = lat.toString()
			UserInfo.getInstance().longitude = activity.lon
			UserInfo.getInstance().latitude = activity.lat
			activity.fetchStreet("1")
		}
	}

	private fun fetchStreet(page: String) {
		// Every request raises requestCount, and both the success and the failure path lower it
		// again.
		requestCount++
		val params = mutableMapOf<String, String>()
		params["page"] = page
		// 14 stores per page fill at most 7 rows.
		params["limit"] = "14"
		params["lon"] = lon
		params["lat"] = lat

		val path =
			if (sortId == null)
				"/api/user/shop/street4Shop"
			else {
				params["sortId"] = sortId!!
				"/api/user/shop/street"
			}
		HttpHelper.getStreet(path, params, object : StringCallback() {
			override fun onResponse(json: JSONObject, msg: String) {
				requestCount--
				refreshHelper.finishRefresh()

				val bgs = ArrayList<Int>()
				bgs.add(R.mipmap.bg_street_0)
				bgs.add(R.mipmap.bg_street_1)
				bgs.add(R.mipmap.bg_street_2)
				bgs.add(R.mipmap.bg_street_3)
				bgs.add(R.mipmap.bg_street_4)
				bgs.add(R.mipmap.bg_street_5)
				bgs.add(R.mipmap.bg_street_6)
				val lefts = ArrayList<StreetBean.Store?>()
				val rights = ArrayList<StreetBean.Store?>()
				val streets = ArrayList<StreetBean>()

				val jsonArray = json.optJSONArray("list")
				for (index in 0 until jsonArray.length()) {
					val store = jsonArray.optJSONObject(index)
					// An empty JSON object becomes a null store but still takes its slot, so the
					// left/right alternation stays aligned.
					val shop = if (store.length() > 0) {
						Gson()
							.fromJson<StreetBean.Store>(
								store.toString(),
								object : TypeToken<StreetBean.Store>() {}.type,
							)
					} else
						null
					// Even indexes go left, odd go right: 5 stores give lefts [0,2,4] and rights
					// [1,3], so 3 rows, the last with no right store.
					if (index % 2 == 0) {
						lefts.add(shop)
					} else {
						rights.add(shop)
					}
				}

				for (item in 0 until lefts.size) {
					// Backgrounds cycle by row: row 7 uses bg_street_0 again.
					val bg = bgs[item % bgs.size]
					val bean = StreetBean(bg, lefts[item], rights.getOrNull(item))
					streets.add(bean)
				}

				// More pages are offered only when the last row has a right store: a full 14-store
				// page puts index 13 on the right, while 13 stores leave it null.
				adapter.loadMore = streets.lastOrNull()?.right != null
				// This page is the string argument of fetchStreet, not the activity field.
				if (page == "1") {
					this@StreetActivity.page = 1
					adapter.replaceItems(streets)
				} else {
					adapter.appendItems(streets)
				}
			}

			override fun onFail(code: String, msg: String) {
				requestCount--
				refreshHelper.finishRefresh()
				// A later page that failed is asked for again at the next load-more.
				if (page != "1") {
					this@StreetActivity.page -= 1
					// Load-more is turned back on so the adapter can ask for the same page again.
					adapter.loadMore = true
				}
				ToastUtils.showToast(this@StreetActivity, msg)
			}
		})
	}

	private val callback = object : StreetAdapter.Callback {
		override fun onShopClick(shopId: String) {
			val intent = Intent()
			intent.setClass(this@StreetActivity, DoorPhotosActivity::class.java)
			intent.putExtra("shopId", shopId)
			startActivity(intent)
		}

		override fun onShareClick(shopId: String) {
			// The share payload is a JSON string with the user token and shopId.
			val map = JSONObject()
			map.put("token", UserInfo.getInstance().token)
			map.put("shopId", shopId)
			ShareHelper.share(this@StreetActivity, "dp_shop_coupon_share_h5", map.toString())
		}

		// The page counter goes up before the request and is rolled back if the request fails.
		override fun onLoadMore() {
			page += 1
			fetchStreet(page.toString())
		}
	}

	override fun getTitleBarLayoutId(): Int = 0

	override fun getContentLayoutId(): Int = R.layout.activity_street

	companion object {
		/**
		 * A null sortId opens the screen in its unsorted mode.
		 */
		fun createIntent(context: Context, sortId: String?) = Intent(context, StreetActivity::class.java).putExtra("sortId", sortId)
	}
}
