/*
 * Second-level category model that carries its third-level children and a selection flag.
 */
package com.dorraro.tuxiaoliu.bean

/**
 * isSelected is the only var, so only selection can change after construction.
 */
class SecondSortBean(val id: String,
					 val sortName: String,
					 val fullName: String,
					 val sortCode: Int,
					 val logo: String,
					 val memoLogo: String,
					 var isSelected: Boolean,
					 val childrenSorts: List<ThirdSortBean>)
