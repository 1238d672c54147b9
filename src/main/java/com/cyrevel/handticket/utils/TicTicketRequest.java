/*
 * Mutable request item that pairs a ticket id with a purchase count, a retail price and a validity
 * type. Its toString prints all four fields.
 */
package com.cyrevel.handticket.utils;

/**
 * @Description: 门票及数量
 */
public class TicTicketRequest {
    /**
     * Boxed Integers stay null until set. Unboxing an unset one into int throws
     * NullPointerException, and toString prints it as null.
     */
    private Integer ticId;  //门票ID
    private Integer ticBuyNum; //门票购买数量
    /**
     * The retail price here is an Integer, while TicketBean keeps it as text.
     */
    private Integer ticRetailPrice; //门票零售价
    private Integer ticValidType;//门票有效期类型

    public Integer getTicId() {
        return ticId;
    }

    public void setTicId(Integer ticId) {
        this.ticId = ticId;
    }

    public Integer getTicBuyNum() {
        return ticBuyNum;
    }

    public void setTicBuyNum(Integer ticBuyNum) {
        this.ticBuyNum = ticBuyNum;
    }

    public Integer getTicValidType() {
        return ticValidType;
    }

    public void setTicValidType(Integer ticValidType) {
        this.ticValidType = ticValidType;
    }

    public Integer getTicRetailPrice() {
        return ticRetailPrice;
    }

    public void setTicRetailPrice(Integer ticRetailPrice) {
        this.ticRetailPrice = ticRetailPrice;
    }

    @Override
    public String toString() {
        return "TicTicketRequest{" +
                "ticId=" + ticId +
                ", ticBuyNum=" + ticBuyNum +
                ", ticRetailPrice=" + ticRetailPrice +
                ", ticValidType=" + ticValidType +
                '}';
    }
}
