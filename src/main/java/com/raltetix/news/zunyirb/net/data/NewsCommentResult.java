/*
 * Result is a String, not a boolean, so callers compare text, and it is null when absent; Integral
 * reads 0 when absent.
 */
package com.raltetix.news.zunyirb.net.data;

/**
 * Answer of posting a comment; Result is "true" on success, Integral the coins earned.
 */
public class NewsCommentResult {
    private String Result;
    private String Message;
    private int Integral;

    public String getResult() {
        return Result;
    }

    public String getMessage() {
        return Message;
    }

    public int getIntegral() {
        return Integral;
    }
}
