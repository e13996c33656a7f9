// Stand-in for the Tencent QQ open SDK (com.tencent.tauth): result listener of a sign-in/share request.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError uiError);

    void onCancel();
}
