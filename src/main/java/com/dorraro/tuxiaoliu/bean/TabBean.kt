package com.dorraro.tuxiaoliu.bean

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * A main tab: the fragment it shows, its title and its icon.
 */
class TabBean(val fragment: Class<*>, @StringRes val title: Int, @DrawableRes val icon: Int)
