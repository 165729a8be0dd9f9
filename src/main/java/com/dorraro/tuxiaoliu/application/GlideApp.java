/*
 * Static helper that turns Glide.with(context) into a GlideRequests for callers; the private
 * constructor blocks instantiation.
 */
package com.dorraro.tuxiaoliu.application;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

/**
 * 封装
 */
public final class GlideApp {
    private GlideApp(){

    }
    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        return (GlideRequests) Glide.with(context);
    }
}
