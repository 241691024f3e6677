/*
 * Holds one MediaRecorder and its output file from startRecordDialog() until a dialog button calls
 * stop(), which always releases the recorder. The dialog cannot be cancelled, so it closes only
 * through "取消" or "完成". A once-a-second runnable posted on the dialog's TextView shows elapsed
 * time, and both buttons remove it. The listener receives the length in milliseconds, while
 * audiotime keeps whole seconds.
 */
package com.raltetix.news.zunyirb.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

/**
 * The "record audio" button of the upload chooser. startRecordDialog() records from the
 * microphone into an .amr file while a dialog counts the seconds; "完成" stops and hands the
 * file to the listener, and keeps its length in seconds in audiotime; "取消" throws it away.
 */
public class RecordVoiceButton extends Button {
    /** Length in seconds of the last finished recording. */
    public static int audiotime;
    /**
     * Called only from "完成", and only for a recording of at least one second.
     */
    private EnRecordVoiceListener listener;
    private MediaRecorder recorder;
    private File file;
    /**
     * elapsedRealtime at the moment recording started; it drives both the counter and the final
     * length.
     */
    private long startTime;

    public interface EnRecordVoiceListener {
        void onFinishRecord(long lenthTime, String recordName, String filePath);
    }

    public RecordVoiceButton(Context context) {
        super(context);
    }

    public RecordVoiceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnrecordVoiceListener(EnRecordVoiceListener listener) {
        this.listener = listener;
    }

    public void startRecordDialog() {
        // The external cache is preferred, with the internal cache as the fallback when no
        // external storage is available.
        File dir = getContext().getExternalCacheDir() != null ? getContext().getExternalCacheDir() : getContext().getCacheDir();
        // The millisecond timestamp in the name gives each recording its own file.
        file = new File(dir, "record_" + System.currentTimeMillis() + ".amr");
        recorder = new MediaRecorder();
        // MediaRecorder requires this order: source, then format, then encoder, then file, then
        // prepare, then start.
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            // If any setup step fails, the recorder is released and no dialog is shown.
            release();
            Toast.makeText(getContext(), "录音失败", Toast.LENGTH_SHORT).show();
            return;
        }
        startTime = SystemClock.elapsedRealtime();
        final TextView time = new TextView(getContext());
        time.setGravity(Gravity.CENTER);
        time.setTextSize(20);
        time.setPadding(0, 40, 0, 40);
        time.setText("正在录音 00:00");
        final Runnable tick = new Runnable() {
            @Override
            public void run() {
                // Whole seconds since start, shown as mm:ss: 75 s gives "00:75"? No — s / 60 = 1
                // and s % 60 = 15, giving "01:15".
                long s = (SystemClock.elapsedRealtime() - startTime) / 1000;
                time.setText(String.format("正在录音 %02d:%02d", s / 60, s % 60));
                time.postDelayed(this, 1000);
            }
        };
        // The first update comes after one second, since the label already reads 00:00.
        time.postDelayed(tick, 1000);
        new AlertDialog.Builder(getContext())
                .setView(time)
                .setCancelable(false)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The tick is stopped first, so it does not keep reposting after the
                        // dialog closes.
                        time.removeCallbacks(tick);
                        stop();
                        file.delete();
                    }
                })
                .setPositiveButton("完成", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        time.removeCallbacks(tick);
                        // Measured before stop(), so the time spent stopping the recorder is not
                        // counted.
                        long length = SystemClock.elapsedRealtime() - startTime;
                        // MediaRecorder.stop() throws when no valid audio was captured; together
                        // with anything under 1000 ms, that case deletes the file and reports
                        // "录音时间太短".
                        if (!stop() || length < 1000) {
                            file.delete();
                            Toast.makeText(getContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Truncated to whole seconds: 2500 ms gives 2.
                        audiotime = (int) (length / 1000);
                        if (listener != null) {
                            listener.onFinishRecord(length, file.getName(), file.getAbsolutePath());
                        }
                    }
                })
                .show();
    }

    /** Stops the recorder; false when it had recorded nothing usable. */
    private boolean stop() {
        // The recorder is released whether or not stop() succeeded.
        boolean ok = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            ok = false;
        }
        release();
        return ok;
    }

    private void release() {
        // Nulling the field makes a second call a no-op.
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
