/*
 * Request parameters for one page of the user's volunteer-activity list.
 * VolunteerCollectionActivity fills every field before each request: page index from its counter,
 * page size 15, Type 1, the session token and Nid 2414.
 */
package com.raltetix.news.zunyirb.yanbian;

public class VCollectionParam {

    /**
     * PageIndex : 1
     * PageSize : 15
     * Type : 1
     * Token : TOKEN_PLACEHOLDER
     * Nid : 2414
     *
     */

    private int PageIndex;
    /**
     * Number of records asked for per page. The collection screen always sends 15.
     */
    private int PageSize;
    private int Type;
    private String Token;
    /**
     * Sent as given. The collection screen always sets it to 2414.
     */
    private int Nid;

    public int getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(int PageIndex) {
        this.PageIndex = PageIndex;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int PageSize) {
        this.PageSize = PageSize;
    }

    public int getType() {
        return Type;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String Token) {
        this.Token = Token;
    }

    public int getNid() {
        return Nid;
    }

    public void setNid(int Nid) {
        this.Nid = Nid;
    }
}
