package com.cyrevel.handticket.baen.printmod;

/**
 * One printed item of a template section. type "text" (or null) prints text, any other type a QR
 * code; tag names the ticket field to print, label is its caption and value the sample used by
 * the test print.
 */
public class Data{

    private String type;
    private String tag;
    private String label;
    private String value;
    private Options options;
    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public String getTag() {
        return tag;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public Options getOptions() {
        return options;
    }

}
