/*
 * Holds only a Code, which reads 0 when the answer lacks one.
 */
package com.raltetix.news.zunyirb.net.data;

/**
 * Answer of a sign-up/refund apply request.
 */
public class ApplyJsonResult {
    private int Code;

    public int getCode() {
        return Code;
    }
}
