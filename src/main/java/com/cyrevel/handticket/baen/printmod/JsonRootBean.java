/*
 * Top-level bean that groups the main options, two ticket style blocks and the print area, each
 * reached through a plain getter and setter pair with no checks between them.
 */
package com.cyrevel.handticket.baen.printmod;

public class JsonRootBean{

    /**
     * Unset parts stay null, so callers must check before reading nested values such as
     * getPrintArea().getTop().
     */
    private MainOptions mainOptions;
    private TicketModule2Styles ticketModule2Styles;
    private TicketModule3Styles ticketModule3Styles;
    private PrintArea printArea;
    public void setMainOptions(MainOptions mainOptions) {
        this.mainOptions = mainOptions;
    }

    public MainOptions getMainOptions() {
        return mainOptions;
    }

    public void setTicketModule2Styles(TicketModule2Styles ticketModule2Styles) {
        this.ticketModule2Styles = ticketModule2Styles;
    }

    public TicketModule2Styles getTicketModule2Styles() {
        return ticketModule2Styles;
    }

    public void setTicketModule3Styles(TicketModule3Styles ticketModule3Styles) {
        this.ticketModule3Styles = ticketModule3Styles;
    }

    public TicketModule3Styles getTicketModule3Styles() {
        return ticketModule3Styles;
    }

    /**
     * PrintArea in turn holds the Top, Qr, Main and End sections and a CommonData list.
     */
    public void setPrintArea(PrintArea printArea) {
        this.printArea = printArea;
    }

    public PrintArea getPrintArea() {
        return printArea;
    }

}
