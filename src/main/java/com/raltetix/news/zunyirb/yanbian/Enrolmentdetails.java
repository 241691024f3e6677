/*
 * A read-only reply holder made of a message and one Data record with name, sex, age, phone, ID
 * number and company. There are no setters, so values can only arrive by filling the fields
 * directly.
 */
package com.raltetix.news.zunyirb.yanbian;

/** The applicant's saved sign-up details (GetApplyPersonDetail). */
public class Enrolmentdetails {
    private String Message;
    /**
     * The field and its nested type are both named Data, and Java resolves each use by context, so
     * getData returns the nested class.
     */
    private Data Data;

    public String getMessage() {
        return Message;
    }

    public Data getData() {
        return Data;
    }

    public static class Data {
        private String ApplyName;
        /**
         * Sex and Age are plain ints, so they read as 0 unless they are filled.
         */
        private int Sex;
        private int Age;
        private String Tel;
        private String IDNumber;
        private String CompanyName;

        public String getApplyName() {
            return ApplyName;
        }

        public int getSex() {
            return Sex;
        }

        public int getAge() {
            return Age;
        }

        public String getTel() {
            return Tel;
        }

        public String getIDNumber() {
            return IDNumber;
        }

        public String getCompanyName() {
            return CompanyName;
        }
    }
}
