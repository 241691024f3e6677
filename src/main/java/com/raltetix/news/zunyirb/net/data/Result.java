/*
 * Base answer whose only field, Info, is null when absent, so callers check getInfo() before
 * calling getState(); FileServiceStatusResult inherits it.
 */
package com.raltetix.news.zunyirb.net.data;

import com.mapper.xml.annotation.XmlName;

/**
 * Base of the answers the accessors check: Info.State 0 is success, 2 means the login has expired,
 * and Info.Description is the message shown otherwise.
 */
@XmlName(name = "Result")
public class Result {
    private Info Info;

    public Info getInfo() {
        return Info;
    }

    /**
     * Inner, non-static class, so every Info needs an enclosing Result.
     */
    public class Info {
        private String Description;
        /**
         * State is an int, so a missing value reads 0.
         */
        private int State;

        public String getDescription() {
            return Description;
        }

        public int getState() {
            return State;
        }

    }
}
