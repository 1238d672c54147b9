/*
 * Same fields as Qr: area, exp, a list of Data and a show flag; PrintArea holds one as its top
 * section.
 */
package com.cyrevel.handticket.baen.printmod;

import java.util.List;

public class Top{

    private String area;
    private List<Data> data;
    private String exp;
    private boolean show;
    public void setArea(String area) {
        this.area = area;
    }

    public String getArea() {
        return area;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public String getExp() {
        return exp;
    }

    /**
     * Keeps the caller's list reference, and a null argument is stored as null.
     */
    public void setData(List<Data> data) {
        this.data = data;
    }

    public List<Data> getData() {
        return data;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public boolean getShow() {
        return show;
    }

}
