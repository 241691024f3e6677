/*
 * Read-only Code and Message; Code is an int, so a missing value reads 0.
 */
package com.raltetix.news.zunyirb.net.data;

/**
 * The plain answer of the API: a code (0 success, 4xxxx sign in again) and a message.
 */
public class CommonResults {
    private int Code;
    private String Message;

    public int getCode() {
        return Code;
    }

    public String getMessage() {
        return Message;
    }
}
