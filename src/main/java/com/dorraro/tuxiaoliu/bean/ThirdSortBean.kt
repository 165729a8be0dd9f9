/*
 * Leaf category model listed in SecondSortBean.childrenSorts, with no children of its own.
 */
package com.dorraro.tuxiaoliu.bean

class ThirdSortBean(val id: String,
					val sortName: String,
					val fullName: String,
					val sortCode: Int,
					val logo: String,
					val memoLogo: String)
