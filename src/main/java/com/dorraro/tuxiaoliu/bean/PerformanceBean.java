/*
 * Holds a time string and one DataBean that pairs a count string with a list of DetailBean
 * records, each carrying an amount, creation time, image, nickname, remarks and type as strings.
 * The xUtils @HttpResponse annotation ties it to JsonResponseParser, and all accessors pass values
 * through unchanged.
 */
package com.dorraro.tuxiaoliu.bean;

import com.dorraro.tuxiaoliu.net.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class PerformanceBean extends BaseBean{

    private DataBean data;
    private String time;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public static class DataBean {

        /**
         * A String independent of detail; nothing checks it against detail.size(), so count "12"
         * can sit beside a list of 5 entries.
         */
        private String count;
        /**
         * Null until set; check before iterating.
         */
        private List<DetailBean> detail;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public List<DetailBean> getDetail() {
            return detail;
        }

        public void setDetail(List<DetailBean> detail) {
            this.detail = detail;
        }

        public static class DetailBean {

            /**
             * Text, so a total across details needs each parsed, e.g. "1.20" plus "0.80" gives
             * 2.0.
             */
            private String amount;
            private String create_time;
            private String header_img;
            private String nickname;
            private String remarks;
            /**
             * Text, so comparisons use equals rather than ==.
             */
            private String type;

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public String getHeader_img() {
                return header_img;
            }

            public void setHeader_img(String header_img) {
                this.header_img = header_img;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getRemarks() {
                return remarks;
            }

            public void setRemarks(String remarks) {
                this.remarks = remarks;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }
}
