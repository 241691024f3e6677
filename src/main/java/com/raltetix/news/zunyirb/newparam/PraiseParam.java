/*
 * Carries a like or unlike request: group, type and item ids, the user, a token, a device key, the
 * action and data type, a data key id and an authorization code. All fields are plain mutable
 * state with direct accessors, and actionType and dataType are free strings, so no set of allowed
 * values is enforced.
 */
package com.raltetix.news.zunyirb.newparam;

/**
 * 赞
 */

public class PraiseParam {

    /**
     * NewspaperGroupIdx : 所属报业分组
     * TypeValue : 新闻类型
     * TypeIndex : 列表新闻ID Idx
     * UserIdx : 用户Idx
     * Token : 登陆令牌
     * DeviceKey : 设备标识
     * actionType : 点赞或取消点赞
     * dataType : 新闻或评论
     */

    private int NewspaperGroupIdx;
    private int TypeValue;
    private int TypeIndex;
    /**
     * A String here although LayerComment and HotCommentResult.Data hold UserIdx as an int, so
     * values must be converted when copied across.
     */
    private String UserIdx;
    private String Token;
    private String DeviceKey;
    private String actionType;
    private String dataType;
    /**
     * dataKeyID and AuthorizationCode are absent from the field list above; both are set and read
     * like the rest, and dataKeyID reads 0 until set.
     */
    private int  dataKeyID;
    private String AuthorizationCode;

    public String getAuthorizationCode() {
        return AuthorizationCode;
    }

    public void setAuthorizationCode(String authorizationCode) {
        AuthorizationCode = authorizationCode;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public int getDataKeyID() {
        return dataKeyID;
    }

    public void setDataKeyID(int dataKeyID) {
        this.dataKeyID = dataKeyID;
    }

    public int getNewspaperGroupIdx() {
        return NewspaperGroupIdx;
    }

    public void setNewspaperGroupIdx(int newspaperGroupIdx) {
        NewspaperGroupIdx = newspaperGroupIdx;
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

    public String getUserIdx() {
        return UserIdx;
    }

    public void setUserIdx(String userIdx) {
        UserIdx = userIdx;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public String getDeviceKey() {
        return DeviceKey;
    }

    public void setDeviceKey(String deviceKey) {
        DeviceKey = deviceKey;
    }
}
