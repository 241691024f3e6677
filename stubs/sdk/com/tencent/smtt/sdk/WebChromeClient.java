// Stand-in for Tencent X5's WebChromeClient: title, file chooser and new-window callbacks, called by
// Android's WebView inside the X5 stand-in WebView.
package com.tencent.smtt.sdk;

import android.net.Uri;
import android.os.Message;

public class WebChromeClient {
    public void onReceivedTitle(WebView view, String title) {
    }

    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        return false;
    }

    /** Older engines' file chooser entry; Android's WebView calls onShowFileChooser instead. */
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String captureType) {
    }

    /** resultMsg.obj is a {@link WebView.WebViewTransport}; set the new view on it and send the message. */
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        return false;
    }

    public abstract static class FileChooserParams {
        public abstract String[] getAcceptTypes();
    }
}
