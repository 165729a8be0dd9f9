/*
 * Function value that maps a SortListBean to its id string.
 */
package com.dorraro.tuxiaoliu.activity

import com.dorraro.tuxiaoliu.bean.SortListBean

val SortListIdSelector: (SortListBean) -> String = { it.id }
