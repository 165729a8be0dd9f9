package com.dorraro.tuxiaoliu.bean

/**
 * 分享
 */
data class ShareBean(
		var scene: String,
		var shareType: String,
		var title: String,
		var imageUrl: String,
		var webPageUrl: String,
		var desc: String,
		var path: String,
		var appId: String)
