/*
 * Empty marker class; an instance carries its type and no data.
 */
package com.dorraro.tuxiaoliu.event

class LoginEvent
