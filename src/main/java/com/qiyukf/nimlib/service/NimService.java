/*
 * Background service that offers no binding; stop asks the system to stop it through the SDK's
 * context.
 */
package com.qiyukf.nimlib.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.qiyukf.nimlib.SdkContext;

/**
 * The SDK's background service.
 */
public class NimService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to it.
        return null;
    }

    public static void stop() {
        Context context = SdkContext.getContext();
        // With a null context, stop does nothing.
        if (context != null) {
            context.stopService(new Intent(context, NimService.class));
        }
    }
}
