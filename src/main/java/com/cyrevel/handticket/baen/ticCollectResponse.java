/*
 * Holds five separate Integer counts behind plain getters and setters, with no logic, checks or
 * derived values; each count stays null until its setter is called, so callers should expect null
 * rather than zero.
 */
package com.cyrevel.handticket.baen;

public class ticCollectResponse {
    /**
     * Boxed Integer keeps an unset count as null, apart from an explicit zero.
     */
    private Integer number;
    private Integer onNumber;
    private Integer sumNumber;
    private Integer tayNumber;
    private Integer thisNumber;

    public Integer getNumber() {
        return number;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public Integer getTayNumber() {
        return tayNumber;
    }

    public void setTayNumber(Integer tayNumber) {
        this.tayNumber = tayNumber;
    }

    public Integer getSumNumber() {
        return sumNumber;
    }

    public void setSumNumber(Integer sumNumber) {
        this.sumNumber = sumNumber;
    }

    public Integer getOnNumber() {
        return onNumber;
    }

    public void setOnNumber(Integer onNumber) {
        this.onNumber = onNumber;
    }

    public Integer getThisNumber() {
        return thisNumber;
    }

    public void setThisNumber(Integer thisNumber) {
        this.thisNumber = thisNumber;
    }
}
