package com.teltavia.cq.dataclass;

import java.io.Serializable;

/**
 * One scenery place of tourismInfoList.html / tourismInfoSubList.html (data.dataList[]). Passed
 * to the place's screens under "sceneryContentVo"; detailViewType picks the screen: 3 outer
 * link, 10 spots with images, 11 dissertation with a sub-list. distance is the list's paging
 * value (lastBusinessValue) and id its lastId.
 */
public class SceneryContentVo implements Serializable {

    private static final long serialVersionUID = 1L;

    public int id;

    public String name;

    public String imageUrl;

    public String distance = "";

    public int detailViewType;

    public String lat;

    public String lng;

    public String linkUrl;

    public String url;

    public String shareUrl;

    public String synopsis;

    public String place;

    public int sourceType;

    public int commentType;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDistance() {
        return distance;
    }

    public int getDetailViewType() {
        return detailViewType;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public String getPlace() {
        return place;
    }

    public int getSourceType() {
        return sourceType;
    }

    public int getCommentType() {
        return commentType;
    }
}
