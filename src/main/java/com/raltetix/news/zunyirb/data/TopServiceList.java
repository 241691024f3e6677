/*
 * Holds one batch of top service drafts: when the list was last updated, a total count and the
 * entries themselves, bound to the XML name given in the annotation.
 */
package com.raltetix.news.zunyirb.data;

import com.mapper.xml.annotation.XmlName;

import java.util.List;

@XmlName(name = "TSTopServiceDraftPublishList")
public class TopServiceList {
    private String LastUpdateTime;
    /**
     * Set independently of the list, so it need not equal the size of ListServiceDraft.
     */
    private int TotalCount;
    private List<TopService> ListServiceDraft;

    public String getLastUpdateTime() {
        return LastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        LastUpdateTime = lastUpdateTime;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }

    public List<TopService> getListServiceDraft() {
        return ListServiceDraft;
    }

    /**
     * Keeps the caller's list reference as it is; the setters can assign without this. because
     * field and parameter names differ in case.
     */
    public void setListServiceDraft(List<TopService> listServiceDraft) {
        ListServiceDraft = listServiceDraft;
    }
}
