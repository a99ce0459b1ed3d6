/*
 * Holds the authentication reply in private fields exposed only through getters; the person's
 * details sit in the nested DataEntity under data.
 */
package com.teltavia.cq.bean.response;

/**
 * The user's real-name authentication as AlterAuthenticatedActivity shows it: {code, message,
 * data{name, idCard, sex (1 男, else 女), nationName, phone}}.
 */
public class AuthenticatedResponseBean {

    private int code;
    private String message;
    /**
     * Stays null unless it is filled from the reply, so callers should test it before reading the
     * fields.
     */
    private DataEntity data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String name;
        private String idCard;
        /**
         * Stored as a number; an absent value reads as 0 and so falls into the 女 case.
         */
        private int sex;
        private String nationName;
        private String phone;

        public String getName() {
            return name;
        }

        public String getIdCard() {
            return idCard;
        }

        public int getSex() {
            return sex;
        }

        public String getNationName() {
            return nationName;
        }

        public String getPhone() {
            return phone;
        }
    }
}
