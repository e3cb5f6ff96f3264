/*
 * Holds one sub-fee type as a serializable data carrier: parent and child fee codes and names, an
 * English name, a set of String flags that, per their comments, say which inputs are shown or
 * required, and an int array of special field types. The class only stores these values; it
 * neither parses the flag strings nor checks the codes, so their meaning is fixed by the code that
 * fills and reads them.
 */
package com.jalneria.BPOCS.bean;

import java.io.Serializable;

public class FeedSmallBean implements Serializable{

    /**
     * Fee1Code is a String here while FeedBigBean keeps it as an int, so matching the two needs a
     * conversion.
     */
    private String Fee1Code;//"主业务编号"
    private String Fee1Name;//"主业务名称"
    private String Fee2Name;//"小费用类型描述"
    private String Fee2Name_en;
    private String Fee2Code;//"固定费用	"
    /**
     * Every flag is a String rather than a boolean, so an unset flag is null and this class does
     * not say which text means yes.
     */
    private String cityMust  ;//是否显示城市列表
    private String panterMust; //是否显示快捷键盘
    private String startAndEndDateMust; //是否显示开始结束日期
    private String startAndEndCtyMust; //是否显示开始结束城市
    private String trainNumberMust  ; //是否显示车次输入框
    private String phoneNumberMust  ; //是否必须填写手机号
    private int[] SpecialFieldTypes;

    public FeedSmallBean(){}


    /**
     * Sets the first ten fields only; phoneNumberMust and SpecialFieldTypes stay null unless their
     * setters are called afterwards.
     */
    public FeedSmallBean(String fee1Code, String fee1Name, String fee2Name, String fee2Name_en, String fee2Code,
                         String cityMust, String panterMust, String startAndEndDateMust,
                         String startAndEndCtyMust, String trainNumberMust) {
        Fee1Code = fee1Code;
        Fee1Name = fee1Name;
        Fee2Name = fee2Name;
        Fee2Name_en = fee2Name_en;
        Fee2Code = fee2Code;
        this.cityMust = cityMust;
        this.panterMust = panterMust;
        this.startAndEndDateMust = startAndEndDateMust;
        this.startAndEndCtyMust = startAndEndCtyMust;
        this.trainNumberMust = trainNumberMust;
    }

    public String getFee1Name() {
        return Fee1Name;
    }

    public void setFee1Name(String fee1Name) {
        Fee1Name = fee1Name;
    }

    public String getFee2Name() {
        return Fee2Name;
    }

    public void setFee2Name(String fee2Name) {
        Fee2Name = fee2Name;
    }

    public String getFee2Name_en() {
        return Fee2Name_en;
    }

    public void setFee2Name_en(String fee2Name_en) {
        Fee2Name_en = fee2Name_en;
    }

    public String getFee2Code() {
        return Fee2Code;
    }

    public void setFee2Code(String fee2Code) {
        Fee2Code = fee2Code;
    }

    public String getCityMust() {
        return cityMust;
    }

    public void setCityMust(String cityMust) {
        this.cityMust = cityMust;
    }

    public String getPanterMust() {
        return panterMust;
    }

    public void setPanterMust(String panterMust) {
        this.panterMust = panterMust;
    }

    public String getStartAndEndDateMust() {
        return startAndEndDateMust;
    }

    public void setStartAndEndDateMust(String startAndEndDateMust) {
        this.startAndEndDateMust = startAndEndDateMust;
    }

    public String getStartAndEndCtyMust() {
        return startAndEndCtyMust;
    }

    public void setStartAndEndCtyMust(String startAndEndCtyMust) {
        this.startAndEndCtyMust = startAndEndCtyMust;
    }

    public String getTrainNumberMust() {
        return trainNumberMust;
    }

    public void setTrainNumberMust(String trainNumberMust) {
        this.trainNumberMust = trainNumberMust;
    }

    public String getFee1Code() {
        return Fee1Code;
    }

    public void setFee1Code(String fee1Code) {
        Fee1Code = fee1Code;
    }

    public String getPhoneNumberMust() {
        return phoneNumberMust;
    }

    public void setPhoneNumberMust(String phoneNumberMust) {
        this.phoneNumberMust = phoneNumberMust;
    }

    public int[] getSpecialFieldTypes() {
        return SpecialFieldTypes;
    }

    /**
     * Stores the array reference itself, so later writes to the caller's array show up through
     * getSpecialFieldTypes.
     */
    public void setSpecialFieldTypes(int[] specialFieldTypes) {
        SpecialFieldTypes = specialFieldTypes;
    }
}
