package com.teltavia.cq.governance.model;

/**
 * A status chip of the filter screen: label, status code and selection.
 */
public class SortTitleItem {
    public String name;
    public String code = "";
    public boolean isSelected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
