// Stand-in for the QQ SDK's QQAuth: holds the app's (empty) token.
package com.tencent.connect.auth;

import android.content.Context;

public class QQAuth {
    private final QQToken token = new QQToken();

    private QQAuth() {
    }

    public static QQAuth createInstance(String appId, Context context) {
        // appId and context are ignored.
        return new QQAuth();
    }

    public QQToken getQQToken() {
        return token;
    }
}
