package com.dorraro.tuxiaoliu.bean

/**
 * Shop order list; GoodsBean is one goods line of an order.
 */
class OrderListShopBean {
    class DataBean {
        class GoodsBean {
            var goods_image = ""
            var goods_name = ""
            var goods_spec_name = ""
            var unit_price = ""
            var buy_nums = ""
            // "2" marks a free line.
            var type = ""
        }
    }
}
