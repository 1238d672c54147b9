/*
 * Same area, exp and data fields as Main and End, plus a show flag; PrintArea holds one as its qr
 * section.
 */
package com.cyrevel.handticket.baen.printmod;

import java.util.List;

public class Qr{

    private String area;
    private List<Data> data;
    private String exp;
    /**
     * Defaults to false, so getShow returns false until setShow(true) runs.
     */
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
