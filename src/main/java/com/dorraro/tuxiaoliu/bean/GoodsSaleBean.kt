/*
 * Mutable goods record that carries a list of sort entries and a nested list of Goods specs.
 */
package com.dorraro.tuxiaoliu.bean

import java.util.ArrayList

class GoodsSaleBean {
    var id = ""
    var url = ""
    var name = ""
    var sortList: MutableList<SortListBean> = ArrayList()
    var goodsCode = ""
    var specList: MutableList<Goods> = ArrayList()

    /**
     * Goods keeps count and price as strings, so they must be parsed before any arithmetic.
     */
    class Goods {
        var id = ""
        var url = ""
        var name = ""
        var count = ""
        var price = ""
    }
}
