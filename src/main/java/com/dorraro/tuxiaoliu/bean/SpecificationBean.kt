package com.dorraro.tuxiaoliu.bean

/**
 * Every field defaults to an empty string, so no field is ever null.
 */
class SpecificationBean {

	// 标签
	var label: String = "";
	// 可售数量
	var count: String = "";
	// 售价
	var price: String = "";
	// 预览图片
	var gurl: String = "";
	// 下单商品唯一标识
	var path: String = "";

}
