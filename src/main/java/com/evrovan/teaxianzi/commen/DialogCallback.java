/*
 * Callback that receives a dialog's outcome as one string result.
 */
package com.evrovan.teaxianzi.commen;

/**
 * 对话框结果回调
 */
public interface DialogCallback {
    public void resultDialog(String result);
}
