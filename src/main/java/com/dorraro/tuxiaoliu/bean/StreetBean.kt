/*
 * Street row model that pairs a drawable resource id with up to two stores, left and right, and
 * either may be null.
 */
package com.dorraro.tuxiaoliu.bean

import androidx.annotation.DrawableRes
import com.dorraro.tuxiaoliu.net.JsonResponseParser
import org.xutils.http.annotation.HttpResponse

/**
 * xUtils builds this from JSON through JsonResponseParser.
 */
@HttpResponse(parser = JsonResponseParser::class)
class StreetBean
(@DrawableRes val id: Int, val left: StreetBean.Store?, val right: StreetBean.Store?) {

	/**
	 * 店铺
	 */
	class Store {
		/**
		 * Store fields start as non-null empty strings until they are assigned.
		 */
		var shopId: String = ""
		var shopImage: String = ""
		var shopName: String = ""

		/**
		 * 满减活动标志
		 */
		var activityFlag: String = ""

		/**
		 * 配送说明
		 */
		var deliveryHome: String = ""

		/**
		 * 邮费说明
		 */
		var fareFlag: String = ""
	}

}
