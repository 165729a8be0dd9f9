/*
 * Response bean, built by xUtils through JsonResponseParser, whose content holds two SortListBean
 * lists, list and sortList. Each list has its own getter and setter, and the bean links neither to
 * the other.
 */
package com.dorraro.tuxiaoliu.bean;

import com.dorraro.tuxiaoliu.net.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class ClassificationBean extends BaseBean {

  private ContentBean content;

  public ContentBean getContent() {
    return content;
  }

  public void setContent(ContentBean content) {
    this.content = content;
  }

  public static class ContentBean {
    /**
     * Separate from sortList, and either one can be null.
     */
    private List<SortListBean> list;
    private List<SortListBean> sortList;

    public List<SortListBean> getList() {
      return list;
    }

    public List<SortListBean> getSortList() {
      return sortList;
    }

    public void setList(List<SortListBean> list) {
      this.list = list;
    }

    public void setSortList(List<SortListBean> sortList) {
      this.sortList = sortList;
    }

  }
}
