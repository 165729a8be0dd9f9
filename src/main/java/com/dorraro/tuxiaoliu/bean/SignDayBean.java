/*
 * Holds a parsed HTTP JSON reply, routed through JsonResponseParser by the xUtils annotation. Its
 * DataBean carries counters and a flag as Strings, a list of day Strings, and a separate,
 * pre-created list of DayBean records that each pair a day String with a boolean.
 */
package com.dorraro.tuxiaoliu.bean;

import com.dorraro.tuxiaoliu.net.JsonResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class SignDayBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Only dayList is created with the object; day_list and the String fields start null, and this
     * class does not keep dayList and day_list in step.
     */
    public static class DataBean {
            //用于记录当前签到的日期和是否签到
        private List<DayBean> dayList = new ArrayList<>();

        /**
         * add_days, issign and total_day are Strings. A count such as total_day needs parsing
         * before arithmetic, and issign is compared as text, not as a boolean.
         */
        private String add_days;
        private List<String> day_list;
        private String issign;
        private String total_day;

        public String getAdd_days() {
            return add_days;
        }

        /**
         * Returns the list created with the object, so on a fresh instance it is empty rather than
         * null. Items added through it stay in this DataBean, although setDayList can still
         * replace it with null.
         */
        public List<DayBean> getDayList() {
            return dayList;
        }

        public List<String> getDay_list() {
            return day_list;
        }

        public String getIssign() {
            return issign;
        }

        public String getTotal_day() {
            return total_day;
        }

        public void setAdd_days(String add_days) {
            this.add_days = add_days;
        }

        public void setDayList(List<DayBean> dayList) {
            this.dayList = dayList;
        }

        public void setDay_list(List<String> day_list) {
            this.day_list = day_list;
        }

        public void setIssign(String issign) {
            this.issign = issign;
        }

        public void setTotal_day(String total_day) {
            this.total_day = total_day;
        }

        public static class DayBean{
            //是否签到
            private boolean isSign;
            //哪一天
            private String day;

            public String getDay() {
                return day;
            }

            /**
             * isSign is a primitive boolean, so a DayBean whose setIsSign never ran reads false.
             */
            public boolean getIsSign() {
                return isSign;
            }

            public void setDay(String day) {
                this.day = day;
            }

            public void setIsSign(boolean sign) {
                isSign = sign;
            }
        }
    }

}
