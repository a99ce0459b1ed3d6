package com.teltavia.cq.dataclass;

/**
 * 增加次数
 */
public class IncreaseViewCountDataClass extends DataClass {

}
