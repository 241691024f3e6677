/*
 * Response holder for a list of ServiceArticleType rows in Data; MainFragment's GridLink task
 * fills it from the network and stores each row.
 */
package com.raltetix.news.zunyirb.yintan;

import com.raltetix.news.zunyirb.result.ServiceArticleType;

import java.util.List;

public class LinkListDataResult  {

    private List<ServiceArticleType> Data;

    public List<ServiceArticleType> getData() {
        return Data;
    }

    public void setData(List<ServiceArticleType> data) {
        Data = data;
    }

}
