package com.teltavia.cq.governance.model;

/**
 * A row of the sort pop-up: its label, the sortColumn sent to /wz/list.html and whether it is the
 * chosen one.
 */
public class SortInfo {
    public String name;
    public String sortColumn = "";
    public boolean isSelect;
}
