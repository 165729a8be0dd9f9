/*
 * Plain two-level category model with no parser annotation. A CategoryBean has a title, an id and
 * a list of ContentBean children, and each child has its own id, title and pid. Both levels carry
 * an isSelect flag that holds selection state.
 */
package com.dorraro.tuxiaoliu.bean;

import java.util.List;

/**
 * 分类
 */
public class CategoryBean {

  private String title;
  private String id;
  private List<ContentBean> content;
  /**
   * False until setSelect changes it.
   */
  private boolean isSelect;

  public CategoryBean(String id, String title, List<ContentBean> content) {
    this.id = id;
    this.title = title;
    this.content = content;
  }

  /**
   * Leaves the id null.
   */
  public CategoryBean(String title, List<ContentBean> content) {
    this.title = title;
    this.content = content;
  }

  public CategoryBean() {
  }

  public List<ContentBean> getContent() {
    return content;
  }

  public String getId() {
    return id;
  }

  public String getTitle() {
    return title;
  }

  public boolean isSelect() {
    return isSelect;
  }

  public void setSelect(boolean select) {
    isSelect = select;
  }

  public void setContent(List<ContentBean> content) {
    this.content = content;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public static class ContentBean {

    private String title;
    private String id;
    /**
     * No constructor fills pid; only setPid does.
     */
    private String pid;
    private boolean isSelect;

    /**
     * Leaves every String null and isSelect false.
     */
    public ContentBean(){}

    public ContentBean(String id, String title) {
      this.id = id;
      this.title = title;
    }

    public String getId() {
      return id;
    }

    public String getPid() {
      return pid;
    }

    public String getTitle() {
      return title;
    }

    public boolean isSelect() {
      return isSelect;
    }

    public void setSelect(boolean select) {
      isSelect = select;
    }

    public void setId(String id) {
      this.id = id;
    }

    public void setPid(String pid) {
      this.pid = pid;
    }

    public void setTitle(String title) {
      this.title = title;
    }
  }
}
