/*
 * A column page answer read as three lists: TopArticle for the slider, ArticleList for the rows,
 * and HeadModule, which reuses the Heads type of YingtanMainResult for the channel's head modules.
 */
package com.raltetix.news.zunyirb.data;

import com.raltetix.news.zunyirb.yintan.result.YingtanMainResult;
import java.util.List;

/**
 * A page of a column: its top (slider) articles, the list, and the head modules of a channel.
 */
public class GetArticleListResult {
    private List<Article> TopArticle;
    private List<Article> ArticleList;
    private List<YingtanMainResult.Heads> HeadModule;

    public List<Article> getTopArticle() {
        return TopArticle;
    }

    public List<Article> getArticleList() {
        return ArticleList;
    }

    public List<YingtanMainResult.Heads> getHeadModule() {
        return HeadModule;
    }
}
