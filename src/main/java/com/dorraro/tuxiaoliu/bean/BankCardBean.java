/*
 * Response bean, built by xUtils through JsonResponseParser, whose data wraps a list of bank
 * cards, each with an id, bank_num and bank_name.
 */
package com.dorraro.tuxiaoliu.bean;

import com.dorraro.tuxiaoliu.net.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class BankCardBean extends BaseBean {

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

  /**
   * Only wraps the list, so reaching a card goes through getData().getList(), and each step can be
   * null.
   */
  public static class DataBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
      return list;
    }

    public void setList(List<ListBean> list) {
      this.list = list;
    }

    public static class ListBean {

      private String id;
      /**
       * Held as a String, so leading zeros and any formatting are kept as received.
       */
      private String bank_num;
      private String bank_name;

      public String getId() {
        return id;
      }

      public String getBank_num() {
        return bank_num;
      }

      public String getBank_name() {
        return bank_name;
      }

      public void setId(String id) {
        this.id = id;
      }

      public void setBank_num(String bank_num) {
        this.bank_num = bank_num;
      }

      public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
      }
    }
  }
}
