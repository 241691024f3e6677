package com.raltetix.news.zunyirb.data;

/**
 * A comment of CommentResult.
 */
public class DataColumn {

}
