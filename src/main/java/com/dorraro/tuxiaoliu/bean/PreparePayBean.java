/*
 * Holds a response that xUtils builds through JsonResponseParser, named by the @HttpResponse
 * annotation: a top-level time string plus a nested DataBean with an amount and three channel
 * switches. Callers read getData() and then its getters; nothing here validates, converts or
 * defaults a value.
 */
package com.dorraro.tuxiaoliu.bean;

import com.dorraro.tuxiaoliu.net.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class PreparePayBean extends BaseBean {

    private String time;
    private DataBean data;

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
        private String pay_amount;
        /**
         * The three switches are ints, not booleans, and independent of each other, so any mix can
         * arrive; one never set reads 0, the same as an explicit 0.
         */
        private int enable_alipay;
        private int enable_wxpay;
        private int enable_unionpay;

        public int getEnable_alipay() {
            return enable_alipay;
        }

        public int getEnable_unionpay() {
            return enable_unionpay;
        }

        public int getEnable_wxpay() {
            return enable_wxpay;
        }

        public String getPay_amount() {
            return pay_amount;
        }

        public void setEnable_alipay(int enable_alipay) {
            this.enable_alipay = enable_alipay;
        }

        public void setEnable_unionpay(int enable_unionpay) {
            this.enable_unionpay = enable_unionpay;
        }

        public void setEnable_wxpay(int enable_wxpay) {
            this.enable_wxpay = enable_wxpay;
        }

        public void setPay_amount(String pay_amount) {
            this.pay_amount = pay_amount;
        }
    }

}
