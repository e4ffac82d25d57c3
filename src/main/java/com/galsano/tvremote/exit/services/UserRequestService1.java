package com.galsano.tvremote.exit.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the cross-promotion ad service: it is not rebuilt, so it stops itself as soon as
 * it is started.
 */
public class UserRequestService1 extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
