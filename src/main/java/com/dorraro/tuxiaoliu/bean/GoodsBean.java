/*
 * Holds one product's fields, mostly as strings, plus an order count and a spec selection that
 * start with defaults. Most getters return fields unchanged. getCost_price and getPriceText build
 * display text through TextHelper, so the raw and display forms of a price come from different
 * methods.
 */
package com.dorraro.tuxiaoliu.bean;

import app.util.text.TextHelper;

import java.util.List;

public class GoodsBean {

    /**
     * id : 商品id
     * title : 名称
     * image : 图片
     * price : 价格
     * cost_price : 原价
     * stock : 库存
     * sold_num : 已卖出数量
     * content : 详情
     * type : 商品类型
     * images : 图集
     */

    private String id;
    private String title;
    private String image;
    private String price;
    private String cost_price;
    private String stock;
    private String sold_num;
    private String content;
    private String type;
    /**
     * Starts as the string "1", not a number. Arithmetic on it needs parsing, and setCount stores
     * whatever string it receives.
     */
    private String count = "1";//提交到订单的数量
    private List<String> images;
    /**
     * specText and specId start as empty strings, so an item with no spec chosen reads "" rather
     * than null.
     */
    private String specText = "";//规格文字
    private String specId = "";//规格id

    public String getContent() {
        return content;
    }

    /**
     * Returns display text, not the stored value: with cost_price "12" this gives "原价 12". Passing
     * the result back into setCost_price would prefix it again, giving "原价 原价 12".
     */
    public String getCost_price() {
        return TextHelper.newBuilder("原价 ").append(cost_price).toString();
    }

    public String getCount() {
        return count;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public List<String> getImages() {
        return images;
    }

    /**
     * Raw price for arithmetic or submission. getPriceText below is the display form.
     */
    public String getPrice() {
        return price;
    }

    /**
     * Prefixes the raw price with "￥", so a price of "9.9" yields "￥9.9".
     */
    public String getPriceText() {
        return TextHelper.newBuilder("￥").append(price).toString();
    }

    public String getSold_num() {
        return sold_num;
    }

    public String getSpecId() {
        return specId;
    }

    public String getSpecText() {
        return specText;
    }

    public String getStock() {
        return stock;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCost_price(String cost_price) {
        this.cost_price = cost_price;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSold_num(String sold_num) {
        this.sold_num = sold_num;
    }

    public void setSpecId(String specId) {
        this.specId = specId;
    }

    public void setSpecText(String specText) {
        this.specText = specText;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
