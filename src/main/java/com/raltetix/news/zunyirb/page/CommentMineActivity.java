package com.raltetix.news.zunyirb.page;

//评论我的: the comments others wrote on the user's comments, listed like MyCommentActivity
public class CommentMineActivity extends MyCommentActivity {
    {
        commentWith = "other";
    }
}
