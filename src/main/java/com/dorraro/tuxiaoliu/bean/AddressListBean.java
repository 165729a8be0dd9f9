/*
 * Response bean, built by xUtils through JsonResponseParser, that adds a list of AddressBean
 * entries and a time string to BaseBean.
 */
package com.dorraro.tuxiaoliu.bean;

import com.dorraro.tuxiaoliu.net.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class AddressListBean extends BaseBean {

  /**
   * Null until it is set, and getData returns the stored list itself.
   */
  private List<AddressBean> data;
  private String time;

  public List<AddressBean> getData() {
    return data;
  }

  public String getTime() {
    return time;
  }

  public void setData(List<AddressBean> data) {
    this.data = data;
  }

  public void setTime(String time) {
    this.time = time;
  }
}
