/*
 * Gson-mapped payload with a nested par object of reply identifiers, plus separate Android and iOS
 * strings.
 */
package com.teltavia.cq.dataclass;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class PushToControllerDataClass extends DataClass {
    
    @Expose
    public ParInfo par;

    /**
     * Gson matches keys by exact field name unless told otherwise, so Android only picks up a key
     * spelled with a capital A.
     */
    @Expose
    public String Android;
    
    @Expose
    public String iOS;
    
    public static class ParInfo implements Serializable {

        @Expose
        public String replyId;
        
        @Expose
        public String passiveReplyId;
        
        @Expose
        public String passiveReplyName;
        
    }
    
}
