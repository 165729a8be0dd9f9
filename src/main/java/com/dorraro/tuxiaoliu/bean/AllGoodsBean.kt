/*
 * Groups a list of ChildGoodsBean entries under one sort id.
 */
package com.dorraro.tuxiaoliu.bean

data class AllGoodsBean(val sortId: String, val list: List<ChildGoodsBean>)
