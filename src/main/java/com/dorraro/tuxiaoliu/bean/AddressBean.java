package com.dorraro.tuxiaoliu.bean;

/**
 * A delivery address; no caller reads its fields.
 */
public class AddressBean {
}
