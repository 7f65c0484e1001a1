/*
 * Maps one database row to a section's version record: the section id, device type, version string
 * and publish status.
 */
package com.cyvetec.iloyalty.pojo;

import android.database.Cursor;

public class ContentSectionVersion {
    private int id;
    private int sectionId;
    private String deviceType;
    private String version;
    private String publishStatus;

    /**
     * Every column is looked up without a -1 check, so the cursor must contain all five columns.
     * ID and SECTION_ID are read as ints, and the other three as strings.
     */
    public ContentSectionVersion(Cursor cursor) {
        id = cursor.getInt(cursor.getColumnIndex("ID"));
        sectionId = cursor.getInt(cursor.getColumnIndex("SECTION_ID"));
        deviceType = cursor.getString(cursor.getColumnIndex("DEVICE_TYPE"));
        version = cursor.getString(cursor.getColumnIndex("VERSION"));
        publishStatus = cursor.getString(cursor.getColumnIndex("PUBLISH_STATUS"));
    }

    public String getDeviceType() {
        return deviceType;
    }

    public int getId() {
        return id;
    }

    public String getPublishStatus() {
        return publishStatus;
    }

    public int getSectionId() {
        return sectionId;
    }

    public String getVersion() {
        return version;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPublishStatus(String publishStatus) {
        this.publishStatus = publishStatus;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "ContentSectionVersion{" +
                "id=" + id +
                ", sectionId=" + sectionId +
                ", deviceType='" + deviceType + '\'' +
                ", version='" + version + '\'' +
                ", publishStatus='" + publishStatus + '\'' +
                '}';
    }
}
