// Stand-in for the Tencent QQ open SDK (com.tencent.tauth): the QQ sign-in/share service is not
// available here, so every result handed back reports "not available" through the listener.
package com.tencent.tauth;

import android.content.Context;
import android.content.Intent;

public class Tencent {

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /** Reports onError ("not available") to the listener; returns false as no QQ request was handled. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        // Every request code reaches the listener here, while the QQ SDK answers only results of
        // its own requests.
        if (listener != null) {
            listener.onError(new UiError(-1, "QQ 服务不可用", "not available"));
        }
        return false;
    }
}
