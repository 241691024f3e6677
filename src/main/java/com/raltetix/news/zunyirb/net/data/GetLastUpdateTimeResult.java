/*
 * Extends Result with one string Data, tagged with XmlName "ResultDto"; Data starts empty rather
 * than null.
 */
package com.raltetix.news.zunyirb.net.data;

import com.mapper.xml.annotation.XmlName;

/**
 * 获取更新时间结果
 */

@XmlName(name = "ResultDto")
public class GetLastUpdateTimeResult extends Result {

    private String Data = "";

    public String getData() {
        return Data;
    }

    public void setData(String data) {
        Data = data;
    }
}
