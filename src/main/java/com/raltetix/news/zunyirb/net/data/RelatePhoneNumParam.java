/*
 * Values are set once by the constructor, and the class has no setters or getters.
 */
package com.raltetix.news.zunyirb.net.data;

/**
 * Binds a phone number and password to the signed-in (third-party) account.
 */
public class RelatePhoneNumParam {
    private String Token;
    private String Phone;
    private String Pwd;

    /**
     * All three arguments are Strings, so passing them in the wrong order compiles silently.
     */
    public RelatePhoneNumParam(String token, String phone, String pwd) {
        Token = token;
        Phone = phone;
        Pwd = pwd;
    }
}
