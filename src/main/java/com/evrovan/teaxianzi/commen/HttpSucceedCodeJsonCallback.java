/*
 * Callback that receives a code name string after a request succeeds.
 */
package com.evrovan.teaxianzi.commen;

/**
 * 请求成功返回码回调
 */
public interface HttpSucceedCodeJsonCallback {
    public void resultCode(String codeName);
}
