package com.raltetix.news.zunyirb.order;

/** The detail of an order whose refund failed (status -4): shown like an order under refund. */
public class FailReturnMoney extends RefundActivity {
}
