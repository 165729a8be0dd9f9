/*
 * Holds one order's detail as returned for an HTTP request: the outer object carries a time string
 * and a single DataBean, and the DataBean holds order-level totals, contact and shipping strings
 * plus a list of GoodsBean line entries. The xUtils @HttpResponse annotation names
 * JsonResponseParser as the parser for requests whose result type is this class, so instances are
 * normally filled by that parse path rather than built by hand. Every accessor stores or returns
 * its value unchanged; nothing here validates, converts or computes a value.
 */
package com.dorraro.tuxiaoliu.bean;

import com.dorraro.tuxiaoliu.net.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * xUtils reads this annotation when the class is the declared result type of a request and passes
 * the response to the named parser; without it, that request would not be routed through
 * JsonResponseParser for this type.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class OrderDetailShopBean extends BaseBean {

    /**
     * Null until set, so a caller must check it before reading any order field through getData().
     */
    private DataBean data;
    /**
     * Kept as the raw string; nothing here parses it into a date or a number.
     */
    private String time;

    public DataBean getData() {
        return data;
    }

    public String getTime() {
        return time;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Flat holder for the order-level values; every field is a String, including the money amounts
     * and status, so arithmetic or ordering on them needs an explicit parse, which throws on null
     * or non-numeric text.
     */
    public static class DataBean {

        private String address_details;
        /**
         * amount, coupon_amount, pay_amount and ship_amount are independent strings; this class
         * never checks that they add up, so code that shows them together must not assume a
         * relation between them.
         */
        private String amount;
        private String coupon_amount;
        private String create_time;
        private String invoice_sn;
        private String mobile;
        private String name;
        private String order_id;
        private String pay_amount;
        private String pay_type;
        private String ship_amount;
        private String ship_name;
        private String sn;
        /**
         * Held as text, so comparing it with equals treats "1" and "01" as different values.
         */
        private String status;
        /**
         * Null when never set, which is a different state from an empty list; iterate only after a
         * null check.
         */
        private List<GoodsBean> goods;

        public String getAddress_details() {
            return address_details;
        }

        public String getAmount() {
            return amount;
        }

        public String getCoupon_amount() {
            return coupon_amount;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getInvoice_sn() {
            return invoice_sn;
        }

        public String getMobile() {
            return mobile;
        }

        public String getName() {
            return name;
        }

        public String getOrder_id() {
            return order_id;
        }

        public String getPay_amount() {
            return pay_amount;
        }

        public String getPay_type() {
            return pay_type;
        }

        public String getShip_amount() {
            return ship_amount;
        }

        public String getShip_name() {
            return ship_name;
        }

        public String getSn() {
            return sn;
        }

        public String getStatus() {
            return status;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }

        public void setAddress_details(String address_details) {
            this.address_details = address_details;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setCoupon_amount(String coupon_amount) {
            this.coupon_amount = coupon_amount;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setInvoice_sn(String invoice_sn) {
            this.invoice_sn = invoice_sn;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public void setPay_amount(String pay_amount) {
            this.pay_amount = pay_amount;
        }

        public void setPay_type(String pay_type) {
            this.pay_type = pay_type;
        }

        public void setShip_amount(String ship_amount) {
            this.ship_amount = ship_amount;
        }

        public void setShip_name(String ship_name) {
            this.ship_name = ship_name;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setGoods(List<GoodsBean> goods) {
            this.goods = goods;
        }

        /**
         * One purchased line; buy_nums and unit_price are strings, so a line total for "2" and
         * "9.50" needs Integer.parseInt and Double.parseDouble before multiplying, giving 19.0.
         */
        public static class GoodsBean {

            private String buy_nums;
            private String goods_id;
            private String goods_image;
            private String goods_name;
            private String goods_spec_name;
            private String unit_price;

            public String getBuy_nums() {
                return buy_nums;
            }

            public String getGoods_id() {
                return goods_id;
            }

            public String getGoods_image() {
                return goods_image;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getGoods_spec_name() {
                return goods_spec_name;
            }

            public String getUnit_price() {
                return unit_price;
            }

            public void setBuy_nums(String buy_nums) {
                this.buy_nums = buy_nums;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }

            public void setGoods_image(String goods_image) {
                this.goods_image = goods_image;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public void setGoods_spec_name(String goods_spec_name) {
                this.goods_spec_name = goods_spec_name;
            }

            public void setUnit_price(String unit_price) {
                this.unit_price = unit_price;
            }
        }
    }
}
