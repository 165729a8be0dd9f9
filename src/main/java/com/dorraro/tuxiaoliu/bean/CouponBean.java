/*
 * Plain coupon model with no parser annotation. Every scalar field is a String, and there is also
 * a list of Detail entries, each with headUrl, nickName and id. All accessors store and return
 * values unchanged.
 */
package com.dorraro.tuxiaoliu.bean;

import java.util.List;

// 红包

public class CouponBean {

  /**
   * Amounts, counts and dates such as amount, money, totalNum, totalMoney and endDate are all
   * Strings. They must be parsed before any arithmetic or date comparison.
   */
  private String status;
  private String amount;
  private String validity;
  private String endDate;
  private String modifyDate;
  private String id;
  private String shopId;
  private String statusDict;
  private String title;
  private String useDate;
  private String taskId;
  private String shopName;
  private String shopImage;
  private String taskEndDate;
  /**
   * Uses an underscore name, so its accessors are getLimit_amount and setLimit_amount.
   */
  private String limit_amount;
  private String money;
  private String totalNum;
  private String totalMoney;
  private String activityUrl;

  public String getTaskEndDate() {
    return taskEndDate;
  }

  public void setTaskEndDate(String taskEndDate) {
    this.taskEndDate = taskEndDate;
  }

  public String getActivityUrl() {
    return activityUrl;
  }

  public void setActivityUrl(String activityUrl) {
    this.activityUrl = activityUrl;
  }

  /**
   * Declared among the methods and null until setDetails fills it.
   */
  private List<Detail> details;

  public String getLimit_amount() {
    return limit_amount;
  }

  public void setLimit_amount(String limit_amount) {
    this.limit_amount = limit_amount;
  }

  public String getMoney() {
    return money;
  }

  public void setMoney(String money) {
    this.money = money;
  }

  public String getTotalMoney() {
    return totalMoney;
  }

  public void setTotalMoney(String totalMoney) {
    this.totalMoney = totalMoney;
  }

  public String getTotalNum() {
    return totalNum;
  }

  public void setTotalNum(String totalNum) {
    this.totalNum = totalNum;
  }

  public String getShopImage() {
    return shopImage;
  }

  public void setShopImage(String shopImage) {
    this.shopImage = shopImage;
  }

  public String getStatus() {
    return status;
  }

  public String getAmount() {
    return amount;
  }

  public String getValidity() {
    return validity;
  }

  public String getEndDate() {
    return endDate;
  }

  public String getModifyDate() {
    return modifyDate;
  }

  public String getId() {
    return id;
  }

  public String getShopId() {
    return shopId;
  }

  public String getStatusDict() {
    return statusDict;
  }

  public String getTitle() {
    return title;
  }

  public String getUseDate() {
    return useDate;
  }

  public String getTaskId() {
    return taskId;
  }

  public String getShopName() {
    return shopName;
  }

  /**
   * Returns the stored list itself, so a caller's changes show up in the bean.
   */
  public List<Detail> getDetails() {
    return details;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public void setAmount(String amount) {
    this.amount = amount;
  }

  public void setValidity(String validity) {
    this.validity = validity;
  }

  public void setEndDate(String endDate) {
    this.endDate = endDate;
  }

  public void setModifyDate(String modifyDate) {
    this.modifyDate = modifyDate;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setShopId(String shopId) {
    this.shopId = shopId;
  }

  public void setStatusDict(String statusDict) {
    this.statusDict = statusDict;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setUseDate(String useDate) {
    this.useDate = useDate;
  }

  public void setTaskId(String taskId) {
    this.taskId = taskId;
  }

  public void setShopName(String shopName) {
    this.shopName = shopName;
  }

  public void setDetails(List<Detail> details) {
    this.details = details;
  }

  /**
   * Every field of each entry is a String and stays null until it is set.
   */
  public static class Detail {

    private String headUrl;
    private String nickName;
    private String id;

    public String getHeadUrl() {
      return headUrl;
    }

    public String getId() {
      return id;
    }

    /**
     * The accessor pair is spelled getNickname and setNickname, while the field it reads and
     * writes is nickName.
     */
    public String getNickname() {
      return nickName;
    }

    public void setHeadUrl(String headUrl) {
      this.headUrl = headUrl;
    }

    public void setId(String id) {
      this.id = id;
    }

    public void setNickname(String nickName) {
      this.nickName = nickName;
    }
  }
}
