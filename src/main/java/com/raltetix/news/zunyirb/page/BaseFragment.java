/*
 * Subclasses read mApplication after onCreate and call getHelper for database access. The helper
 * comes from OpenHelperManager for the hosting activity and is kept for later calls.
 */
package com.raltetix.news.zunyirb.page;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.raltetix.news.zunyirb.AheadNews2Application;
import com.raltetix.news.zunyirb.db.DatabaseHelper;

/**
 * Base of the tab and column fragments: gives them the application and the ORMLite helper,
 * opened on first use.
 */
public class BaseFragment extends Fragment {
    protected AheadNews2Application mApplication;
    /**
     * Volatile, so a helper stored on one thread is seen by reads on another.
     */
    private volatile DatabaseHelper mHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws if the app's Application class is not AheadNews2Application.
        mApplication = (AheadNews2Application) getActivity().getApplication();
    }

    public DatabaseHelper getHelper() {
        if (mHelper == null) {
            // getActivity() must be non-null here, so call getHelper only while the fragment is
            // attached.
            mHelper = OpenHelperManager.getHelper(getActivity(), DatabaseHelper.class);
        }
        return mHelper;
    }
}
