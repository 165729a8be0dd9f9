package com.dorraro.tuxiaoliu.bean

/**
 * One spec row and its values; index is the selected value's position, -1 for none.
 */
class SpecDetailsBean {
    var key_name = ""
    var specList: List<KeyValueBean> = ArrayList()
    var index = -1
}
