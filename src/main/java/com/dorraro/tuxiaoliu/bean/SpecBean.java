/*
 * Holds one spec entry as seven String fields with plain getters and setters. Unlike the response
 * classes, it has no @HttpResponse annotation and no superclass, and each getter returns null
 * until its setter runs.
 */
package com.dorraro.tuxiaoliu.bean;

public class SpecBean {

        /**
         * cost_price, price and stock are text. A margin such as "15.00" minus "9.50" giving 5.50
         * needs both parsed, preferably with BigDecimal to avoid double rounding, and null checks
         * first since unset fields are null.
         */
        private String cost_price;
        private String id;
        private String price;
        private String spec_id;
        private String spec_image;
        private String spec_name;
        private String stock;

        public String getCost_price() {
            return cost_price;
        }

        public String getId() {
            return id;
        }

        public String getPrice() {
            return price;
        }

        public String getSpec_id() {
            return spec_id;
        }

        public String getSpec_image() {
            return spec_image;
        }

        public String getSpec_name() {
            return spec_name;
        }

        public String getStock() {
            return stock;
        }

        public void setCost_price(String cost_price) {
            this.cost_price = cost_price;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setSpec_id(String spec_id) {
            this.spec_id = spec_id;
        }

        public void setSpec_image(String spec_image) {
            this.spec_image = spec_image;
        }

        public void setSpec_name(String spec_name) {
            this.spec_name = spec_name;
        }

        public void setStock(String stock) {
            this.stock = stock;
        }
}
