/*
 * Serializable holder for one sub-order's ticket, scenic spot, order and print data, set and read
 * through its getters and setters.
 */
package com.cyrevel.handticket.utils;

import java.io.Serializable;

/**
 * 子订单对象
 */
public class SubOrder implements Serializable {
    /**
     * String fields stay null until they are set.
     */
    private String qrcodeval; //二维码
    private String ticketName; //门票名称
    private String ticketNumber; //门票编号
    private String scenicName; //景区名称
    /**
     * The int fields here and below read 0 until set, so 0 cannot be told apart from a missing
     * value.
     */
    private int orgId;//组织id

    /**
     * The setters for these counts apply no range checks, so negative values are stored as given.
     */
    private int tickNo;
    private int ordGoodsNum;
    private int ordGroupNum;
    /**
     * The payment is held as text rather than as a number.
     */
    private String ticketPayment;

    private String scenicTele;
    private String scenicAddress;
    private String scenicOpen;
    private String ordAdminName;
    private int orgPrintNum;
    /**
     * Serializing a SubOrder also serializes this object. PrintInfo must therefore be Serializable
     * too, or writeObject throws NotSerializableException whenever this field is non-null.
     */
    private PrintInfo printInfo;

    public PrintInfo getPrintInfo() {
        return printInfo;
    }

    public void setPrintInfo(PrintInfo printInfo) {
        // Stores the reference as given, so later changes to that PrintInfo show through this
        // order.
        this.printInfo = printInfo;
    }

    public String getTicketPayment() {
        return ticketPayment;
    }

    public void setTicketPayment(String ticketPayment) {
        this.ticketPayment = ticketPayment;
    }

    public int getOrdGoodsNum() {
        return ordGoodsNum;
    }

    public void setOrdGoodsNum(int ordGoodsNum) {
        this.ordGoodsNum = ordGoodsNum;
    }

    public int getOrdGroupNum() {
        return ordGroupNum;
    }

    public void setOrdGroupNum(int ordGroupNum) {
        this.ordGroupNum = ordGroupNum;
    }

    public int getTickNo() {
        return tickNo;
    }

    public void setTickNo(int tickNo) {
        this.tickNo = tickNo;
    }

    public String getScenicName() {
        return scenicName;
    }

    public void setScenicName(String scenicName) {
        this.scenicName = scenicName;
    }

    public String getTicketName() {
        return ticketName;
    }

    public void setTicketName(String ticketName) {
        this.ticketName = ticketName;
    }

    public String getQrcodeval() {
        return qrcodeval;
    }

    public void setQrcodeval(String qrcodeval) {
        this.qrcodeval = qrcodeval;
    }

    public String getTicketNumber() {
        return ticketNumber;
    }

    public void setTicketNumber(String ticketNumber) {
        this.ticketNumber = ticketNumber;
    }

    public String getScenicTele() {
        return scenicTele;
    }

    public void setScenicTele(String scenicTele) {
        this.scenicTele = scenicTele;
    }

    public String getScenicAddress() {
        return scenicAddress;
    }

    public void setScenicAddress(String scenicAddress) {
        this.scenicAddress = scenicAddress;
    }

    public String getScenicOpen() {
        return scenicOpen;
    }

    public void setScenicOpen(String scenicOpen) {
        this.scenicOpen = scenicOpen;
    }

    public String getOrdAdminName() {
        return ordAdminName;
    }

    public void setOrdAdminName(String ordAdminName) {
        this.ordAdminName = ordAdminName;
    }

    public int getOrgPrintNum() {
        return orgPrintNum;
    }

    public void setOrgPrintNum(int orgPrintNum) {
        this.orgPrintNum = orgPrintNum;
    }

    public int getOrgId() {
        return orgId;
    }

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

}
