/*
 * Stores one search record per row of the tb_searchrecord table through ORMLite.
 */
package com.teltavia.cq.dataclass;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tb_searchrecord")
public class SearchSpDataClass extends BaseDaoEnabled<SearchSpDataClass, Integer> {

    private static final long serialVersionUID = 1L;

    /**
     * generatedId lets the database assign id on insert, so only record needs setting before a row
     * is created. With no unique constraint, repeating a search adds another row.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private String record;

    public String getRecord() {
        return record;
    }

    public void setRecord(String record) {
        this.record = record;
    }
}
