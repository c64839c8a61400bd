// Stand-in for the QQ open SDK (com.tencent.tauth / com.tencent.open): QQ cannot be had here, so shares are only logged.
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;

    public UiError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
