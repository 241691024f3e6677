/*
 * Write-only pair of password strings; the setters store them unchanged, so callers hash them
 * before setting.
 */
package com.raltetix.news.zunyirb.net.data;

/**
 * Old and new password, both MD5.
 */
public class ChangePasswordParam {
    private String OldPwd;
    private String NewPwd;

    public void setOldPwd(String oldPwd) {
        OldPwd = oldPwd;
    }

    public void setNewPwd(String newPwd) {
        NewPwd = newPwd;
    }
}
