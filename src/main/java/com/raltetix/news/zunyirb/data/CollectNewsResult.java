/*
 * Holds a kept-articles answer: Code and Message report the outcome, and Data wraps the page's
 * ArticleList.
 */
package com.raltetix.news.zunyirb.data;

import java.util.List;

/**
 * The user's kept articles, a page at a time.
 */
public class CollectNewsResult {
    private int Code;
    private String Message;
    private Data Data;

    public int getCode() {
        return Code;
    }

    public String getMessage() {
        return Message;
    }

    public Data getData() {
        return Data;
    }

    /**
     * A non-static inner class, so each Data belongs to an enclosing CollectNewsResult instance.
     */
    public class Data {
        private List<Article> ArticleList;

        public List<Article> getArticleList() {
            return ArticleList;
        }

    }
}
