/*
 * Holds an update result tagged with XmlName "Result": a string Data and an Info object that
 * carries a Description and an integer State.
 */
package com.raltetix.news.zunyirb.net.data;

import com.mapper.xml.annotation.XmlName;

/**
 * 互动专题更新结果
 */

@XmlName(name = "Result")
public class InertactiveUpdateResult {

    /**
     * A String field, separate from the empty static nested class of the same name, which also
     * carries XmlName "Data".
     */
    private String Data;

    private Info Info;

    @XmlName(name = "Data")
    public static class Data {
    }

    /**
     * Non-static, so each Info needs an enclosing InertactiveUpdateResult instance.
     */
    @XmlName(name = "Info")
    public class Info {


        private String Description;
        private int State;

        public String getDescription() {
            return Description;
        }

        public void setDescription(String description) {
            Description = description;
        }

        public int getState() {
            return State;
        }

        public void setState(int state) {
            State = state;
        }
    }

    public String getData() {
        return Data;
    }

    public void setData(String data) {
        Data = data;
    }

    public Info getInfo() {
        return Info;
    }

    public void setInfo(Info info) {
        Info = info;
    }
}
