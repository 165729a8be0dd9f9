package com.dorraro.tuxiaoliu.bean

/**
 * A store in the home list; the two discounts are shown as given, followed by 折.
 */
class StoreBean {
    var images = ""
    var name = ""
    var food_gratis = ""
    var food_charge = ""
    var distance = ""
    var sold_num = ""
}
