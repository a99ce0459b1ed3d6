package com.teltavia.cq.governance.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of /wz/obj.html: groups of officials / offices a question can be put to
 * ({"data":[{"objList":[{"code","value"}]}]}).
 */
public class GovernanceObjects {

    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {

        private List<ObjListEntity> objList;

        public List<ObjListEntity> getObjList() {
            return objList;
        }

        /**
         * One official or office: code is its id (objId / wzObjId), value its display name.
         */
        public static class ObjListEntity implements Serializable {

            private String code;
            private String value;

            public String getCode() {
                return code;
            }

            public String getValue() {
                return value;
            }
        }
    }
}
