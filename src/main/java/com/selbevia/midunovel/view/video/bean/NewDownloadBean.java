package com.selbevia.midunovel.view.video.bean;

/**
 * An app that a page asks to download: the APK's url, and its package, name and ad id.
 */
public class NewDownloadBean {
    private String url;
    private String packageName;
    private String applicationName;
    private String tmId;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public String getTmId() {
        return tmId;
    }
}
