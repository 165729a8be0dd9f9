/*
 * Carries a tag-search response decoded by JsonResponseParser: a time string plus a list of
 * DataBean entries, each holding only a content string.
 */
package com.dorraro.tuxiaoliu.bean;

import com.dorraro.tuxiaoliu.net.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class SearchTagBean extends BaseBean {

    public List<DataBean> getData() {
        return data;
    }

    public String getTime() {
        return time;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setTime(String time) {
        this.time = time;
    }

    private String time;
    /**
     * Null until set; the getter returns this same list, so a caller that changes it changes the
     * bean.
     */
    private List<DataBean> data;

    public static class DataBean {

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        private String content;
    }
}
