/*
 * Carries two request values: MenuTypeInClassify, which starts at 5 and can be changed, and JSON,
 * which is fixed at "TRUE" and has no setter.
 */
package com.raltetix.news.zunyirb.net.data;

/**
 * 获取广场栏目服务参数
 */

public class GetSquareColumnParam {
    /**
     * MenuTypeInClassify : 5
     * JSON : TRUE
     */

    private int MenuTypeInClassify = 5;
    private String JSON = "TRUE";

    public int getMenuTypeInClassify() {
        return MenuTypeInClassify;
    }

    public void setMenuTypeInClassify(int menuTypeInClassify) {
        MenuTypeInClassify = menuTypeInClassify;
    }

    public String getJSON() {
        return JSON;
    }
}
