/*
 * Holds ticHeight and paddingLeft as ints for JsonRootBean, both 0 until set; ticHeight also
 * appears in TicketModule2Styles, but the two are stored separately.
 */
package com.cyrevel.handticket.baen.printmod;

public class TicketModule3Styles{

    private int ticHeight;
    private int paddingLeft;
    public void setTicHeight(int ticHeight) {
        this.ticHeight = ticHeight;
    }

    public int getTicHeight() {
        return ticHeight;
    }

    public void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

}
