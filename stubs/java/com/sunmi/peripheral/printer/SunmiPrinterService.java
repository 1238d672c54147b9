/*
 * Stand-in for the handheld's printer library (not served by any registry here): the printer
 * service's commands that the app calls.
 */
package com.sunmi.peripheral.printer;

import android.os.IInterface;
import android.os.RemoteException;

public interface SunmiPrinterService extends IInterface {

    int updatePrinterState() throws RemoteException;

    void sendRAWData(byte[] data, ICallback callback) throws RemoteException;

    void setAlignment(int alignment, ICallback callback) throws RemoteException;

    void setFontSize(float fontSize, ICallback callback) throws RemoteException;

    void printText(String text, ICallback callback) throws RemoteException;

    void print2DCode(String data, int symbology, int moduleSize, int errorLevel, ICallback callback) throws RemoteException;
}
