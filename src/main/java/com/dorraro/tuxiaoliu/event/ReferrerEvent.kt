/*
 * Empty marker class with no fields; only its type carries meaning.
 */
package com.dorraro.tuxiaoliu.event

class ReferrerEvent
