/*
 * Stand-in for the handheld's printer library (not served by any registry here).
 */
package com.sunmi.peripheral.printer;

import android.os.RemoteException;

public class InnerPrinterException extends RemoteException {
    public InnerPrinterException(String msg) {
        super(msg);
    }
}
