/*
 * Tree node in which each city holds child CityBeans, plus a mutable isSelect flag.
 */
package com.dorraro.tuxiaoliu.bean

data class CityBean(val name: String, val children: List<CityBean>, var isSelect: Boolean)
