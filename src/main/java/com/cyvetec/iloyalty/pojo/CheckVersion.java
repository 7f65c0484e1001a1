/*
 * Holds the app version check response. Gson maps six JSON keys to string fields: a general
 * version and link, an Android-specific version and link, an issue text and a zip link. Versions
 * are kept as raw strings, and no comparison happens here.
 */
package com.cyvetec.iloyalty.pojo;

import com.google.gson.annotations.SerializedName;

public class CheckVersion extends BaseAPIObject {
    @SerializedName("androidLink")
    private String androidLink;
    @SerializedName("androidVersion")
    private String androidVersion;
    @SerializedName("issue")
    private String issue;
    @SerializedName("link")
    private String link;
    @SerializedName("version")
    private String version;
    @SerializedName("ziplink")
    private String ziplink;

    public String getAndroidLink() {
        return this.androidLink;
    }

    public String getAndroidVersion() {
        return this.androidVersion;
    }

    public String getIssue() {
        return this.issue;
    }

    public String getLink() {
        return this.link;
    }

    public String getVersion() {
        return this.version;
    }

    public String getZiplink() {
        return this.ziplink;
    }

    public void setAndroidLink(String str) {
        this.androidLink = str;
    }

    public void setAndroidVersion(String str) {
        this.androidVersion = str;
    }

    public void setIssue(String str) {
        this.issue = str;
    }

    public void setLink(String str) {
        this.link = str;
    }

    public void setVersion(String str) {
        this.version = str;
    }

    public void setZiplink(String str) {
        this.ziplink = str;
    }

    /**
     * Prints all six fields for logging, with absent values shown as null.
     */
    public String toString() {
        return "CheckVersion{issue='" + this.issue + '\'' + ", version='" + this.version + '\'' + ", link='" + this.link + '\'' + ", ziplink='" + this.ziplink + '\'' + ", androidVersion='" + this.androidVersion + '\'' + ", androidLink='" + this.androidLink + '\'' + '}';
    }
}
