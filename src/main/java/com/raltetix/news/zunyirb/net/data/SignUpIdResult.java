/*
 * Read-only Code, Message and inner Data; the shape matches OrdeIdResult field for field, yet the
 * two are separate types, so one cannot be passed where the other is expected.
 */
package com.raltetix.news.zunyirb.net.data;

import java.util.List;

/**
 * Answer of signing up for an activity: the order to pay and its price.
 */
public class SignUpIdResult {
    private int Code;
    private String Message;
    private Data Data;

    public int getCode() {
        return Code;
    }

    public String getMessage() {
        return Message;
    }

    public Data getData() {
        return Data;
    }

    /**
     * Inner, non-static class, so instances need an enclosing SignUpIdResult; getPayWays returns
     * the stored list itself.
     */
    public class Data {
        private String Order_Idx;
        private double Price;
        /** the payment ways the order allows */
        private List<String> PayWays;

        public String getOrder_Idx() {
            return Order_Idx;
        }

        public double getPrice() {
            return Price;
        }

        public List<String> getPayWays() {
            return PayWays;
        }

    }
}
