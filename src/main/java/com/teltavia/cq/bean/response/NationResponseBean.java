package com.teltavia.cq.bean.response;

import java.util.List;

/**
 * The list of nations (民族) offered in ChoiceNationActivity: {code, message, data{dataList[{code,
 * name}]}}. code 0 is success, AppConstants.reloginCode means "log in again".
 */
public class NationResponseBean {

    private int code;
    private String message;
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
        private List<DataListEntity> dataList;

        public List<DataListEntity> getDataList() {
            return dataList;
        }

        public static class DataListEntity {
            private String code;
            private String name;

            public String getCode() {
                return code;
            }

            public String getName() {
                return name;
            }
        }
    }
}
