/*
 * STAND-IN for JsBridge (com.github.lzyzsd:jsbridge): a handler of the page's messages.
 */
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
