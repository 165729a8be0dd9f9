/*
 * Declares a public class with no fields, methods or constructors.
 */
package com.dorraro.tuxiaoliu.base;

public class Constants {
}
