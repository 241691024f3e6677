/*
 * Extends Result with one string Data, tagged with XmlName "ResultDto"; the nested Data class is
 * empty and separate from the field.
 */
package com.raltetix.news.zunyirb.net.data;

import com.mapper.xml.annotation.XmlName;

/**
 * 互动专题
 */

@XmlName(name = "ResultDto")
public class InteractiveResult extends Result {


    private String Data;

    public String getData() {
        return Data;
    }

    public void setData(String data) {
        Data = data;
    }

    @XmlName(name = "Data")
    public static class Data {
    }

}
