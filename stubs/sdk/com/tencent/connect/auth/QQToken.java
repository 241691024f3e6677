// Stand-in for the QQ SDK's QQToken (the sign-in token of the app; never filled, as QQ is not installed).
package com.tencent.connect.auth;

public class QQToken {
    QQToken() {
    }
}
