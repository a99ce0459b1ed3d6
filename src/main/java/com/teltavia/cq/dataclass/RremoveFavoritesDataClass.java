/*
 * Gson-mapped response with a sessionId and a boolean data result that defaults to false.
 */
package com.teltavia.cq.dataclass;

import com.google.gson.annotations.Expose;

public class RremoveFavoritesDataClass extends DataClass {

    @Expose
    public String sessionId;

    @Expose
    public boolean data;

}
