package com.teltavia.cq.governance.model;

import java.util.List;

/**
 * Reply of /wz/labels.html: the labels a question can carry ({"data":[{"code","value"}]}).
 */
public class PoliticsLables {

    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        // 标签id，发布时作为labelId
        private String code;
        // 标签名
        private String value;

        public String getCode() {
            return code;
        }

        public String getValue() {
            return value;
        }
    }
}
