/*
 * Response whose data carries an enabled flag, false unless set, and a comma-separated phone list.
 */
package com.teltavia.cq.bean.response;

public class Back_WhiteList extends AllBackData {
    public Data data;

    public class Data {
        public Boolean enabled=false;//功能是否开启 true表示开启
        public String whiteList;//白名单列表，手机号以英文,分隔

    }
}
