/*
 * Plain holder of an id, a key name and a value name as strings, with no parsing annotation and no
 * logic beyond getters and setters.
 */
package com.dorraro.tuxiaoliu.bean;

/**
 * 标记id，显示名字都是该bean的对象
 */
public class KeyValueBean {
    private String id;
    private String key_name;
    private String value_name;

    public String getId() {
        return id;
    }

    public String getKey_name() {
        return key_name;
    }

    public String getValue_name() {
        return value_name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setKey_name(String key_name) {
        this.key_name = key_name;
    }

    public void setValue_name(String value_name) {
        this.value_name = value_name;
    }
}
