/*
 * Response bean built by xUtils through JsonResponseParser. Its content object holds a total and a
 * list of ListBean entries. Each entry is a flat set of String properties about a shop and a
 * coupon, and every setter stores its value unchanged.
 */
package com.dorraro.tuxiaoliu.bean;

import com.dorraro.tuxiaoliu.net.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class AttentionStoreBean extends BaseBean {

  /**
   * Null until the parser or setContent fills it, so check it before reaching into total or list.
   */
  private ContentBean content;

  public ContentBean getContent() {
    return content;
  }

  public void setContent(ContentBean content) {
    this.content = content;
  }

  public static class ContentBean {

    /**
     * Kept as a String, so a numeric total must be parsed and may be absent.
     */
    private String total;
    /**
     * getList returns the stored list itself, so a caller's changes show up here.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
      return list;
    }

    public String getTotal() {
      return total;
    }

    public void setList(List<ListBean> list) {
      this.list = list;
    }

    public void setTotal(String total) {
      this.total = total;
    }

    /**
     * No setter converts or checks its value. Each field stays null until it is set.
     */
    public static class ListBean {
      /**
       * shopName	商铺名称
       * shopAddr	商铺地址
       * shopImage	图片
       * activityUrl	活动页面
       * createDate	关注时间
       * shopStatus	店铺红包状态
       * sortId	店铺类型
       */

      private String money;
      /**
       * shopId, userId, couponId and id are separate String ids, so compare them with equals, not
       * ==.
       */
      private String shopId;
      private String userId;
      private String couponId;
      /**
       * Kept beside couponStatusDict; the bean does no mapping between the two.
       */
      private String couponStatus;
      private String id;
      private String shopName;
      private String shopAddr;
      private String shopImage;
      private String activityUrl;
      private String createDate;
      private String shopStatus;
      private String sortId;
      private String couponStatusDict;

      public String getShopId() {
        return shopId;
      }

      public void setShopId(String shopId) {
        this.shopId = shopId;
      }

      public String getUserId() {
        return userId;
      }

      public void setUserId(String userId) {
        this.userId = userId;
      }

      public String getCouponId() {
        return couponId;
      }

      public void setCouponId(String couponId) {
        this.couponId = couponId;
      }

      public String getCouponStatus() {
        return couponStatus;
      }

      public void setCouponStatus(String couponStatus) {
        this.couponStatus = couponStatus;
      }

      public String getId() {
        return id;
      }

      public void setId(String id) {
        this.id = id;
      }

      /**
       * The money value is returned as stored, with no number format applied.
       */
      public String getMoney() {
        return money;
      }

      public void setMoney(String money) {
        this.money = money;
      }

      public String getShopName() {
        return shopName;
      }

      public void setShopName(String shopName) {
        this.shopName = shopName;
      }

      public String getShopAddr() {
        return shopAddr;
      }

      public void setShopAddr(String shopAddr) {
        this.shopAddr = shopAddr;
      }

      public String getShopImage() {
        return shopImage;
      }

      public void setShopImage(String shopImage) {
        this.shopImage = shopImage;
      }

      public String getActivityUrl() {
        return activityUrl;
      }

      public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
      }

      public String getCreateDate() {
        return createDate;
      }

      public void setCreateDate(String createDate) {
        this.createDate = createDate;
      }

      public String getShopStatus() {
        return shopStatus;
      }

      public void setShopStatus(String shopStatus) {
        this.shopStatus = shopStatus;
      }

      public String getSortId() {
        return sortId;
      }

      public void setSortId(String sortId) {
        this.sortId = sortId;
      }

      public String getCouponStatusDict() {
        return couponStatusDict;
      }

      public void setCouponStatusDict(String couponStatusDict) {
        this.couponStatusDict = couponStatusDict;
      }
    }
  }
}
