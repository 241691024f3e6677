/*
 * Holds only a Message string, which is null when the answer lacks one.
 */
package com.raltetix.news.zunyirb.net.data;

/**
 * Answer of a tip-off or avatar upload.
 */
public class ApplyResult {
    private String Message;

    public String getMessage() {
        return Message;
    }
}
