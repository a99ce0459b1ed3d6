/*
 * Holds one entry of a property purchase listing as a mutable bean, with a getter and setter per
 * field and no other logic. Values go in through the setters, or, for code in this package, by
 * writing the package-private fields directly. They come out through the getters unchanged, with
 * no validation, conversion or defaults beyond Java's own: 0 for numbers and null for strings and
 * boxed values. Nothing is synchronized, so an instance filled on one thread and read on another
 * needs outside coordination.
 */
package com.teltavia.cq.dataclass;

/**
 * Fields are declared in two blocks, one before the getters and one after the setters. The split
 * has no effect in Java, so a new field may go in either block, but it needs its own accessor pair
 * to be reachable from outside the package.
 */
public class PhPurchaseListInfoVo {
    String address;
    int appId;
    /**
     * averageHigh and averageLow are strings while averagePrice is an int, so comparing them means
     * parsing the strings first. An unset averagePrice reads as 0, not as missing.
     */
    String averageHigh;
    String averageLow;
    int averagePrice;
    String buildingLabel;
    String buildingType;
    String buildingYear;
    String createTime;
    String creator;
    int creatorId;
    String detailUrl;
    String developer;
    String greeningRate;
    String houseType;
    /**
     * id is a long, and an instance that was never given one reports 0.
     */
    long id;
    String innerArea;
    String landmark;
    /**
     * lat and lng are boxed Double rather than double, so a missing coordinate stays null instead
     * of becoming 0.0, which is itself a valid position.
     */
    Double lat;
    String launchTime;
    String listImageUrl;
    Double lng;
    String name;

    public String getAddress() {
        return address;
    }

    public int getAppId() {
        return appId;
    }

    public String getAverageHigh() {
        return averageHigh;
    }

    public String getAverageLow() {
        return averageLow;
    }

    public int getAveragePrice() {
        return averagePrice;
    }

    public String getBuildingLabel() {
        return buildingLabel;
    }

    public String getBuildingType() {
        return buildingType;
    }

    public String getBuildingYear() {
        return buildingYear;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCreator() {
        return creator;
    }

    public int getCreatorId() {
        return creatorId;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public String getDeveloper() {
        return developer;
    }

    public String getGreeningRate() {
        return greeningRate;
    }

    public String getHouseType() {
        return houseType;
    }

    public long getId() {
        return id;
    }

    public String getInnerArea() {
        return innerArea;
    }

    public String getLandmark() {
        return landmark;
    }

    /**
     * Returns the stored reference as is. Unboxing it, as in double d = vo.getLat(), throws
     * NullPointerException when no latitude was set.
     */
    public Double getLat() {
        return lat;
    }

    public String getLaunchTime() {
        return launchTime;
    }

    public String getListImageUrl() {
        return listImageUrl;
    }

    /**
     * Same null rule as getLat: check for null before using the longitude as a primitive.
     */
    public Double getLng() {
        return lng;
    }

    public String getName() {
        return name;
    }

    public String getOpenTime() {
        return openTime;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public String getPresalePermit() {
        return presalePermit;
    }

    public String getPropertyPrice() {
        return propertyPrice;
    }

    public String getRatio() {
        return ratio;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public String getRegionName() {
        return regionName;
    }

    public String getRenovationSituation() {
        return renovationSituation;
    }

    public int getReplyCount() {
        return replyCount;
    }

    /**
     * sortNo is a long like id. It is returned untouched, and this class applies no ordering of
     * its own.
     */
    public long getSortNo() {
        return sortNo;
    }

    /**
     * status is a plain int with no range check, so any value the setter receives is kept. An
     * unset instance also reports 0.
     */
    public int getStatus() {
        return status;
    }

    public String getStructure() {
        return structure;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUpdator() {
        return updator;
    }

    public int getUpdatorId() {
        return updatorId;
    }

    /**
     * viewPrice and viewUnit are stored as independent ints, and nothing here combines them or
     * checks one against the other.
     */
    public int getViewPrice() {
        return viewPrice;
    }

    public int getViewUnit() {
        return viewUnit;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setAverageHigh(String averageHigh) {
        this.averageHigh = averageHigh;
    }

    public void setAverageLow(String averageLow) {
        this.averageLow = averageLow;
    }

    public void setAveragePrice(int averagePrice) {
        this.averagePrice = averagePrice;
    }

    public void setBuildingLabel(String buildingLabel) {
        this.buildingLabel = buildingLabel;
    }

    public void setBuildingType(String buildingType) {
        this.buildingType = buildingType;
    }

    public void setBuildingYear(String buildingYear) {
        this.buildingYear = buildingYear;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setCreatorId(int creatorId) {
        this.creatorId = creatorId;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public void setDeveloper(String developer) {
        this.developer = developer;
    }

    public void setGreeningRate(String greeningRate) {
        this.greeningRate = greeningRate;
    }

    public void setHouseType(String houseType) {
        this.houseType = houseType;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setInnerArea(String innerArea) {
        this.innerArea = innerArea;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    /**
     * Accepts null, which clears a previously set latitude; setLng behaves the same way.
     */
    public void setLat(Double lat) {
        this.lat = lat;
    }

    public void setLaunchTime(String launchTime) {
        this.launchTime = launchTime;
    }

    public void setListImageUrl(String listImageUrl) {
        this.listImageUrl = listImageUrl;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public void setPresalePermit(String presalePermit) {
        this.presalePermit = presalePermit;
    }

    public void setPropertyPrice(String propertyPrice) {
        this.propertyPrice = propertyPrice;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public void setRenovationSituation(String renovationSituation) {
        this.renovationSituation = renovationSituation;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public void setSortNo(long sortNo) {
        this.sortNo = sortNo;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStructure(String structure) {
        this.structure = structure;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpdator(String updator) {
        this.updator = updator;
    }

    public void setUpdatorId(int updatorId) {
        this.updatorId = updatorId;
    }

    public void setViewPrice(int viewPrice) {
        this.viewPrice = viewPrice;
    }

    public void setViewUnit(int viewUnit) {
        this.viewUnit = viewUnit;
    }

    /**
     * Second block of fields. Java allows fields after methods, and the accessors above already
     * refer to these.
     */
    String openTime;
    int praiseCount;
    String presalePermit;
    String propertyPrice;
    String ratio;
    String regionCode;
    String regionName;
    String renovationSituation;
    int replyCount;
    long sortNo;
    int status;
    String structure;
    String synopsis;
    String telephone;
    String updateTime;
    String updator;
    int updatorId;
    int viewPrice;
    int viewUnit;
}
