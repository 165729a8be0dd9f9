/*
 * Plain holder for one ordered goods line with camelCase String fields, each read and written
 * through a matching getter and setter with no checks or conversion. Unlike the annotated beans
 * shown here, it has no @HttpResponse parser and does not extend BaseBean, so it is filled only by
 * whatever code calls its setters.
 */
package com.dorraro.tuxiaoliu.bean;

public class OrderGoodsBean {

    /**
     * Every field starts null; a getter on a fresh instance returns null, not an empty string.
     */
    private String amount;
    private String backId;
    private String createDate;
    private String goodsId;
    private String goodsName;
    /**
     * goodsPrice, goodsRealPrice, money and realPrice are separate strings; none is derived from
     * another here, so changing one leaves the rest as they were, and any sum or difference needs
     * each parsed first.
     */
    private String goodsPrice;
    private String goodsRealPrice;
    private String goodsSize;
    private String goodsUrl;
    private String id;
    private String money;
    private String orderId;
    private String realPrice;


    public String getAmount() {
        return amount;
    }

    public String getBackId() {
        return backId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public String getGoodsRealPrice() {
        return goodsRealPrice;
    }

    public String getGoodsSize() {
        return goodsSize;
    }

    public String getGoodsUrl() {
        return goodsUrl;
    }

    public String getId() {
        return id;
    }

    public String getMoney() {
        return money;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getRealPrice() {
        return realPrice;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBackId(String backId) {
        this.backId = backId;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public void setGoodsRealPrice(String goodsRealPrice) {
        this.goodsRealPrice = goodsRealPrice;
    }

    public void setGoodsSize(String goodsSize) {
        this.goodsSize = goodsSize;
    }

    public void setGoodsUrl(String goodsUrl) {
        this.goodsUrl = goodsUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setRealPrice(String realPrice) {
        this.realPrice = realPrice;
    }
}
