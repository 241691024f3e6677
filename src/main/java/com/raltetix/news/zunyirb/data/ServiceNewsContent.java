/*
 * Holds the detail of a service item with its photo group, like NewsContent but without a
 * favourite flag or a table mapping in this class.
 */
package com.raltetix.news.zunyirb.data;

import com.mapper.xml.annotation.XmlName;

import java.util.List;

/**
 * 服务内容详情
 * 
 */
@XmlName(name = "MobileServiceContentDto")
public class ServiceNewsContent extends BaseNewsContent {

    /**
     * 序列化
     */
    private static final long serialVersionUID = 1922853532429924280L;

    /**
     * 图组
     */
    private List<NewsPhoto> ListMobilePhoto;

    public List<NewsPhoto> getListMobilePhoto() {
        return ListMobilePhoto;
    }


    public void setListMobilePhoto(List<NewsPhoto> listMobilePhoto) {
        ListMobilePhoto = listMobilePhoto;
    }


}
