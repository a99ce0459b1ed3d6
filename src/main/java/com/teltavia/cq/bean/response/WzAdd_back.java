package com.teltavia.cq.bean.response;

import java.util.ArrayList;

/**
 * Here data is a bare array of field definitions; isRequired is an int flag, 0 when absent.
 */
public class WzAdd_back extends AllBackData {
    public ArrayList<WzAdditem> data;


    public class WzAdditem {
        public int id;//外勤附加栏目ID
        public int appId;//中端号
        public int appAuthorityId;//派单权限
        public String createTime;//创建时间
        public String name;//名称
        public int creatorId;//创建者ID
        public String creator;//创建者
        public int updatorId;//更新者ID
        public String updator;//更新者
        public String updateTime;//更新时间
        public int isRequired;//是否必须
    }


}
