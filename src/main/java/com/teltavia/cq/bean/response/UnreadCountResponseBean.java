/*
 * Response whose data is a single int, which stays 0 unless the reply sets it.
 */
package com.teltavia.cq.bean.response;

public class UnreadCountResponseBean extends AllBackData {

    public int data;//未读数
}
