/*
 * Models a membership check reply parsed through JsonResponseParser. Unlike the content-based
 * beans beside it, it carries a data object plus a top-level time string. The data object holds an
 * id, a VIP flag and two discount values, all stored without conversion.
 */
package com.dorraro.tuxiaoliu.bean;

import com.dorraro.tuxiaoliu.net.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class MemberVerifyBean extends BaseBean {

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
        private String sid;
        /**
         * An int, so it reads 0 when never set; the discount fields beside it are strings the
         * caller must parse.
         */
        private int is_vip;
        private String wine_discount;
        private String food_discount;

        public String getFood_discount() {
            return food_discount;
        }

        public int getIs_vip() {
            return is_vip;
        }

        public String getSid() {
            return sid;
        }

        public String getWine_discount() {
            return wine_discount;
        }

        public void setFood_discount(String food_discount) {
            this.food_discount = food_discount;
        }

        public void setIs_vip(int is_vip) {
            this.is_vip = is_vip;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public void setWine_discount(String wine_discount) {
            this.wine_discount = wine_discount;
        }
    }
}
