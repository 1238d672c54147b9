/*
 * Groups the sections of the print area: Top, Qr, Main and End objects plus a list of CommonData,
 * each held by reference and null until set.
 */
package com.cyrevel.handticket.baen.printmod;

import java.util.List;

public class PrintArea{

    /**
     * Top and Qr carry a show flag besides area, exp and data, while Main and End carry only those
     * last three.
     */
    private Top top;
    private Qr qr;
    private Main main;
    private End end;
    private List<CommonData> commonData;
    public void setTop(Top top) {
        this.top = top;
    }

    public Top getTop() {
        return top;
    }

    public void setQr(Qr qr) {
        this.qr = qr;
    }

    public Qr getQr() {
        return qr;
    }

    public void setMain(Main main) {
        this.main = main;
    }

    public Main getMain() {
        return main;
    }

    public void setEnd(End end) {
        this.end = end;
    }

    public End getEnd() {
        return end;
    }

    public void setCommonData(List<CommonData> commonData) {
        this.commonData = commonData;
    }

    public List<CommonData> getCommonData() {
        return commonData;
    }

}
