/*
 * Stand-in for the handheld's printer library (not served by any registry here). There is no
 * printer: binding hands the callback a service that writes what it prints to the log.
 */
package com.sunmi.peripheral.printer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InnerPrinterManager {

    private static final InnerPrinterManager INSTANCE = new InnerPrinterManager();

    public static InnerPrinterManager getInstance() {
        return INSTANCE;
    }

    /** Connects later on the main thread, as a bound service does. */
    public boolean bindService(Context context, InnerPrinterCallback callback) throws InnerPrinterException {
        new Handler(Looper.getMainLooper()).post(() -> callback.onServiceConnected(null, null));
        return true;
    }

    /** Unbinding does not report a disconnection: only a dying service does. */
    public void unBindService(Context context, InnerPrinterCallback callback) throws InnerPrinterException {
    }
}
