package com.raltetix.news.zunyirb.interaction;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.raltetix.news.zunyirb.Backend;
import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.hudong.MyAskQuestionActivity;
import com.raltetix.news.zunyirb.hudong.MyInteractionActivity;
import com.raltetix.news.zunyirb.hudong.WantInteractionActivity;
import com.raltetix.news.zunyirb.hudong.bean.MyAskQuestionResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: a question with a picture asked from "我要提问", then in the user's questions and Q&A list. */
@RunWith(RobolectricTestRunner.class)
public class AskQuestionTest {
    @Test
    public void questionWithPictureIsListed() throws Exception {
        Backend.server();
        Shots.signIn();
        MyAskQuestionActivity mine = Robolectric.buildActivity(MyAskQuestionActivity.class).setup().get();
        mine.findViewById(R.id.tv_ask_question).performClick();
        ShadowActivity.IntentForResult ask = shadowOf(mine).getNextStartedActivityForResult();
        WantInteractionActivity w = Robolectric.buildActivity(WantInteractionActivity.class, ask.intent).setup().get();
        ((EditText) w.findViewById(R.id.et_text)).setText("小区门口的路何时修？");
        Shots.addPicture(w, (GridView) w.findViewById(R.id.gridView));
        w.findViewById(R.id.tv_send).performClick();
        Backend.waitFor(w::isFinishing);

        shadowOf(mine).receiveResult(ask.intent, shadowOf(w).getResultCode(), shadowOf(w).getResultIntent());
        ListView list = (ListView) mine.findViewById(R.id.lv_my_ask);
        Backend.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("小区门口的路何时修？", ((MyAskQuestionResult.DataBean.ItemsBean) list.getAdapter().getItem(0)).getQuestion());

        MyInteractionActivity qa = Robolectric.buildActivity(MyInteractionActivity.class).setup().get();
        RecyclerView rv = (RecyclerView) qa.findViewById(R.id.rv_my_interaction);
        Backend.waitFor(() -> rv.getAdapter().getItemCount() == 1);
    }
}
