/*
 * Declares an empty DataClass subtype that adds no fields or methods.
 */
package com.teltavia.cq.dataclass;

public class ImgDescsDataClass extends DataClass {

}
