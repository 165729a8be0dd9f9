/*
 * Holds one app version record: download link, force-update flag, version code, comment text and
 * bookkeeping fields. All fields are strings except an int bundle id. Unlike the response beans
 * beside it, it neither extends BaseBean nor carries a parser annotation.
 */
package com.dorraro.tuxiaoliu.bean;

public class NewVersionBean {

    private String createDate;
    private String downloadUrl;
    /**
     * Stored as a string, so deciding whether an update is forced means comparing the text in the
     * caller; nothing here interprets it.
     */
    private String forceUpdate;
    private String id;
    private String modifyDate;
    private String platformType;
    private String status;
    private String title;
    private String updateComment;
    /**
     * Version code is a string, so comparing codes by number needs parsing first, since "10" sorts
     * before "9" as text.
     */
    private String versionCode;

    /**
     * Primitive int, so it reads 0 when never set rather than null.
     */
    private int bundleId;

    public int getBundleId() {
        return bundleId;
    }

    public void setBundleId(int bundleId) {
        this.bundleId = bundleId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getForceUpdate() {
        return forceUpdate;
    }

    public String getId() {
        return id;
    }

    public String getModifyDate() {
        return modifyDate;
    }

    public String getPlatformType() {
        return platformType;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdateComment() {
        return updateComment;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setForceUpdate(String forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setModifyDate(String modifyDate) {
        this.modifyDate = modifyDate;
    }

    public void setPlatformType(String platformType) {
        this.platformType = platformType;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateComment(String updateComment) {
        this.updateComment = updateComment;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }
}
