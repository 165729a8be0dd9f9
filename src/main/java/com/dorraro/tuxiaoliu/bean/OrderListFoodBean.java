/*
 * Carries a time string and a list of records, each with create time, discount amount, id, name
 * and status as strings. The xUtils @HttpResponse annotation ties the class to JsonResponseParser,
 * and the accessors only store and return values, with no checks.
 */
package com.dorraro.tuxiaoliu.bean;

import com.dorraro.tuxiaoliu.net.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class OrderListFoodBean extends BaseBean {

    private String time;
    /**
     * A list here, where OrderDetailShopBean holds a single object; null until set, so check
     * before iterating.
     */
    private List<DataBean> data;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String create_time;
        /**
         * Text, so summing discounts across entries needs each parsed, e.g. "2.00" plus "3.50"
         * gives 5.5; null throws in Double.parseDouble.
         */
        private String discount_amount;
        private String id;
        private String name;
        private String status;

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getDiscount_amount() {
            return discount_amount;
        }

        public void setDiscount_amount(String discount_amount) {
            this.discount_amount = discount_amount;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
