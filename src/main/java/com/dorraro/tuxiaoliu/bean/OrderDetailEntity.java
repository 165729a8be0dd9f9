/*
 * Flattens one order list item into a single Serializable record holding order, address, first
 * goods line and refund fields. The only constructor takes an OrderListEntity.ItemBean and copies
 * values out of it, so every instance starts from such an item. Later setters change only this
 * record's fields. All fields are Strings or ints, and no serialVersionUID is declared, so Java
 * computes one from the class shape; adding or renaming fields changes the serialized form.
 */
package com.dorraro.tuxiaoliu.bean;

import java.io.Serializable;

/**
 * 订单详情bean
 */
public class OrderDetailEntity implements Serializable {

    private String id;
    private String orderId;
    private String consignee;
    private String phone;
    private String provinceName;
    private String cityName;
    private String addr;
    private String fare;
    private String totalMoney;
    private String realMoney;
    private String status;
    private String createDate;

    private String goodsPrice;
    private String goodsName;
    /**
     * Primitive int, so it stays 0 when the item has no goods lines.
     */
    private int amount;
    private String secondTitle;
    private String imageUrl;

    private String refundMoney;
    private String refundReason;
    private String refuseReason;
    private int refundStatus=0;//退款状态，0的意思是未申请退款

    /**
     * Copies order-level fields one to one, with getOrderNo going into orderId. It then fills
     * goods fields from the first detail line and refund fields from the refund object when there
     * is one. itemBean must be non-null.
     */
    public OrderDetailEntity(OrderListEntity.ItemBean itemBean) {
        this.id = itemBean.getId();
        this.orderId = itemBean.getOrderNo();
        this.consignee = itemBean.getConsignee();
        this.phone = itemBean.getPhone();
        this.provinceName = itemBean.getProvinceName();
        this.cityName = itemBean.getCityName();
        this.addr = itemBean.getAddr();
        this.fare = itemBean.getFare();
        this.totalMoney = itemBean.getTotalMoney();
        this.realMoney = itemBean.getRealMoney();
        this.status = itemBean.getStatus();
        this.createDate = itemBean.getCreateDate();

        OrderListEntity.ItemBean.GoodsOrderDetailListBean goodsOrderDetailListBean;
        // getGoodsOrderDetailList() must return a list, not null, because size() is called on it
        // directly; an empty list is the case handled here.
        if (itemBean.getGoodsOrderDetailList().size() == 0) {
            goodsOrderDetailListBean = null;
        } else {
            // Only index 0 is used, so with two goods lines the second one's price, name and
            // amount are not copied.
            goodsOrderDetailListBean = itemBean.getGoodsOrderDetailList().get(0);
        }

        // With no detail line, goodsPrice, goodsName, secondTitle and imageUrl remain null and
        // amount remains 0.
        if (goodsOrderDetailListBean != null) {
            this.goodsPrice = goodsOrderDetailListBean.getPrice();
            this.goodsName = goodsOrderDetailListBean.getGoodsName();
            this.amount = goodsOrderDetailListBean.getAmount();
            // getGoods() must be non-null for any detail line, since both secondTitle and imageUrl
            // read through it.
            this.secondTitle = goodsOrderDetailListBean.getGoods().getSecondTitle();
            this.imageUrl = goodsOrderDetailListBean.getGoods().getUrl();
        }

        // Refund data is optional: when getGoodsRefund() is null, refundStatus stays at its
        // initial 0 and the three refund strings stay null.
        if(itemBean.getGoodsRefund()!=null){
            OrderListEntity.ItemBean.GoodsRefundBean goodsRefundBean = itemBean.getGoodsRefund();
            this.refundMoney = goodsRefundBean.getMoney();
            this.refundReason = goodsRefundBean.getReason();
            // Replaces the initial value with the refund object's status, so any value, including
            // 0, then comes from that object.
            this.refundStatus =goodsRefundBean.getStatus();
            this.refuseReason =goodsRefundBean.getRefuseReason();
        }

    }

    public String getAddr() {
        return addr;
    }

    public int getAmount() {
        return amount;
    }

    public String getCityName() {
        return cityName;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getFare() {
        return fare;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getRealMoney() {
        return realMoney;
    }

    public String getRefundMoney() {
        return refundMoney;
    }

    public String getRefundReason() {
        return refundReason;
    }

    public int getRefundStatus() {
        return refundStatus;
    }

    public String getRefuseReason() {
        return refuseReason;
    }

    public String getSecondTitle() {
        return secondTitle;
    }

    public String getStatus() {
        return status;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setFare(String fare) {
        this.fare = fare;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setRealMoney(String realMoney) {
        this.realMoney = realMoney;
    }

    public void setRefundMoney(String refundMoney) {
        this.refundMoney = refundMoney;
    }

    public void setRefundReason(String refundReason) {
        this.refundReason = refundReason;
    }

    public void setRefundStatus(int refundStatus) {
        this.refundStatus = refundStatus;
    }

    public void setRefuseReason(String refuseReason) {
        this.refuseReason = refuseReason;
    }

    public void setSecondTitle(String secondTitle) {
        this.secondTitle = secondTitle;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }
}
