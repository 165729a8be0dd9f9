/*
 * Holds one product record as a mutable set of fields, each with a getter that returns exactly
 * what its setter last stored. Prices, stock and identifiers are strings, while status, type,
 * goodsType, isDelete and limited are ints. deleteTime is typed as Object, so it can carry any
 * value set on it.
 */
package com.dorraro.tuxiaoliu.bean;

public class GoodsDetailEntity {

    private String createDate;
    private String dailyId;
    /**
     * dailyPrice sits beside price as a separate string. Neither is parsed or compared here, so
     * any arithmetic on them needs parsing in the caller.
     */
    private String dailyPrice;
    /**
     * Typed Object, so getDeleteTime returns whatever was stored, whether null, a string or
     * anything else. Callers must check the type before casting to avoid a ClassCastException.
     */
    private Object deleteTime;
    private String description;
    private String goodsNo;
    /**
     * goodsType and type are two separate ints, with no relation enforced between them.
     */
    private int goodsType;
    /**
     * id is a String here while CouponEntity's ListBean uses an int id, so ids are not
     * interchangeable between the two types without conversion.
     */
    private String id;
    private int isDelete;
    /**
     * Like status and isDelete, limited defaults to 0 when never set, which looks the same as an
     * explicit 0.
     */
    private int limited;
    private String modifyDate;
    /**
     * name and title are independent strings, and setting one leaves the other unchanged.
     */
    private String name;
    private String price;
    private String secondTitle;
    private int status;
    private String stock;
    private String title;
    private int type;
    private String url;

    public String getCreateDate() {
        return createDate;
    }

    public String getDailyId() {
        return dailyId;
    }

    public String getDailyPrice() {
        return dailyPrice;
    }

    public Object getDeleteTime() {
        return deleteTime;
    }

    public String getDescription() {
        return description;
    }

    public String getGoodsNo() {
        return goodsNo;
    }

    public int getGoodsType() {
        return goodsType;
    }

    public String getId() {
        return id;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public int getLimited() {
        return limited;
    }

    public String getModifyDate() {
        return modifyDate;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getSecondTitle() {
        return secondTitle;
    }

    public int getStatus() {
        return status;
    }

    public String getStock() {
        return stock;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setDailyId(String dailyId) {
        this.dailyId = dailyId;
    }

    public void setDailyPrice(String dailyPrice) {
        this.dailyPrice = dailyPrice;
    }

    public void setDeleteTime(Object deleteTime) {
        this.deleteTime = deleteTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public void setLimited(int limited) {
        this.limited = limited;
    }

    public void setModifyDate(String modifyDate) {
        this.modifyDate = modifyDate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSecondTitle(String secondTitle) {
        this.secondTitle = secondTitle;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
