/*
 * Gathers the values of an issue being created or updated, as a plain bean with one getter and
 * setter per field and no checks. collectInfo is an org.json JSONArray kept by reference: the
 * setter stores the array it is given and the getter returns that same array, so changes made
 * through either side show up in both.
 */
package com.teltavia.cq.dataclass;

import org.json.JSONArray;

public class PoliticsIssueUpdateVo {
    JSONArray collectInfo;
    String content;
    String creatorPhone;
    String images;
    String place;
    /**
     * questionId is a long that reads 0 until it is set, so 0 cannot be told apart from no id.
     */
    long questionId;
    String regionCode;
    String regionName;
    String title;
    String typeStr;
    /**
     * wzObjName is the only private field. The others are package-private, so code in this package
     * can write them without going through the setters.
     */
    private String wzObjName;

    public JSONArray getCollectInfo() {
        return collectInfo;
    }

    public String getContent() {
        return content;
    }

    public String getCreatorPhone() {
        return creatorPhone;
    }

    public String getImages() {
        return images;
    }

    public String getPlace() {
        return place;
    }

    public long getQuestionId() {
        return questionId;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public String getRegionName() {
        return regionName;
    }

    public String getTitle() {
        return title;
    }

    public String getTypeStr() {
        return typeStr;
    }

    public String getWzObjName() {
        return wzObjName;
    }

    public void setCollectInfo(JSONArray collectInfo) {
        this.collectInfo = collectInfo;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreatorPhone(String creatorPhone) {
        this.creatorPhone = creatorPhone;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTypeStr(String typeStr) {
        this.typeStr = typeStr;
    }

    public void setWzObjName(String wzObjName) {
        this.wzObjName = wzObjName;
    }

}
