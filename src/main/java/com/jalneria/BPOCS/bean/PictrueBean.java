/*
 * Carries one attachment image record: three URL strings, the AthGuid text and the AthID, CompID
 * and UserID numbers, each behind a plain getter and setter with no checks. It is the element type
 * of ReimbursementBean's AthList.
 */
package com.jalneria.BPOCS.bean;

import java.io.Serializable;

public class PictrueBean implements Serializable {

    /**
     * SmallImageUrl, ImageUrl and ThumbnailUrl are separate strings; nothing here builds one from
     * another, so each must be set on its own.
     */
    private String SmallImageUrl;
    private String AthGuid;
    private int AthID;
    private int CompID;
    private String ImageUrl;
    private String ThumbnailUrl;
    private int UserID;

    public String getSmallImageUrl() {
        return SmallImageUrl;
    }

    public void setSmallImageUrl(String smallImageUrl) {
        SmallImageUrl = smallImageUrl;
    }

    public String getAthGuid() {
        return AthGuid;
    }

    public void setAthGuid(String athGuid) {
        AthGuid = athGuid;
    }

    public int getAthID() {
        return AthID;
    }

    public void setAthID(int athID) {
        AthID = athID;
    }

    public int getCompID() {
        return CompID;
    }

    public void setCompID(int compID) {
        CompID = compID;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getThumbnailUrl() {
        return ThumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        ThumbnailUrl = thumbnailUrl;
    }

    public int getUserID() {
        return UserID;
    }

    public void setUserID(int userID) {
        UserID = userID;
    }
}
