/*
 * Carries a time string and one DataBean that groups an AddressBean, a count amount, a shipping
 * amount, three flags held as strings, a list of CouponBean and a list of GoodsDetailBean entries.
 * The xUtils @HttpResponse annotation ties the class to JsonResponseParser. Nothing is derived:
 * count_amount and ship_amount are stored as given rather than computed from goods_detail, and no
 * accessor checks its value.
 */
package com.dorraro.tuxiaoliu.bean;

import com.dorraro.tuxiaoliu.net.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class PrepareOrderBean extends BaseBean {

    /**
     * Null until set; check before reading any nested field.
     */
    private DataBean data;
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

    public static class DataBean {

        private AddressBean address;
        /**
         * count_amount and ship_amount are independent strings that the class never adds; a sum of
         * "100.00" and "8.00" needs both parsed, giving 108.0.
         */
        private String count_amount;
        /**
         * enable_alipay, enable_unionpay and enable_wxpay are Strings, not booleans, so callers
         * must test them with equals; a call on a null flag throws, while putting the constant
         * first, as in CONST.equals(flag), returns false.
         */
        private String enable_alipay;
        private String enable_unionpay;
        private String enable_wxpay;
        private String ship_amount;
        /**
         * coupon_info and goods_detail are null until set; an empty list and null are different
         * states.
         */
        private List<CouponBean> coupon_info;
        private List<GoodsDetailBean> goods_detail;

        public AddressBean getAddress() {
            return address;
        }

        public String getCount_amount() {
            return count_amount;
        }

        public String getEnable_alipay() {
            return enable_alipay;
        }

        public String getEnable_unionpay() {
            return enable_unionpay;
        }

        public String getEnable_wxpay() {
            return enable_wxpay;
        }

        public String getShip_amount() {
            return ship_amount;
        }

        public List<CouponBean> getCoupon_info() {
            return coupon_info;
        }

        public List<GoodsDetailBean> getGoods_detail() {
            return goods_detail;
        }

        public void setAddress(AddressBean address) {
            this.address = address;
        }

        public void setCount_amount(String count_amount) {
            this.count_amount = count_amount;
        }

        public void setEnable_alipay(String enable_alipay) {
            this.enable_alipay = enable_alipay;
        }

        public void setEnable_unionpay(String enable_unionpay) {
            this.enable_unionpay = enable_unionpay;
        }

        public void setEnable_wxpay(String enable_wxpay) {
            this.enable_wxpay = enable_wxpay;
        }

        public void setShip_amount(String ship_amount) {
            this.ship_amount = ship_amount;
        }

        public void setCoupon_info(List<CouponBean> coupon_info) {
            this.coupon_info = coupon_info;
        }

        public void setGoods_detail(List<GoodsDetailBean> goods_detail) {
            this.goods_detail = goods_detail;
        }

        /**
         * One goods entry with every field a String, so a line total for nums "2" and price
         * "15.00" takes Integer.parseInt(nums) * Double.parseDouble(price), giving 30.0.
         */
        public static class GoodsDetailBean {

            private String cost_price;
            private String exchange;
            private String id;
            /**
             * image and images are two separate fields; setting one does not touch the other, and
             * the class does not split images into parts.
             */
            private String image;
            private String nums;
            private String price;
            /**
             * Held per entry apart from DataBean's ship_amount; nothing sums the entries into that
             * value.
             */
            private String ship_amount;
            /**
             * spec_id and spec_name are independent; nothing keeps them in step.
             */
            private String spec_id;
            private String spec_name;
            /**
             * Text, so checking it against nums must parse both, because string comparison orders
             * "10" before "9".
             */
            private String stock;
            private String title;
            private String type;
            private String images;

            public String getCost_price() {
                return cost_price;
            }

            public String getExchange() {
                return exchange;
            }

            public String getId() {
                return id;
            }

            public String getImage() {
                return image;
            }

            public String getNums() {
                return nums;
            }

            public String getPrice() {
                return price;
            }

            public String getShip_amount() {
                return ship_amount;
            }

            public String getSpec_id() {
                return spec_id;
            }

            public String getSpec_name() {
                return spec_name;
            }

            public String getStock() {
                return stock;
            }

            public String getTitle() {
                return title;
            }

            public String getType() {
                return type;
            }

            public String getImages() {
                return images;
            }

            public void setCost_price(String cost_price) {
                this.cost_price = cost_price;
            }

            public void setExchange(String exchange) {
                this.exchange = exchange;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public void setNums(String nums) {
                this.nums = nums;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setShip_amount(String ship_amount) {
                this.ship_amount = ship_amount;
            }

            public void setSpec_id(String spec_id) {
                this.spec_id = spec_id;
            }

            public void setSpec_name(String spec_name) {
                this.spec_name = spec_name;
            }

            public void setStock(String stock) {
                this.stock = stock;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setType(String type) {
                this.type = type;
            }
            public void setImages(String images) {
                this.images = images;
            }
        }
    }
}
