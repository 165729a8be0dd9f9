package com.dorraro.tuxiaoliu.bean;

/**
 * Hot goods; ListBean is one goods, the base of a cart line.
 */
public class HotGoodsBean {

    public static class ListBean {
    }
}
