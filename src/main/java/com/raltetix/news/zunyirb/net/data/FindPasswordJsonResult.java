/*
 * Read-only Code and Message answering a FindPassword request; Code reads 0 when absent.
 */
package com.raltetix.news.zunyirb.net.data;

public class FindPasswordJsonResult {
    private int Code;
    private String Message;

    public int getCode() {
        return Code;
    }

    public String getMessage() {
        return Message;
    }
}
