/*
 * Posts a share record on a background thread: execute hands ShareParam values to doInBackground,
 * which sends only the first one through HttpRequester to a fixed endpoint and ignores any
 * response.
 */
package com.raltetix.news.zunyirb.newparam;

import android.content.Context;
import android.os.AsyncTask;

import com.obdedex.lib.communication.http.HttpRequester;

/**
 * 分享
 */

public class ShareAction extends AsyncTask<ShareParam,Void,Void> {

    private Context mContext;

    public ShareAction(Context context){
        mContext = context;
    }


    @Override
    protected Void doInBackground(ShareParam... params) {
        HttpRequester httpRequester = new HttpRequester(mContext, 1);
        httpRequester.setEnabled(true);
        // params[0] is read without a length check, so calling execute with no arguments throws
        // ArrayIndexOutOfBoundsException on the worker thread.
        httpRequester.request("https://cms.example/api/Article/PostShare", params[0], null);
        return null;
    }
}
