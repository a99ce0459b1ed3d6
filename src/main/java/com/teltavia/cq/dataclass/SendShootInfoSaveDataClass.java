/*
 * Adds no fields, so its shape is exactly that of DataClass.
 */
package com.teltavia.cq.dataclass;

public class SendShootInfoSaveDataClass extends DataClass {

}
