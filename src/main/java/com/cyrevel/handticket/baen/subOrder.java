/*
 * Data holder for one sub-order entry: start and end times, a sub-ticket name and a ticket name, a
 * pass count and a surplus count, a park code, and a ticValidType. Every field is a boxed or
 * String type, so each reads as null until its setter runs, and accessors neither convert nor
 * check values.
 */
package com.cyrevel.handticket.baen;

public class subOrder {
    /**
     * Start and end times are Long values whose unit this class does not define.
     */
    private Long subStartTime;
    private Long subEndTime;
    private String subTickName;
    /**
     * Both counts are boxed Integers; unboxing either one while it is null throws
     * NullPointerException.
     */
    private Integer subpassNumber;
    private Integer surplusNumber;
    /**
     * ticName is stored separately from subTickName, and each is set by its own setter.
     */
    private String ticName;
    private String subParkCode;
    /**
     * Boxed here, while TicketAdapter takes ticValidType as an int, so passing a null value there
     * would throw NullPointerException during unboxing.
     */
    private Integer ticValidType;

    public Integer getTicValidType() {
        return ticValidType;
    }

    public void setTicValidType(Integer ticValidType) {
        this.ticValidType = ticValidType;
    }

    public Long getSubStartTime() {
        return subStartTime;
    }

    public void setSubStartTime(Long subStartTime) {
        this.subStartTime = subStartTime;
    }

    public Long getSubEndTime() {
        return subEndTime;
    }

    public void setSubEndTime(Long subEndTime) {
        this.subEndTime = subEndTime;
    }

    public String getSubTickName() {
        return subTickName;
    }

    public void setSubTickName(String subTickName) {
        this.subTickName = subTickName;
    }

    public Integer getSubpassNumber() {
        return subpassNumber;
    }

    public void setSubpassNumber(Integer subpassNumber) {
        this.subpassNumber = subpassNumber;
    }

    public Integer getSurplusNumber() {
        return surplusNumber;
    }

    public void setSurplusNumber(Integer surplusNumber) {
        this.surplusNumber = surplusNumber;
    }

    public String getTicName() {
        return ticName;
    }

    public void setTicName(String ticName) {
        this.ticName = ticName;
    }

    public String getSubParkCode() {
        return subParkCode;
    }

    public void setSubParkCode(String subParkCode) {
        this.subParkCode = subParkCode;
    }
}
