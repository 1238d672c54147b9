/*
 * Holds an area string, an exp string and a list of Data for the main section of PrintArea, with
 * the same three fields as End.
 */
package com.cyrevel.handticket.baen.printmod;

import java.util.List;

public class Main{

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
     * Stores the list reference itself, so later changes by the caller remain visible through
     * getData.
     */
    public void setData(List<Data> data) {
        this.data = data;
    }

    public List<Data> getData() {
        return data;
    }

}
