/*
 * Response bean, built by xUtils through JsonResponseParser, that adds one AddressBean under data
 * and a time string to BaseBean.
 */
package com.dorraro.tuxiaoliu.bean;

import com.dorraro.tuxiaoliu.net.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class AddressDetailBean extends BaseBean {

  private AddressBean data;
  private String time;

  public AddressBean getData() {
    return data;
  }

  public String getTime() {
    return time;
  }

  public void setData(AddressBean data) {
    this.data = data;
  }

  public void setTime(String time) {
    this.time = time;
  }
}
