package com.teltavia.cq.dataclass;

import java.io.Serializable;

/**
 * An area of /wz/region.html ("data": [{code, name}]). Also the base of
 * governance.model.Back_Region.RegionItem, which parses the same reply.
 */
public class PoliticsAreaVo implements Serializable {

    public String code;

    public String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
