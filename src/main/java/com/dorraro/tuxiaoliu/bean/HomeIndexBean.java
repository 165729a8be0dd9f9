/*
 * Response type for the home screen. The xUtils @HttpResponse annotation hands parsing to
 * JsonResponseParser, and data bundles a weather string with banner, store and notice lists and a
 * newversion entry. Each nested field reads null until its setter runs, and getters return the
 * stored objects themselves.
 */
package com.dorraro.tuxiaoliu.bean;

import com.dorraro.tuxiaoliu.net.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class HomeIndexBean extends BaseBean {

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

        /**
         * weather is kept as one string, with no structure parsed out of it.
         */
        private String weather;
        private List<BannerBean> banner;
        private List<StoreBean> store;
        /**
         * A single object rather than a list, unlike the neighbouring banner, store and notice
         * fields.
         */
        private NewVersionBean newversion;
        /**
         * Null until setNotice runs. An empty list and a missing list are different states for
         * callers iterating it.
         */
        private List<NoticeBean> notice;

        public List<BannerBean> getBanner() {
            return banner;
        }

        public NewVersionBean getNewversion() {
            return newversion;
        }

        public List<NoticeBean> getNotice() {
            return notice;
        }

        public List<StoreBean> getStore() {
            return store;
        }

        public String getWeather() {
            return weather;
        }

        public void setBanner(List<BannerBean> banner) {
            this.banner = banner;
        }

        public void setNewversion(NewVersionBean newversion) {
            this.newversion = newversion;
        }

        public void setNotice(List<NoticeBean> notice) {
            this.notice = notice;
        }

        public void setStore(List<StoreBean> store) {
            this.store = store;
        }

        public void setWeather(String weather) {
            this.weather = weather;
        }

        /**
         * One notice entry holding two strings. Both stay null until set, and nothing checks that
         * id values are unique across the notice list.
         */
        public static class NoticeBean {
            /**
             * id : 编号
             * name : 标题
             */

            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
