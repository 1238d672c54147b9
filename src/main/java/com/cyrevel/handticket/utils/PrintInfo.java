/*
 * Holds per-item int switches and matching values for receipt printing, and implements
 * Serializable so it can be written with Java serialization. Many items appear as a pair, an int
 * *Show field beside a value field, for example priScenicNameShow with priScenicName and
 * priGooPriceShow with priGooPrice. Every member is a plain getter or setter with no validation,
 * so primitive fields read 0, 0L or false until set and String fields read null.
 */
package com.cyrevel.handticket.utils;

import java.io.Serializable;

/**
 * 打印配置
 */
public class PrintInfo implements Serializable {

    /**
     * Ids are primitive ints, so an id that was never set reads 0 rather than null.
     */
    private int priId;
    private int priGooId;
    private String priScenicName;
    /**
     * The *Show fields are plain ints; this class gives no meaning to particular values and never
     * reads them itself.
     */
    private int priScenicNameShow;
    private int priGooPriceShow;
    private int priOrdNumberShow;
    private int priTravelTimeShow;
    private int priTicketSalesShow;
    private int priTicketTimeShow;
    private int priNumberShow;
    private int priTravelViewShow;
    private String priTravelViewDelimiter;    //分隔符
    private int priTicketTypeShow;
    private int priPassNumShow;
    private int priMobileShow;
    private int priSummaryShow;
    private int priAddressShow;

    /**
     * Sort order and the add and update times are kept as Strings and never parsed here.
     */
    private String priSort;
    private String priAddTime;
    private String priUpdateTime;

    private String priGooName;
    private String priOrdNumber;
    /**
     * Travel and ticket times are Strings here while PrintBean holds them as Long, so copying
     * between the two needs a conversion.
     */
    private String priTravelTime;
    private String priTicketSales;
    /**
     * Primitive boolean, so it reads false until set; its getter uses the is prefix.
     */
    private boolean priDeleted;
    /**
     * The goods price is a String here, unlike the Integer prices in PrintBean.
     */
    private String priGooPrice;
    /**
     * priNumber and priOrderGoodId are long, wider than the Integer fields in PrintBean.
     */
    private long priNumber;
    private String priTravelView;
    private String priColCode;

    private long priOrderGoodId;
    private String priTicketTime;
    private int priPassNum;
    private String priMobile;
    private String priAddress;
    private String priSummary;

    /**
     * An int switch without the Show suffix; it reads 0 until set.
     */
    private int priIsSingleCode;


    public int getPriIsSingleCode() {
        return priIsSingleCode;
    }

    public void setPriIsSingleCode(int priIsSingleCode) {
        this.priIsSingleCode = priIsSingleCode;
    }

    /**
     * Primitive int, so a missing pass count reads 0 rather than null as it would in PrintBean.
     */
    public int getPriPassNum() {
        return priPassNum;
    }

    public void setPriPassNum(int priPassNum) {
        this.priPassNum = priPassNum;
    }

    public String getPriTicketTime() {
        return priTicketTime;
    }

    public void setPriTicketTime(String priTicketTime) {
        this.priTicketTime = priTicketTime;
    }

    public long getPriOrderGoodId() {
        return priOrderGoodId;
    }

    public void setPriOrderGoodId(long priOrderGoodId) {
        this.priOrderGoodId = priOrderGoodId;
    }

    public String getPriMobile() {
        return priMobile;
    }

    public void setPriMobile(String priMobile) {
        this.priMobile = priMobile;
    }

    public String getPriAddress() {
        return priAddress;
    }

    public void setPriAddress(String priAddress) {
        this.priAddress = priAddress;
    }

    public String getPriSummary() {
        return priSummary;
    }

    public void setPriSummary(String priSummary) {
        this.priSummary = priSummary;
    }

    public int getPriId() {
        return priId;
    }

    public void setPriId(int priId) {
        this.priId = priId;
    }

    public int getPriGooId() {
        return priGooId;
    }

    public void setPriGooId(int priGooId) {
        this.priGooId = priGooId;
    }

    public int getPriScenicNameShow() {
        return priScenicNameShow;
    }

    public void setPriScenicNameShow(int priScenicNameShow) {
        this.priScenicNameShow = priScenicNameShow;
    }

    public int getPriGooPriceShow() {
        return priGooPriceShow;
    }

    public void setPriGooPriceShow(int priGooPriceShow) {
        this.priGooPriceShow = priGooPriceShow;
    }

    public int getPriOrdNumberShow() {
        return priOrdNumberShow;
    }

    public void setPriOrdNumberShow(int priOrdNumberShow) {
        this.priOrdNumberShow = priOrdNumberShow;
    }

    public int getPriTravelTimeShow() {
        return priTravelTimeShow;
    }

    public void setPriTravelTimeShow(int priTravelTimeShow) {
        this.priTravelTimeShow = priTravelTimeShow;
    }

    public int getPriTicketSalesShow() {
        return priTicketSalesShow;
    }

    public void setPriTicketSalesShow(int priTicketSalesShow) {
        this.priTicketSalesShow = priTicketSalesShow;
    }

    public int getPriTicketTimeShow() {
        return priTicketTimeShow;
    }

    public void setPriTicketTimeShow(int priTicketTimeShow) {
        this.priTicketTimeShow = priTicketTimeShow;
    }

    public int getPriNumberShow() {
        return priNumberShow;
    }

    public void setPriNumberShow(int priNumberShow) {
        this.priNumberShow = priNumberShow;
    }

    public int getPriTravelViewShow() {
        return priTravelViewShow;
    }

    public void setPriTravelViewShow(int priTravelViewShow) {
        this.priTravelViewShow = priTravelViewShow;
    }

    /**
     * Returns the separator string exactly as stored; null when never set.
     */
    public String getPriTravelViewDelimiter() {
        return priTravelViewDelimiter;
    }

    public void setPriTravelViewDelimiter(String priTravelViewDelimiter) {
        this.priTravelViewDelimiter = priTravelViewDelimiter;
    }

    public int getPriTicketTypeShow() {
        return priTicketTypeShow;
    }

    public void setPriTicketTypeShow(int priTicketTypeShow) {
        this.priTicketTypeShow = priTicketTypeShow;
    }

    public int getPriPassNumShow() {
        return priPassNumShow;
    }

    public void setPriPassNumShow(int priPassNumShow) {
        this.priPassNumShow = priPassNumShow;
    }

    public int getPriMobileShow() {
        return priMobileShow;
    }

    public void setPriMobileShow(int priMobileShow) {
        this.priMobileShow = priMobileShow;
    }

    public int getPriSummaryShow() {
        return priSummaryShow;
    }

    public void setPriSummaryShow(int priSummaryShow) {
        this.priSummaryShow = priSummaryShow;
    }

    public int getPriAddressShow() {
        return priAddressShow;
    }

    public void setPriAddressShow(int priAddressShow) {
        this.priAddressShow = priAddressShow;
    }

    public String getPriSort() {
        return priSort;
    }

    public void setPriSort(String priSort) {
        this.priSort = priSort;
    }

    public String getPriAddTime() {
        return priAddTime;
    }

    public void setPriAddTime(String priAddTime) {
        this.priAddTime = priAddTime;
    }

    public String getPriUpdateTime() {
        return priUpdateTime;
    }

    public void setPriUpdateTime(String priUpdateTime) {
        this.priUpdateTime = priUpdateTime;
    }

    public String getPriGooName() {
        return priGooName;
    }

    public void setPriGooName(String priGooName) {
        this.priGooName = priGooName;
    }

    public String getPriOrdNumber() {
        return priOrdNumber;
    }

    public void setPriOrdNumber(String priOrdNumber) {
        this.priOrdNumber = priOrdNumber;
    }

    public String getPriTravelTime() {
        return priTravelTime;
    }

    public void setPriTravelTime(String priTravelTime) {
        this.priTravelTime = priTravelTime;
    }

    public String getPriTicketSales() {
        return priTicketSales;
    }

    public void setPriTicketSales(String priTicketSales) {
        this.priTicketSales = priTicketSales;
    }

    /**
     * Uses the is prefix because the field is a primitive boolean.
     */
    public boolean isPriDeleted() {
        return priDeleted;
    }

    public void setPriDeleted(boolean priDeleted) {
        this.priDeleted = priDeleted;
    }

    public String getPriGooPrice() {
        return priGooPrice;
    }

    public void setPriGooPrice(String priGooPrice) {
        this.priGooPrice = priGooPrice;
    }

    public long getPriNumber() {
        return priNumber;
    }

    public void setPriNumber(long priNumber) {
        this.priNumber = priNumber;
    }

    public String getPriTravelView() {
        return priTravelView;
    }

    public void setPriTravelView(String priTravelView) {
        this.priTravelView = priTravelView;
    }

    public String getPriColCode() {
        return priColCode;
    }

    public void setPriColCode(String priColCode) {
        this.priColCode = priColCode;
    }

    /**
     * Returns the stored scenic name unchanged; null when never set.
     */
    public String getPriScenicName() {

        return priScenicName;
    }

    public void setPriScenicName(String priScenicName) {
        this.priScenicName = priScenicName;
    }
}
