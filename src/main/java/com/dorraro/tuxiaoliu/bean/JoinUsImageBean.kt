/*
 * Describes an image slot by resource id and label, with its url, local path and rejection state.
 */
package com.dorraro.tuxiaoliu.bean

/**
 * Only resId and label are required, and the remaining fields start empty or false.
 */
data class JoinUsImageBean(var resId: Int,
                           val label: String,
                           var url: String = "",
                           var path: String = "",
                           var reason: String = "",
                           var isReject: Boolean = false)
