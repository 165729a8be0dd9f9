package com.dorraro.tuxiaoliu.listener

/**
 * Tab click seen before the tab host switches; returning true keeps the current tab.
 */
interface OnTabClickListener {
    fun onTabClick(tag: String): Boolean
}
