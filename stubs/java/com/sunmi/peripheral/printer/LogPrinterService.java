/*
 * Stand-in for the handheld's printer (a device): each command is written to the log under the
 * tag "Printer" and answered with success. Its state is 1 (ready) unless the system property
 * "printer.state" names another state.
 */
package com.sunmi.peripheral.printer;

import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

class LogPrinterService implements SunmiPrinterService {

    static final String TAG = "Printer";

    @Override
    public int updatePrinterState() {
        return Integer.parseInt(System.getProperty("printer.state", "1"));
    }

    @Override
    public void sendRAWData(byte[] data, ICallback callback) throws RemoteException {
        StringBuilder hex = new StringBuilder();
        for (byte b : data) {
            hex.append(String.format("%02X", b));
        }
        print("raw " + hex, callback);
    }

    @Override
    public void setAlignment(int alignment, ICallback callback) throws RemoteException {
        print("align " + alignment, callback);
    }

    @Override
    public void setFontSize(float fontSize, ICallback callback) throws RemoteException {
        print("size " + fontSize, callback);
    }

    @Override
    public void printText(String text, ICallback callback) throws RemoteException {
        print("text " + text.replace("\n", "\ntext "), callback);
    }

    @Override
    public void print2DCode(String data, int symbology, int moduleSize, int errorLevel, ICallback callback) throws RemoteException {
        print("qr " + data, callback);
    }

    private void print(String lines, ICallback callback) throws RemoteException {
        for (String line : lines.split("\n")) {
            Log.i(TAG, line);
        }
        callback.onRunResult(true);
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
