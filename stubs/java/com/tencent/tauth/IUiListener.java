package com.tencent.tauth;

/**
 * Stand-in for the QQ SDK's listener type (the SDK is not served): told how a share went.
 */
public interface IUiListener {
    void onComplete(Object response);

    void onError(String message);

    void onCancel();
}
