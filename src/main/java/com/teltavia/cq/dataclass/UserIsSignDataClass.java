/*
 * A Gson-mapped response whose exposed data field holds one boolean.
 */
package com.teltavia.cq.dataclass;

import com.google.gson.annotations.Expose;

public class UserIsSignDataClass extends DataClass
{
    @Expose
    public boolean data;
}
