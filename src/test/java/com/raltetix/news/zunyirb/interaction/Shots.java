package com.raltetix.news.zunyirb.interaction;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;

import com.obdedex.lib.communication.http.HttpRequester;
import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.common.Settings;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/** Sign-in stored as LoginActivity stores it, and a picture or a recording added through a screen's dialog. */
final class Shots {
    static void signIn() {
        String answer = new HttpRequester(RuntimeEnvironment.getApplication(), 1).request(
                "https://cmsapi.example/api/Auth/CheckUserPWD", "{\"Uid\":\"zunyi01\",\"Pwd\":\"e10adc3949ba59abbe56e057f20f883e\"}");
        String token = com.google.gson.JsonParser.parseString(answer).getAsJsonObject().get("Token").getAsString();
        AppContents.getUserInfo().setLoginInfo("zunyi01", "123456", 1001, token, "13800000001");
        Settings.TEMP_PATH = RuntimeEnvironment.getApplication().getCacheDir() + "/tmp";
    }

    /** The grid cell the adapter shows at a position. */
    static View cell(GridView grid, int position) {
        return grid.getAdapter().getView(position, null, grid);
    }

    /** Taps the grid's first add cell, picks "audio" and records for two seconds. */
    static void addRecording(GridView grid) {
        cell(grid, 0).findViewById(R.id.imgadd).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonaudio).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps the grid's add cell, picks "album" in the dialog and answers the picker with a new picture. */
    static void addPicture(Activity a, GridView grid) throws Exception {
        cell(grid, grid.getAdapter().getCount() - 1).findViewById(R.id.imgadd).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.button2).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        File f = File.createTempFile("pic", ".png");
        Bitmap b = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }
}
