/*
 * Three int sizes, picWidth, editWidth and ticHeight, kept as plain values for JsonRootBean; each
 * reads 0 until set.
 */
package com.cyrevel.handticket.baen.printmod;

public class TicketModule2Styles{

    /**
     * No setter checks sign or range, so negative widths are stored as given.
     */
    private int picWidth;
    private int editWidth;
    private int ticHeight;
    public void setPicWidth(int picWidth) {
        this.picWidth = picWidth;
    }

    public int getPicWidth() {
        return picWidth;
    }

    public void setEditWidth(int editWidth) {
        this.editWidth = editWidth;
    }

    public int getEditWidth() {
        return editWidth;
    }

    public void setTicHeight(int ticHeight) {
        this.ticHeight = ticHeight;
    }

    public int getTicHeight() {
        return ticHeight;
    }

}
