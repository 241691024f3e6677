/*
 * Write-only request of four strings stored unchanged, so Pwd must already be hashed when setPwd
 * is called.
 */
package com.raltetix.news.zunyirb.net.data;

/**
 * Sign-in with phone (Uid) and MD5 password.
 */
public class LoginJsonParam {
    private String Uid;
    private String Pwd;
    private String DeviceKey;
    /**
     * NewsPaperGroupId is a String here, whereas GetSearchNewsParam types a field of the same name
     * as an int.
     */
    private String NewsPaperGroupId;

    public void setUid(String uid) {
        Uid = uid;
    }

    public void setPwd(String pwd) {
        Pwd = pwd;
    }

    public void setDeviceKey(String deviceKey) {
        DeviceKey = deviceKey;
    }

    public void setNewsPaperGroupId(String newsPaperGroupId) {
        NewsPaperGroupId = newsPaperGroupId;
    }
}
