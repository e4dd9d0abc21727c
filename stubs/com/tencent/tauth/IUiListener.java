/*
 * STAND-IN for the QQ open SDK (com.tencent.tauth.IUiListener, not served here): hears how a QQ
 * request ended.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
