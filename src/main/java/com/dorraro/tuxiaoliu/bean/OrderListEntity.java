/*
 * Models a page of orders: total is an int count and list holds ItemBean orders, each with
 * address, money, status and tracking values, an optional GoodsRefundBean and a list of
 * GoodsOrderDetailListBean lines, each line in turn holding a GoodsInfo product record. The
 * nesting runs one way, from the outer entity down to GoodsInfo, and no type keeps a reference
 * back to its parent. It carries no @HttpResponse annotation and extends nothing, so it is filled
 * only by code that sets its fields. Several fields are typed Object and accept any value, and
 * every accessor stores or returns its value as is.
 */
package com.dorraro.tuxiaoliu.bean;

import java.util.List;

public class OrderListEntity {

    /**
     * An int, so it reads 0 when never set, and a caller cannot tell an empty result from a
     * missing count by this value alone. Nothing ties it to list.size(), so the two can differ,
     * for example total 25 beside a list of 10.
     */
    private int total;
    /**
     * Null until set; null-check before iterating, since an empty list and null are different
     * states.
     */
    private List<ItemBean> list;

    public int getTotal() {
        return total;
    }

    public List<ItemBean> getList() {
        return list;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setList(List<ItemBean> list) {
        this.list = list;
    }

    /**
     * One order. Its fields fall into address and contact strings, money strings, Object-typed
     * values, a nested refund object and a typed list of order lines.
     */
    public static class ItemBean {

        /**
         * addr, cityName and provinceName are separate strings; a full address has to be joined by
         * the caller, for example provinceName + cityName + addr, and a null part would appear as
         * the text "null" in that concatenation.
         */
        private String addr;
        /**
         * addrId is stored apart from addr; setting one does not update the other.
         */
        private String addrId;
        private String appSource;
        /**
         * appointment, conponCodeId, orderDetails, paySynTime, payType, trackingCom, trackingNo
         * and transactionsId are typed Object and accept any value; test the runtime type with
         * instanceof before casting, or use String.valueOf, which returns "null" for an unset
         * field.
         */
        private Object appointment;
        private String cityName;
        private Object conponCodeId;
        private String consignee;
        private String createDate;
        /**
         * fare, realMoney and totalMoney are strings with no relation enforced here; a derived
         * figure such as totalMoney minus realMoney needs both parsed, e.g. "30.00" and "25.00"
         * give 5.0, and Double.parseDouble throws NullPointerException on null and
         * NumberFormatException on non-numeric text.
         */
        private String fare;
        /**
         * Null unless set, so an order without refund data returns null here; check before reading
         * refund fields.
         */
        private GoodsRefundBean goodsRefund;
        private String id;
        private String modifyDate;
        /**
         * Held apart from the typed goodsOrderDetailList; the two are read and written
         * independently, so setting one leaves the other unchanged.
         */
        private Object orderDetails;
        /**
         * orderNo and id are separate strings; nothing here keeps them consistent.
         */
        private String orderNo;
        private Object paySynTime;
        private Object payType;
        private Object trackingCom;
        private Object trackingNo;
        private Object transactionsId;
        /**
         * The typed order lines, null until set. Its getter and setter sit before the remaining
         * field declarations, which Java allows because member order inside a class body does not
         * affect access.
         */
        private List<GoodsOrderDetailListBean> goodsOrderDetailList;

        public List<GoodsOrderDetailListBean> getGoodsOrderDetailList() {
            return goodsOrderDetailList;
        }

        public void setGoodsOrderDetailList(List<GoodsOrderDetailListBean> goodsOrderDetailList) {
            this.goodsOrderDetailList = goodsOrderDetailList;
        }

        /**
         * Stored as text with no format check; any string the setter receives is kept.
         */
        private String phone;
        private String provinceName;
        private String realMoney;
        /**
         * A String, while type below is an int, so status is compared with equals and type with
         * ==.
         */
        private String status;
        private String totalMoney;
        /**
         * Reads 0 when never set, so 0 cannot be told apart from an unset value.
         */
        private int type;
        /**
         * userId is a String here and in GoodsRefundBean; comparing them needs equals, not ==.
         */
        private String userId;

        public String getAddr() {
            return addr;
        }

        public String getAddrId() {
            return addrId;
        }

        public String getAppSource() {
            return appSource;
        }

        public Object getAppointment() {
            return appointment;
        }

        public String getCityName() {
            return cityName;
        }

        public Object getConponCodeId() {
            return conponCodeId;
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

        public GoodsRefundBean getGoodsRefund() {
            return goodsRefund;
        }

        public String getId() {
            return id;
        }

        public String getModifyDate() {
            return modifyDate;
        }

        public Object getOrderDetails() {
            return orderDetails;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public Object getPaySynTime() {
            return paySynTime;
        }

        public Object getPayType() {
            return payType;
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

        public String getStatus() {
            return status;
        }

        public String getTotalMoney() {
            return totalMoney;
        }

        public Object getTrackingCom() {
            return trackingCom;
        }

        public Object getTrackingNo() {
            return trackingNo;
        }

        public Object getTransactionsId() {
            return transactionsId;
        }

        public int getType() {
            return type;
        }

        public String getUserId() {
            return userId;
        }

        public void setAddr(String addr) {
            this.addr = addr;
        }

        public void setAddrId(String addrId) {
            this.addrId = addrId;
        }

        public void setAppSource(String appSource) {
            this.appSource = appSource;
        }

        public void setAppointment(Object appointment) {
            this.appointment = appointment;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public void setConponCodeId(Object conponCodeId) {
            this.conponCodeId = conponCodeId;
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


        public void setGoodsRefund(GoodsRefundBean goodsRefund) {
            this.goodsRefund = goodsRefund;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setModifyDate(String modifyDate) {
            this.modifyDate = modifyDate;
        }

        public void setOrderDetails(Object orderDetails) {
            this.orderDetails = orderDetails;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setPaySynTime(Object paySynTime) {
            this.paySynTime = paySynTime;
        }

        public void setPayType(Object payType) {
            this.payType = payType;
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

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTotalMoney(String totalMoney) {
            this.totalMoney = totalMoney;
        }

        public void setTrackingCom(Object trackingCom) {
            this.trackingCom = trackingCom;
        }

        public void setTrackingNo(Object trackingNo) {
            this.trackingNo = trackingNo;
        }

        public void setTransactionsId(Object transactionsId) {
            this.transactionsId = transactionsId;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        /**
         * Refund record attached to an order. id, platform and status are ints and read 0 when
         * unset, while the String fields read null.
         */
        public static class GoodsRefundBean {

            private String createDate;
            private int id;
            private String modifyDate;
            /**
             * Text, so summing refunds or comparing with an order's realMoney needs each value
             * parsed first.
             */
            private String money;
            /**
             * orderId here is a plain string; nothing links it to the enclosing ItemBean's id, so
             * they can disagree if set that way.
             */
            private String orderId;
            private int platform;
            /**
             * reason and refuseReason are separate fields; setting one leaves the other unchanged.
             */
            private String reason;
            private String refundId;
            private String refuseReason;
            /**
             * An int, unlike ItemBean's String status, so comparing the two needs Integer.parseInt
             * on the string side, which throws on null or non-numeric text.
             */
            private int status;
            private String userId;

            public String getCreateDate() {
                return createDate;
            }

            public int getId() {
                return id;
            }

            public String getModifyDate() {
                return modifyDate;
            }

            public String getMoney() {
                return money;
            }

            public String getOrderId() {
                return orderId;
            }

            public int getPlatform() {
                return platform;
            }

            public String getReason() {
                return reason;
            }

            public String getRefundId() {
                return refundId;
            }

            public String getRefuseReason() {
                return refuseReason;
            }

            public int getStatus() {
                return status;
            }

            public String getUserId() {
                return userId;
            }

            public void setCreateDate(String createDate) {
                this.createDate = createDate;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setModifyDate(String modifyDate) {
                this.modifyDate = modifyDate;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public void setPlatform(int platform) {
                this.platform = platform;
            }

            public void setReason(String reason) {
                this.reason = reason;
            }

            public void setRefundId(String refundId) {
                this.refundId = refundId;
            }

            public void setRefuseReason(String refuseReason) {
                this.refuseReason = refuseReason;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }
        }

        /**
         * One order line. amount is an int while money, price and realPrice are Strings, so a line
         * total for amount 3 and price "4.50" takes Double.parseDouble(price) * amount, giving
         * 13.5.
         */
        public static class GoodsOrderDetailListBean {

            private int amount;
            private String createDate;
            /**
             * Null when no product object has been set; goodsId and goodsName are held apart from
             * it, and nothing keeps them in step with goods.
             */
            private GoodsInfo goods;
            private String goodsId;
            private String goodsName;
            private String id;
            private String modifyDate;
            private String money;
            /**
             * Plain string with no link enforced to the enclosing order's id.
             */
            private String orderId;
            private String price;
            private String realPrice;

            public int getAmount() {
                return amount;
            }

            public Object getCreateDate() {
                return createDate;
            }

            public GoodsInfo getGoods() {
                return goods;
            }

            public String getGoodsId() {
                return goodsId;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public String getId() {
                return id;
            }

            public String getModifyDate() {
                return modifyDate;
            }

            public String getMoney() {
                return money;
            }

            public String getOrderId() {
                return orderId;
            }

            public String getPrice() {
                return price;
            }

            public Object getRealPrice() {
                return realPrice;
            }

            public void setAmount(int amount) {
                this.amount = amount;
            }

            public void setCreateDate(String createDate) {
                this.createDate = createDate;
            }

            public void setGoods(GoodsInfo goods) {
                this.goods = goods;
            }

            public void setGoodsId(String goodsId) {
                this.goodsId = goodsId;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setModifyDate(String modifyDate) {
                this.modifyDate = modifyDate;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setRealPrice(String realPrice) {
                this.realPrice = realPrice;
            }

            /**
             * Product record nested in an order line. The int fields goodsType, isDelete, limited,
             * status, stock and type read 0 if never set, while the String fields read null.
             */
            public static class GoodsInfo {

                private String createDate;
                /**
                 * Typed Object and accepts any value; check its runtime type before use.
                 */
                private Object deleteTime;
                private String description;
                /**
                 * goodsNo and id are separate strings; neither is derived from the other.
                 */
                private String goodsNo;
                private int goodsType;
                private String id;
                /**
                 * An int rather than a boolean, so callers must compare it numerically, and the
                 * setter accepts any int.
                 */
                private int isDelete;
                private int limited;
                private String modifyDate;
                private String name;
                private String price;
                private String secondTitle;
                private int status;
                /**
                 * Nothing clamps it; setStock stores negative values too.
                 */
                private int stock;
                private String title;
                private int type;
                /**
                 * Stored as text with no format check.
                 */
                private String url;

                public String getCreateDate() {
                    return createDate;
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

                public int getStock() {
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

                public void setStock(int stock) {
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
        }
    }
}
