/*
 * Holds a list of entries, each pairing a text label with an integer value, with plain getters and
 * setters and no other logic. The accessors are named getList and setList although the field they
 * read and write is Data. The entry type is a non-static inner class, so each entry needs an
 * enclosing VolunteerStatu instance to be created.
 */
package com.raltetix.news.zunyirb.yanbian;

import java.io.Serializable;
import java.util.List;

public class VolunteerStatu implements Serializable {
    private List<VolunteerStatuBean> Data;

    public List<VolunteerStatuBean> getList() {
        return Data;
    }

    public void setList(List<VolunteerStatuBean> list) {
        this.Data = list;
    }

    public class VolunteerStatuBean implements Serializable {

        private String Text;
        private int Value;

        public int getValue() {
            return Value;
        }

        public void setValue(int value) {
            Value = value;
        }

        public String getText() {
            return Text;
        }

        public void setText(String text) {
            Text = text;
        }

    }
}
