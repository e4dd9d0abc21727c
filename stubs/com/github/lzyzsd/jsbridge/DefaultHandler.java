/*
 * STAND-IN for JsBridge (com.github.lzyzsd:jsbridge): the handler of messages that name no
 * handler; it answers the page with a fixed acknowledgement.
 */
package com.github.lzyzsd.jsbridge;

public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("DefaultHandler response data");
        }
    }
}
