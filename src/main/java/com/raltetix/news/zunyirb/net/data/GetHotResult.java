/*
 * Holds a list of hot keyword strings; the list is null until setHotKeys is called.
 */
package com.raltetix.news.zunyirb.net.data;

import java.util.List;

/**
 * 获取热搜结果
 */

public class GetHotResult {
    private List<String> HotKeys;

    public List<String> getHotKeys() {
        return HotKeys;
    }

    public void setHotKeys(List<String> hotKeys) {
        HotKeys = hotKeys;
    }
}
