/*
 * Adds no fields, so a parsed reply carries only what DataClass declares.
 */
package com.teltavia.cq.dataclass;

public class TopicInfoSaveDataClass extends DataClass {
}
