/*
 * Response type for a coupon list. The xUtils @HttpResponse annotation names JsonResponseParser as
 * the parser that turns a response into this class, whose data holds a member_type string and a
 * list of CouponBean entries, with time kept as a string.
 */
package com.dorraro.tuxiaoliu.bean;

import com.dorraro.tuxiaoliu.net.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 优惠券列表
 */
@HttpResponse(parser = JsonResponseParser.class)
public class CouponListBean extends BaseBean {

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

        private String member_type;
        /**
         * Null until setCoupon runs, and the getter returns the stored list itself.
         */
        private List<CouponBean> coupon;

        public String getMember_type() {
            return member_type;
        }

        public List<CouponBean> getCoupon() {
            return coupon;
        }

        public void setMember_type(String member_type) {
            this.member_type = member_type;
        }

        public void setCoupon(List<CouponBean> coupon) {
            this.coupon = coupon;
        }

    }
}
