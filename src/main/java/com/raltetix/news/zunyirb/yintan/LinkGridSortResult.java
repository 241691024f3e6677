/*
 * Response holder whose Data field carries a list of ServiceLink entries; it stays null until
 * setData is called.
 */
package com.raltetix.news.zunyirb.yintan;

import com.raltetix.news.zunyirb.result.ServiceLink;

import java.util.List;

public class LinkGridSortResult {


    private List<ServiceLink> Data;

    public List<ServiceLink> getData() {
        return Data;
    }

    public void setData(List<ServiceLink> data) {
        Data = data;
    }

}
