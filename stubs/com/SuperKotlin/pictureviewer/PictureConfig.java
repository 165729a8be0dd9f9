/*
 * Stand-in for the PictureViewer library (com.SuperKotlin.pictureviewer, not served): what the
 * image pager shows.
 */
package com.SuperKotlin.pictureviewer;

import java.io.Serializable;
import java.util.ArrayList;

public class PictureConfig implements Serializable {
    final ArrayList<String> listData;
    final int position;
    final boolean showNumber;

    private PictureConfig(Builder builder) {
        listData = builder.listData;
        position = builder.position;
        showNumber = builder.showNumber;
    }

    public static class Builder {
        private ArrayList<String> listData = new ArrayList<>();
        private int position;
        private boolean showNumber;

        public Builder setListData(ArrayList<String> listData) {
            this.listData = listData;
            return this;
        }

        public Builder setPosition(int position) {
            this.position = position;
            return this;
        }

        public Builder setIsShowNumber(boolean showNumber) {
            this.showNumber = showNumber;
            return this;
        }

        public PictureConfig build() {
            return new PictureConfig(this);
        }
    }
}
