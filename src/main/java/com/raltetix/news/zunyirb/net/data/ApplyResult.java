package com.raltetix.news.zunyirb.net.data;

/**
 * Answer of a tip-off or avatar upload.
 */
public class ApplyResult {
    private int Code;
    private String Message;

    public int getCode() {
        return Code;
    }

    public String getMessage() {
        return Message;
    }
}
