/*
 * A bare service that asks to be restarted and refuses binding.
 */
package com.raltetix.news.zunyirb.common;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service the Getui push client runs in (handed to PushManager.initialize). Messages reach the
 * app through GTPushMsgIntentService, so this service itself only stays alive.
 */
public class GTPushService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY makes the system recreate the service after killing it, then calling this
        // with a null intent.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind to this service.
        return null;
    }
}
