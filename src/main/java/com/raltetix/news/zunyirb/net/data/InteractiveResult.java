package com.raltetix.news.zunyirb.net.data;

import com.e.a.a.d;

/**
 * 互动专题
 */

@d(a = "ResultDto")
public class InteractiveResult extends Result {


    /**
     * This String field shares its name with the empty nested class Data, which is not its type.
     */
    private String Data;

    public String getData() {
        return Data;
    }

    public void setData(String data) {
        Data = data;
    }

    @d(a = "Data")
    public static class Data {
    }

}
