package com.dorraro.tuxiaoliu.bean;

/**
 * One banner page: an image, optionally a video, where a tap jumps, and a picture shown over it.
 */
public class BannerBean {
    private String image;
    private String video;
    private String jumpUrl;
    /**
     * Empty means no picture is laid over the page.
     */
    private String clickImage = "";

    public String getImage() {
        return image;
    }

    public String getVideo() {
        return video;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getClickImage() {
        return clickImage;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setClickImage(String clickImage) {
        this.clickImage = clickImage;
    }
}
