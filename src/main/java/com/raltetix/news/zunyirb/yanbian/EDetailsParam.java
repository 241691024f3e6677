/*
 * A write-only holder: the token can be set but is never read back through this class.
 */
package com.raltetix.news.zunyirb.yanbian;

/** Request of the applicant's saved sign-up details: the user's token. */
public class EDetailsParam {
    private String Token;

    public void setToken(String token) {
        Token = token;
    }
}
