package com.teltavia.cq.governance.model;

import com.teltavia.cq.bean.response.AllBackData;
import com.teltavia.cq.dataclass.PoliticsAreaVo;

import java.util.ArrayList;

/**
 * Reply of /wz/region.html: the areas a question can belong to.
 */
public class Back_Region extends AllBackData {

    public ArrayList<RegionItem> data;

    /**
     * An area (code, name) plus whether the filter screen has it ticked.
     */
    public static class RegionItem extends PoliticsAreaVo {
        public boolean isSelected;
    }
}
