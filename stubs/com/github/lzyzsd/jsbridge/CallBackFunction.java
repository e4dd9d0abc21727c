/*
 * STAND-IN for JsBridge (com.github.lzyzsd:jsbridge, not served here): the answer path back to
 * the page's JavaScript.
 */
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
