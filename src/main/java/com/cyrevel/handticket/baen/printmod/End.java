/*
 * Holds an area string, an exp string and a list of Data for the end section of PrintArea; all
 * three stay null until set.
 */
package com.cyrevel.handticket.baen.printmod;

import java.util.List;

public class End{

    private String area;
    private List<Data> data;
    private String exp;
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
     * Keeps the given list reference rather than a copy.
     */
    public void setData(List<Data> data) {
        this.data = data;
    }

    public List<Data> getData() {
        return data;
    }

}
