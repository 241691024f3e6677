/*
 * Read-only wrapper for a list of Article; getArticleList returns the list itself, null when
 * absent.
 */
package com.raltetix.news.zunyirb.net.data;

import com.raltetix.news.zunyirb.data.Article;
import java.util.List;

public class GetSearchNewsResult {
    private List<Article> ArticleList;

    public List<Article> getArticleList() {
        return ArticleList;
    }
}
