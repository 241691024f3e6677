/*
 * Carries share details, namely type value, item index, user, token, device key and share type,
 * matching ShareParam without its newspaper group id. ShareAction takes ShareParam, not this
 * class, so an instance of this type cannot be passed to it as is.
 */
package com.raltetix.news.zunyirb.newparam;

/**
 * 分享
 */

public class ShareActionParam {
    private int TypeValue;
    /**
     * A String here, while PraiseParam keeps TypeIndex as an int, so numeric ids must be turned
     * into text first.
     */
    private String TypeIndex;
    private String UserIdx;
    private String Token;
    private String DeviceKey;
    private String ShareType;

    public int getTypeValue() {
        return TypeValue;
    }

    public void setTypeValue(int typeValue) {
        TypeValue = typeValue;
    }

    public String getTypeIndex() {
        return TypeIndex;
    }

    public void setTypeIndex(String typeIndex) {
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

    public String getShareType() {
        return ShareType;
    }

    public void setShareType(String shareType) {
        ShareType = shareType;
    }
}
