/*
 * Result is a boolean read through isResult() and reads false when absent; Token and Domain are
 * plain strings, null when absent.
 */
package com.raltetix.news.zunyirb.net.data;

/**
 * Upload token and domain for Qiniu.
 */
public class GetQiniuTokenResult {
    private boolean Result;
    private String Message;
    private String Token;
    private String Domain;

    public boolean isResult() {
        return Result;
    }

    public String getMessage() {
        return Message;
    }

    public String getToken() {
        return Token;
    }

    public String getDomain() {
        return Domain;
    }
}
