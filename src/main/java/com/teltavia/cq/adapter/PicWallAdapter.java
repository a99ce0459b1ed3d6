/*
 * Declares an empty adapter class with no members or behavior.
 */
package com.teltavia.cq.adapter;

public class PicWallAdapter {
}
