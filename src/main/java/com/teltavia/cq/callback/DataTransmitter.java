/*
 * Callback interface that passes string data on and reports whether data changed.
 */
package com.teltavia.cq.callback;

/**
 * Description : 接口<br/>
 */
public interface DataTransmitter {
    void transmitData(String data);

    /**
     * 证明是否更改数据
     */
    void isChange(boolean change);
}
