/*
 * Carries the share request that ShareAction passes to HttpRequester: newspaper group, type value,
 * item index, user, token, device key and share type. Each accessor only stores or returns its
 * field, so nothing is validated before sending; unset strings stay null and the two ints stay 0.
 */
package com.raltetix.news.zunyirb.newparam;

/**
 * 分享入参封装
 */

public class ShareParam {
    private int NewspaperGroupIdx;
    private int TypeValue;
    /**
     * TypeIndex and UserIdx are Strings here, unlike the int TypeIndex in PraiseParam, so numeric
     * ids must be converted to text before being set.
     */
    private String TypeIndex;
    private String UserIdx;
    private String Token;
    private String DeviceKey;
    private String ShareType;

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
