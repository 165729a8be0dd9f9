package com.dorraro.tuxiaoliu.listener

/**
 * Asked by RefreshHelper to load a page; page is the 1-based page number as text.
 */
interface OnCustomRefreshListener {
    fun loadPage(page: String)
}
