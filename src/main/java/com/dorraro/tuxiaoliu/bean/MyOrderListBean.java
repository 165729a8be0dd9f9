/*
 * Models an order list reply parsed through JsonResponseParser. The outer bean holds a content
 * object with a total and a list of orders, and each order holds its own list of goods lines.
 * Callers walk getContent, then getList, then each item's getDetails. All amounts, dates and
 * states stay strings, so any arithmetic or formatting is done by the caller.
 */
package com.dorraro.tuxiaoliu.bean;

import com.dorraro.tuxiaoliu.net.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class MyOrderListBean extends BaseBean {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public static class ContentBean {
        /**
         * Total is its own string, and nothing here keeps it equal to list.size(); a total of "25"
         * beside a list of 10 items is representable.
         */
        private String total;
        /**
         * Null until set; getList returns this reference directly, so edits to the returned list
         * change the bean.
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
         * One order entry in which every scalar field is a String, including amount, which here is
         * text rather than the int used for amount in OrderDetailEntity.
         */
        public static class ListBean {
            private String id;
            private String createDate;
            private String fare;
            private String orderNo;
            private String payType;
            private String shopId;
            /**
             * status and statusDict are stored separately, and the class never derives one from
             * the other.
             */
            private String status;
            private String statusDict;
            private String shopName;
            /**
             * Money values are strings, so a caller computing with them must parse each one, e.g.
             * new BigDecimal("12.50"), and decide how to treat null.
             */
            private String totalMoney;
            private String discountMoney;
            private String realMoney;
            private String userId;
            private String amount;
            private String shopImage;
            /**
             * Goods lines for this order as OrderGoodsBean objects; null until set, and getDetails
             * returns the same list instance.
             */
            private List<OrderGoodsBean> details;

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public String getId() {
                return id;
            }

            public String getCreateDate() {
                return createDate;
            }

            public String getFare() {
                return fare;
            }

            public String getOrderNo() {
                return orderNo;
            }

            public String getPayType() {
                return payType;
            }

            public String getShopId() {
                return shopId;
            }

            public String getStatus() {
                return status;
            }

            public String getStatusDict() {
                return statusDict;
            }

            public String getTotalMoney() {
                return totalMoney;
            }

            public String getUserId() {
                return userId;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setCreateDate(String createDate) {
                this.createDate = createDate;
            }

            public void setFare(String fare) {
                this.fare = fare;
            }

            public void setOrderNo(String orderNo) {
                this.orderNo = orderNo;
            }

            public void setPayType(String payType) {
                this.payType = payType;
            }

            public void setShopId(String shopId) {
                this.shopId = shopId;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setStatusDict(String statusDict) {
                this.statusDict = statusDict;
            }

            public void setTotalMoney(String totalMoney) {
                this.totalMoney = totalMoney;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getDiscountMoney() {
                return discountMoney;
            }

            public void setDiscountMoney(String discountMoney) {
                this.discountMoney = discountMoney;
            }

            public String getRealMoney() {
                return realMoney;
            }

            public void setRealMoney(String realMoney) {
                this.realMoney = realMoney;
            }

            public List<OrderGoodsBean> getDetails() {
                return details;
            }

            public void setDetails(List<OrderGoodsBean> details) {
                this.details = details;
            }

            public String getShopName() {
                return shopName;
            }

            public void setShopName(String shopName) {
                this.shopName = shopName;
            }

            public String getShopImage() {
                return shopImage;
            }

            public void setShopImage(String shopImage) {
                this.shopImage = shopImage;
            }
        }
    }
}
