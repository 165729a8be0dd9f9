package com.dorraro.tuxiaoliu.bean

import com.flyco.tablayout.listener.CustomTabEntity

/**
 * A text-only tab of CommonTabLayout.
 */
class TabLayoutBean(private val title: String) : CustomTabEntity {
    override fun getTabTitle() = title

    override fun getTabSelectedIcon() = 0

    override fun getTabUnselectedIcon() = 0
}
