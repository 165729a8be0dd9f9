/*
 * Pairs a name with a url that stays empty unless given.
 */
package com.dorraro.tuxiaoliu.bean

data class BottomListBean(val name: String, val url: String = "")
