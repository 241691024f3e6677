/*
 * The constructor sets all six fields, and the class has no setter or getter, so the values are
 * fixed once it is built.
 */
package com.raltetix.news.zunyirb.net.data;

/**
 * Search request for articles by key, a page at a time.
 */
public class GetSearchNewsParam {
    private int NewsPaperGroupId;
    private String Key;
    private String Token;
    private int Page;
    private int PageSize;
    private String TypeValue;

    /**
     * page and pageSize are adjacent ints, and key, token and typeValue are all Strings, so
     * swapping any of them compiles silently.
     */
    public GetSearchNewsParam(int newsPaperGroupId, String key, String token, int page,
            int pageSize, String typeValue) {
        NewsPaperGroupId = newsPaperGroupId;
        Key = key;
        Token = token;
        Page = page;
        PageSize = pageSize;
        TypeValue = typeValue;
    }
}
