/*
 * Holds one comment entry with ids, author details, text, counts and three boolean flags, and is
 * Serializable, so a whole entry, flags included, survives Java serialization. Every method stores
 * or returns a single field, and nothing validates or computes. The field ishasMore has two
 * accessor pairs, ishasMore/sethasMore and isIshasMore/setIshasMore, which read and write the same
 * value, so a change made through one pair shows through the other.
 */
package com.raltetix.news.zunyirb.newparam;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime computes one from the class's fields and
 * non-private methods; adding, removing or renaming any of them changes it, and older serialized
 * copies then fail to load.
 */
public class LayerComment implements Serializable {

    private int Idx;
    private int LayerRowNum;
    /**
     * Held as an int rather than a boolean, and no allowed values are defined or checked here.
     */
    private int IsMostBottom;
    private int UserIdx;
    /**
     * Also an int flag with no checked range, so 0 cannot be told apart from a field that was
     * never set.
     */
    private int IsPraised;
    private String Uid;
    private String Token;
    private int TypeValue;
    private int TypeIndex;
    private String UserName;
    private String Detail;
    private String Ip;
    private int Value;
    private int Expense;
    private String PostDate;
    /**
     * Named CommentsCount, with an s, while HotCommentResult.Data uses CommentCount, so code
     * copying between them must map the names itself.
     */
    private int CommentsCount;
    private int ZambiaCount;
    private String HeadImg;
    /**
     * Defaults to false; because its accessors are isOpenMore and setOpenMore, bean-style tools
     * see a property named openMore.
     */
    private boolean isOpenMore;
    private boolean ishasMore;

    /**
     * Defaults to false and is reached only through isIshasclick and setIshasclick.
     */
    private boolean ishasclick ;

    public boolean isIshasclick() {
        return ishasclick;
    }

    public void setIshasclick(boolean ishasclick) {
        this.ishasclick = ishasclick;
    }

    public boolean ishasMore() {
        return ishasMore;
    }

    public void sethasMore(boolean ishasMore) {
        this.ishasMore = ishasMore;
    }

    public boolean isOpenMore() {
        return isOpenMore;
    }

    public void setOpenMore(boolean openMore) {
        isOpenMore = openMore;
    }

    public int getIdx() {
        return Idx;
    }

    public void setIdx(int idx) {
        Idx = idx;
    }

    public int getUserIdx() {
        return UserIdx;
    }

    public void setUserIdx(int userIdx) {
        UserIdx = userIdx;
    }

    public String getUid() {
        return Uid;
    }

    public void setUid(String uid) {
        Uid = uid;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public int getTypeValue() {
        return TypeValue;
    }

    public void setTypeValue(int typeValue) {
        TypeValue = typeValue;
    }

    public int getTypeIndex() {
        return TypeIndex;
    }

    public void setTypeIndex(int typeIndex) {
        TypeIndex = typeIndex;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getDetail() {
        return Detail;
    }

    public void setDetail(String detail) {
        Detail = detail;
    }

    public String getIp() {
        return Ip;
    }

    public void setIp(String ip) {
        Ip = ip;
    }

    public int getValue() {
        return Value;
    }

    public void setValue(int value) {
        Value = value;
    }

    public int getExpense() {
        return Expense;
    }

    public void setExpense(int expense) {
        Expense = expense;
    }

    public String getPostDate() {
        return PostDate;
    }

    public void setPostDate(String postDate) {
        PostDate = postDate;
    }

    public int getCommentsCount() {
        return CommentsCount;
    }

    public void setCommentsCount(int commentsCount) {
        CommentsCount = commentsCount;
    }

    public int getZambiaCount() {
        return ZambiaCount;
    }

    public void setZambiaCount(int zambiaCount) {
        ZambiaCount = zambiaCount;
    }

    public String getHeadImg() {
        return HeadImg;
    }

    public void setHeadImg(String headImg) {
        HeadImg = headImg;
    }

    public int getLayerRowNum() {
        return LayerRowNum;
    }

    public void setLayerRowNum(int layerRowNum) {
        LayerRowNum = layerRowNum;
    }

    public int getIsMostBottom() {
        return IsMostBottom;
    }

    public void setIsMostBottom(int isMostBottom) {
        IsMostBottom = isMostBottom;
    }

    public int getIsPraised() {
        return IsPraised;
    }

    public void setIsPraised(int isPraised) {
        IsPraised = isPraised;
    }

    public boolean isIshasMore() {
        return ishasMore;
    }

    public void setIshasMore(boolean ishasMore) {
        this.ishasMore = ishasMore;
    }
}
