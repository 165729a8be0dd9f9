/*
 * Response type for one product's detail page. The xUtils @HttpResponse annotation hands parsing
 * to JsonResponseParser, and data groups the GoodsBean with its spec and specDetails lists.
 */
package com.dorraro.tuxiaoliu.bean;

import com.dorraro.tuxiaoliu.net.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class GoodsDetailBean extends BaseBean {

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
         * This is the GoodsBean type whose getCost_price and getPriceText return formatted text,
         * so read getPrice when the raw value is needed.
         */
        private GoodsBean goods;
        /**
         * Both lists read null until set, so callers must check before iterating.
         */
        private List<SpecBean> spec;
        private List<SpecDetailsBean> specDetails;

        public GoodsBean getGoods() {
            return goods;
        }

        public List<SpecBean> getSpec() {
            return spec;
        }

        public List<SpecDetailsBean> getSpecDetails() {
            return specDetails;
        }

        public void setGoods(GoodsBean goods) {
            this.goods = goods;
        }

        public void setSpec(List<SpecBean> spec) {
            this.spec = spec;
        }

        public void setSpecDetails(List<SpecDetailsBean> specDetails) {
            this.specDetails = specDetails;
        }
    }
}
