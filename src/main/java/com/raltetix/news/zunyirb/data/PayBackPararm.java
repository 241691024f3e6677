/*
 * Request parameters for one page of orders, set only through setters. Type chooses the order
 * state and Token identifies the user.
 */
package com.raltetix.news.zunyirb.data;

/**
 * A page of the user's orders of one state (Type -1 unpaid, 1 unused, 2 not commented).
 */
public class PayBackPararm {
    private String NewspaperGroupIdx;
    /**
     * Page and PageSize are passed on as given; nothing here checks their range.
     */
    private int Page;
    private int PageSize;
    private int Type;
    private String Token;

    public void setNewspaperGroupIdx(String newspaperGroupIdx) {
        NewspaperGroupIdx = newspaperGroupIdx;
    }

    public void setPage(int page) {
        Page = page;
    }

    public void setPageSize(int pageSize) {
        PageSize = pageSize;
    }

    public void setType(int type) {
        Type = type;
    }

    public void setToken(String token) {
        Token = token;
    }
}
