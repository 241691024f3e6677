/*
 * Holds a list result tagged with XmlName "TSTopNewsDraftPublishList": a last update time string,
 * a total count and a list of TSTopNewsDraftPublish entries. Each entry carries a show type, an
 * abstract, a content URL, an ID, an image URL, an order number and a title. Values pass through
 * getters and setters unchanged, with no sorting by OrderNo and no check that TotalCount matches
 * the list size.
 */
package com.raltetix.news.zunyirb.net.data;

import com.mapper.xml.annotation.XmlName;

import java.util.List;

/**
 * 爆料头条结果
 */

@XmlName(name = "TSTopNewsDraftPublishList")
public class LoadingNewsResult {

    /**
     * Kept as a string; it is not parsed into a date or time here.
     */
    private String LastUpdateTime;
    private int TotalCount;

    /**
     * Null until setListNewsDraft is called; it has no empty default.
     */
    private List<TSTopNewsDraftPublish> ListNewsDraft;

    public String getLastUpdateTime() {
        return LastUpdateTime;
    }

    public void setLastUpdateTime(String LastUpdateTime) {
        this.LastUpdateTime = LastUpdateTime;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int TotalCount) {
        this.TotalCount = TotalCount;
    }

    public List<TSTopNewsDraftPublish> getListNewsDraft() {
        return ListNewsDraft;
    }

    public void setListNewsDraft(List<TSTopNewsDraftPublish> ListNewsDraft) {
        this.ListNewsDraft = ListNewsDraft;
    }

    /**
     * Static, so entries can be created without an enclosing LoadingNewsResult; the class carries
     * its own XmlName "TSTopNewsDraftPublish".
     */
    @XmlName(name = "TSTopNewsDraftPublish")
    public static class TSTopNewsDraftPublish {
        /**
         * An int, unlike the string fields in this class, and 0 until set.
         */
        private int NewsShowType;

        public int getNewsShowType() {
            return NewsShowType;
        }

        public void setNewsShowType(int newsShowType) {
            NewsShowType = newsShowType;
        }

        private String Abstract;

        private String HtmlContentUrl;
        private int Id;
        private String ImageUrl;
        private int OrderNo;
        private String Title;


        public String getAbstract() {
            return Abstract;
        }

        public void setAbstract(String Abstract) {
            this.Abstract = Abstract;
        }


        public String getHtmlContentUrl() {
            return HtmlContentUrl;
        }

        public void setHtmlContentUrl(String HtmlContentUrl) {
            this.HtmlContentUrl = HtmlContentUrl;
        }

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public String getImageUrl() {
            return ImageUrl;
        }

        public void setImageUrl(String ImageUrl) {
            this.ImageUrl = ImageUrl;
        }

        public int getOrderNo() {
            return OrderNo;
        }

        public void setOrderNo(int OrderNo) {
            this.OrderNo = OrderNo;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }
    }
}
