/*
 * Read-only model filled from JSON: the reply code and a nested DataEntity with name, department,
 * question count and photo address. Nothing in these classes sets their private fields; only
 * getters exist.
 */
package com.teltavia.cq.governance.model;

/**
 * Reply of /wz/objDetail.html: the head of an official's page.
 */
public class GovernanceFacetofaceDetailObject {

    private int code;
    private DataEntity data;

    public int getCode() {
        return code;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String name;
        // 职务 / 部门
        private String department;
        // 问政数
        private int questionCnt;
        // 头像地址
        private String photo;

        public String getName() {
            return name;
        }

        public String getDepartment() {
            return department;
        }

        public int getQuestionCnt() {
            // 0 when the count was never filled, the int default.
            return questionCnt;
        }

        public String getPhoto() {
            return photo;
        }
    }
}
