/*
 * Declares an empty public class with no fields or methods.
 */
package com.dorraro.tuxiaoliu.util;

public class OrderHelper {
}
