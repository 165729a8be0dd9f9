/*
 * Holds a parsed HTTP JSON reply that the xUtils @HttpResponse annotation routes through
 * JsonResponseParser. It carries a time String plus a DataBean with a banner list and two goods
 * lists, free_goods and normal_goods, which share the GoodsBean element type. Getters return the
 * stored references, which are null until set.
 */
package com.dorraro.tuxiaoliu.bean;

import com.dorraro.tuxiaoliu.net.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class ShopIndexBean extends BaseBean {

    private DataBean data;
    /**
     * time is kept as a String, so any date or time arithmetic needs parsing first.
     */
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
        private List<BannerBean> banner;
        private List<GoodsBean> free_goods;
        private List<GoodsBean> normal_goods;

        public List<BannerBean> getBanner() {
            return banner;
        }

        public List<GoodsBean> getFree_goods() {
            return free_goods;
        }

        public List<GoodsBean> getNormal_goods() {
            return normal_goods;
        }

        public void setBanner(List<BannerBean> banner) {
            this.banner = banner;
        }

        public void setFree_goods(List<GoodsBean> free_goods) {
            this.free_goods = free_goods;
        }

        public void setNormal_goods(List<GoodsBean> normal_goods) {
            this.normal_goods = normal_goods;
        }

    }
}
