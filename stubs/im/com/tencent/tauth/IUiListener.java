// Stand-in for the QQ open SDK (com.tencent.tauth / com.tencent.open): QQ cannot be had here, so shares are only logged.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
