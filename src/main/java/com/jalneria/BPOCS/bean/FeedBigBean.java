/*
 * Holds one top-level fee category for display: an int code, a name, and two icon URLs, one for
 * the clicked state and one for the normal state, filled either through the four-argument
 * constructor or through setters.
 */
package com.jalneria.BPOCS.bean;

import java.io.Serializable;

public class FeedBigBean implements Serializable{

    private  int Fee1Code;   //主业务code
    private String Fee1Name ; //主业务名称
    private String ClickImageUrl;//点击时Icon
    private String ImageUrl;   // 没点击时的Icon

    public FeedBigBean() {
    }

    /**
     * Assigns the arguments by position; clickImageUrl comes before imageUrl, so passing them
     * swapped would exchange the two icons.
     */
    public FeedBigBean(int fee1Code, String fee1Name, String clickImageUrl, String imageUrl) {
        Fee1Code = fee1Code;
        Fee1Name = fee1Name;
        ClickImageUrl = clickImageUrl;
        ImageUrl = imageUrl;
    }

    public String getFee1Name() {
        return Fee1Name;
    }

    public void setFee1Name(String fee1Name) {
        Fee1Name = fee1Name;
    }

    public int getFee1Code() {
        return Fee1Code;
    }

    public void setFee1Code(int fee1Code) {
        Fee1Code = fee1Code;
    }

    public String getClickImageUrl() {
        return ClickImageUrl;
    }

    public void setClickImageUrl(String clickImageUrl) {
        ClickImageUrl = clickImageUrl;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }
}
