/*
 * Plain data holder for a print template record plus page and limit values, with every field read
 * and written only through a getter and setter that do no checks. All fields are primitives except
 * the strings, so unset numbers read as 0 and the delete flag reads as false rather than null.
 */
package com.cyrevel.handticket.baen;

public class PrintTemplateResponse {
    /**
     * Primitive ints, so a record that never had page or limit set reports 0 for both.
     */
    private int page;
    private int limit;

    /**
     * The id and the two time values at modByTime and modUpTime are longs; no unit is fixed by
     * this class.
     */
    private long modId;

    private String modModuleName;

    private int modTicketType;

    private String modStyles;

    private String modNumber;

    private long modByTime;

    private long modUpTime;

    private boolean modIsDelete;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public long getModId() {
        return modId;
    }

    public void setModId(long modId) {
        this.modId = modId;
    }

    public String getModModuleName() {
        return modModuleName;
    }

    public void setModModuleName(String modModuleName) {
        this.modModuleName = modModuleName;
    }

    public int getModTicketType() {
        return modTicketType;
    }

    public void setModTicketType(int modTicketType) {
        this.modTicketType = modTicketType;
    }

    public String getModStyles() {
        return modStyles;
    }

    public void setModStyles(String modStyles) {
        this.modStyles = modStyles;
    }

    public String getModNumber() {
        return modNumber;
    }

    public void setModNumber(String modNumber) {
        this.modNumber = modNumber;
    }

    public long getModByTime() {
        return modByTime;
    }

    public void setModByTime(long modByTime) {
        this.modByTime = modByTime;
    }

    public long getModUpTime() {
        return modUpTime;
    }

    public void setModUpTime(long modUpTime) {
        this.modUpTime = modUpTime;
    }

    /**
     * Uses the is prefix allowed for a primitive boolean, so JavaBeans-style tools see a property
     * named modIsDelete.
     */
    public boolean isModIsDelete() {
        return modIsDelete;
    }

    public void setModIsDelete(boolean modIsDelete) {
        this.modIsDelete = modIsDelete;
    }
}
