/*
 * Response for a detail page. Its data gives the classify id, synopsis, content link, share link
 * and title, a first page of news items and a list of themes.
 */
package com.teltavia.cq.bean.response;

import com.teltavia.cq.dataclass.NewListItemDataClass;

import java.util.ArrayList;

public class GetSpecialDetailClass extends AllBackData {

    public ZhuanTiDetailInfo data;
    public class ZhuanTiDetailInfo {

        public String infoClassifyId;
        public String synopsis;
        public String contentUrl;
        public FirstPageData firstPageData;
        public String shareUrl;
        public String shareTitle;
        public ArrayList<Themes> themes;
    }

    /**
     * Each theme carries an id, a name and a color, all held as strings.
     */
    public class Themes {
        /**
         * id : -1
         * name : 热点
         */

        public String id;
        public String name;
        public String color;
    }


    public class FirstPageData {

        /**
         * The first-page items reuse NewListItemDataClass.NewListInfo, so they share its shape.
         */
        public ArrayList<NewListItemDataClass.NewListInfo> dataList;

    }
}
