package com.teltavia.cq.governance.model;

/**
 * A row of the status pop-up: its label, the status code it filters by and whether it is the
 * chosen one.
 */
public class StatusInfo {
    public String name;
    public int status;
    public boolean isSelect;
}
