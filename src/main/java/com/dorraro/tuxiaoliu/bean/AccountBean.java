/*
 * Response bean that xUtils builds through JsonResponseParser. On top of BaseBean, it carries a
 * data object and a time string. DataBean holds the account figures as Strings, except real_name,
 * which is an int, so the amounts must be parsed before doing arithmetic.
 */
package com.dorraro.tuxiaoliu.bean;

import com.dorraro.tuxiaoliu.net.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * xUtils uses the named parser to turn the response into this type.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class AccountBean extends BaseBean {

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
   * Every value except real_name is a String and stays null if it is never set.
   */
  public static class DataBean {

    private String achievement;
    private String amount_of_income;
    private String balance;
    /**
     * A primitive int, so it reads as 0 when never set.
     */
    private int real_name;
    private String total;

    public String getAchievement() {
      return achievement;
    }

    public String getAmount_of_income() {
      return amount_of_income;
    }

    public String getBalance() {
      return balance;
    }

    public int getReal_name() {
      return real_name;
    }

    public String getTotal() {
      return total;
    }

    public void setAchievement(String achievement) {
      this.achievement = achievement;
    }

    public void setAmount_of_income(String amount_of_income) {
      this.amount_of_income = amount_of_income;
    }

    public void setBalance(String balance) {
      this.balance = balance;
    }

    public void setReal_name(int real_name) {
      this.real_name = real_name;
    }

    public void setTotal(String total) {
      this.total = total;
    }
  }
}
