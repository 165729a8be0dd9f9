/*
 * Immutable id and url pair, the item type inside AllGoodsBean lists.
 */
package com.dorraro.tuxiaoliu.bean

data class ChildGoodsBean(val id: String, val url: String)
