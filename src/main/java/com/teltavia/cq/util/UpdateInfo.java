/*
 * Plain holder for one update record's values, filled by AppUpdater.checkUpdate from the stored
 * AppClass row and read by its version checks and dialogs.
 */
package com.teltavia.cq.util;

public class UpdateInfo {

    /**
     * An installed versionCode below this value forces the update in AppUpdater.isForceUpdate.
     */
    private int viewVersion;
    private int versionNo;
    private String url;
    private String updateContent;
    /**
     * Kept as a String, unlike the int version fields.
     */
    private String minVersion;

    public int getViewVersion() {
        return viewVersion;
    }

    public void setViewVersion(int viewVersion) {
        this.viewVersion = viewVersion;
    }

    public void setMinVersion(String minVersion) {
        this.minVersion = minVersion;
    }

    public int getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(int versionNo) {
        this.versionNo = versionNo;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public String getMinVersion() {
        return this.minVersion;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUpdateContent() {
        return this.updateContent;
    }

    public String getUrl() {
        return this.url;
    }
}
