/*
 * Callback interface that receives an authorization result as a JSON string.
 */
package com.teltavia.cq.callback;

/**
 * Description : 接口<br/>
 */
public interface AuthorizationCallback {
    void callBackAuthorization(String json);
}
