/*
 * Runnable that opens an HTTP connection to the URL held in key and decodes the response body into
 * the shared static ImageUtils.decodedBitmap field.
 */
package com.dorraro.tuxiaoliu.util;

import android.graphics.BitmapFactory;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

// 从网络地址加载图片到 ImageUtils.decodedBitmap
final class BitmapLoadTask implements Runnable {
    private final String key;

    BitmapLoadTask(String key) {
        this.key = key;
    }

    @Override
    public void run() {
        URL url = null;
        try {
            url = new URL(key);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            // A key that is not a valid URL is logged and nothing is fetched, leaving
            // decodedBitmap unchanged.
            return;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection)url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            // decodeStream returns null when the body cannot be decoded as an image, so the field
            // may end up null.
            ImageUtils.decodedBitmap = BitmapFactory.decodeStream(connection.getInputStream());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
