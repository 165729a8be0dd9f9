/*
 * Carries a shop-owner response decoded by JsonResponseParser. It holds a time string and a
 * DataBean with an integer mch_status and a StoreInfoBean, which in turn has an integer id and a
 * string code. The nested objects stay null until set, so reading store_info needs a null check
 * first.
 */
package com.dorraro.tuxiaoliu.bean;

import com.dorraro.tuxiaoliu.net.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class ShopBossBean extends BaseBean {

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

    private String time;
    private DataBean data;

    public static class DataBean {

        /**
         * A plain int, so when it is never set it reads 0, which cannot be told apart from a real
         * status of 0.
         */
        private int mch_status;
        private StoreInfoBean store_info;

        public int getMch_status() {
            return mch_status;
        }

        public StoreInfoBean getStore_info() {
            return store_info;
        }

        public void setMch_status(int mch_status) {
            this.mch_status = mch_status;
        }

        public void setStore_info(StoreInfoBean store_info) {
            this.store_info = store_info;
        }

        public static class StoreInfoBean {

            /**
             * Also an int that defaults to 0, while code is a String that defaults to null.
             */
            private int id;
            private String code;

            public String getCode() {
                return code;
            }

            public int getId() {
                return id;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public void setId(int id) {
                this.id = id;
            }
        }
    }
}
