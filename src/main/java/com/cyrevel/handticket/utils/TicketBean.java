/*
 * Carries one scenic-spot ticket's listing data: its name and texts, sale state, stock and limits,
 * prices, validity window, refund terms and recommended view ids. It is a plain mutable bean, and
 * toString prints every field, using Arrays.toString so that the view id list shows its contents.
 */
package com.cyrevel.handticket.utils;

import java.util.Arrays;

/**
 * 景区门票视图
 */
public class TicketBean {
    /**
     * Every field is a boxed type, a String or an array, so each reads null until set. Unboxing a
     * null into a primitive throws NullPointerException.
     */
    private String scenicName; //景区名称
    private Integer ticId; //门票动态Id
    private String ticName;// 门票名称
    private String ticDesc;// 门票详情
    private String ticBrief;//门票简介
    /**
     * Both getTicIsOnSale and isTicIsOnSale return this same field.
     */
    private Boolean ticIsOnSale;// 是否上架
    private Integer ticTotal;// 门票总数量
    private Integer ticNumLimit;// 门票购买数量限制
    /**
     * Both prices are kept as text, while TicTicketRequest carries the retail price as an Integer,
     * so moving a price between the two needs a parse.
     */
    private String ticOriginalPrice;// 门票原价
    private String ticRetailPrice;// 门票零售价
    private Integer ticValidType;// 门票有效期类型
    private Integer ticValidTime;// 门票有效期时间
    /**
     * Start and end are Longs, and no unit is set in this class. The setters do not check that
     * start comes before end.
     */
    private Long ticValidStart;// 门票有效期开始时间
    private Long ticValidEnd;// 门票有效期结束时间
    /**
     * The setter keeps the caller's array itself, so later writes to that array show through this
     * bean and through getTicViewId.
     */
    private Integer[] ticViewId;// 门票推荐景点
    private Integer ticketStock;//门票库存
    /**
     * Like ticIsOnSale, this is exposed by both a get accessor and an is accessor.
     */
    private Boolean ticIsretreat;//是否支持退票
    /**
     * The refund days, people count and refund fee are plain Integers, and the setters apply no
     * range checks.
     */
    private Integer ticRetreTime;//可退票天数
    private Integer ticPeopleNum;//可免费进园人数
    private Integer ticRetreCost;//退票手续费
    private String ticLastTime;//游玩时长
    private Integer ticScenicId; //所属景区
    private String ticNumber;//门票编号

    public Integer getTicketStock() {
        return ticketStock;
    }

    public void setTicketStock(Integer ticketStock) {
        this.ticketStock = ticketStock;
    }

    public String getTicNumber() {
        return ticNumber;
    }

    public void setTicNumber(String ticNumber) {
        this.ticNumber = ticNumber;
    }

    public Boolean getTicIsOnSale() {
        return ticIsOnSale;
    }

    public Boolean  getTicIsretreat() {
        return ticIsretreat;
    }

    public Integer getTicScenicId() {
        return ticScenicId;
    }

    public void setTicScenicId(Integer ticScenicId) {
        this.ticScenicId = ticScenicId;
    }

    public Integer getTicId() {
        return ticId;
    }

    public void setTicId(Integer ticId) {
        this.ticId = ticId;
    }

    public String getTicName() {
        return ticName;
    }

    public void setTicName(String ticName) {
        this.ticName = ticName;
    }

    public String getTicDesc() {
        return ticDesc;
    }

    public void setTicDesc(String ticDesc) {
        this.ticDesc = ticDesc;
    }

    public String getTicBrief() {
        return ticBrief;
    }

    public void setTicBrief(String ticBrief) {
        this.ticBrief = ticBrief;
    }

    /**
     * Returns a Boolean, so if (bean.isTicIsOnSale()) throws NullPointerException when the flag
     * was never set.
     */
    public Boolean isTicIsOnSale() {
        return ticIsOnSale;
    }

    public void setTicIsOnSale(Boolean ticIsOnSale) {
        this.ticIsOnSale = ticIsOnSale;
    }

    public Integer getTicTotal() {
        return ticTotal;
    }

    public void setTicTotal(Integer ticTotal) {
        this.ticTotal = ticTotal;
    }

    public Integer getTicNumLimit() {
        return ticNumLimit;
    }

    public void setTicNumLimit(Integer ticNumLimit) {
        this.ticNumLimit = ticNumLimit;
    }

    public String getTicOriginalPrice() {
        return ticOriginalPrice;
    }

    public void setTicOriginalPrice(String ticOriginalPrice) {
        this.ticOriginalPrice = ticOriginalPrice;
    }

    public String getTicRetailPrice() {
        return ticRetailPrice;
    }

    public void setTicRetailPrice(String ticRetailPrice) {
        this.ticRetailPrice = ticRetailPrice;
    }

    public Integer getTicValidType() {
        return ticValidType;
    }

    public void setTicValidType(Integer ticValidType) {
        this.ticValidType = ticValidType;
    }

    public Integer getTicValidTime() {
        return ticValidTime;
    }

    public void setTicValidTime(Integer ticValidTime) {
        this.ticValidTime = ticValidTime;
    }

    public Long getTicValidStart() {
        return ticValidStart;
    }

    public void setTicValidStart(Long ticValidStart) {
        this.ticValidStart = ticValidStart;
    }

    public Long getTicValidEnd() {
        return ticValidEnd;
    }

    public void setTicValidEnd(Long ticValidEnd) {
        this.ticValidEnd = ticValidEnd;
    }

    public Integer[] getTicViewId() {
        return ticViewId;
    }

    public void setTicViewId(Integer[] ticViewId) {
        this.ticViewId = ticViewId;
    }

    public Boolean isTicIsretreat() {
        return ticIsretreat;
    }

    public void setTicIsretreat(Boolean ticIsretreat) {
        this.ticIsretreat = ticIsretreat;
    }

    public Integer getTicRetreTime() {
        return ticRetreTime;
    }

    public void setTicRetreTime(Integer ticRetreTime) {
        this.ticRetreTime = ticRetreTime;
    }

    public Integer getTicPeopleNum() {
        return ticPeopleNum;
    }

    public void setTicPeopleNum(Integer ticPeopleNum) {
        this.ticPeopleNum = ticPeopleNum;
    }

    public Integer getTicRetreCost() {
        return ticRetreCost;
    }

    public void setTicRetreCost(Integer ticRetreCost) {
        this.ticRetreCost = ticRetreCost;
    }

    public String getTicLastTime() {
        return ticLastTime;
    }

    public void setTicLastTime(String ticLastTime) {
        this.ticLastTime = ticLastTime;
    }


    public String getScenicName() {
        return scenicName;
    }

    public void setScenicName(String scenicName) {
        this.scenicName = scenicName;
    }

    @Override
    public String toString() {
        // Fields print in a different order from their declarations, with scenicName and ticNumber
        // last. Strings are quoted, and a null array prints as null.
        return "{" +
                "ticId=" + ticId +
                ", ticName='" + ticName + '\'' +
                ", ticDesc='" + ticDesc + '\'' +
                ", ticBrief='" + ticBrief + '\'' +
                ", ticIsOnSale=" + ticIsOnSale +
                ", ticTotal=" + ticTotal +
                ", ticNumLimit=" + ticNumLimit +
                ", ticOriginalPrice='" + ticOriginalPrice + '\'' +
                ", ticRetailPrice='" + ticRetailPrice + '\'' +
                ", ticValidType=" + ticValidType +
                ", ticValidTime=" + ticValidTime +
                ", ticValidStart=" + ticValidStart +
                ", ticValidEnd=" + ticValidEnd +
                ", ticViewId=" + Arrays.toString(ticViewId) +
                ", ticketStock=" + ticketStock +
                ", ticIsretreat=" + ticIsretreat +
                ", ticRetreTime=" + ticRetreTime +
                ", ticPeopleNum=" + ticPeopleNum +
                ", ticRetreCost=" + ticRetreCost +
                ", ticLastTime='" + ticLastTime + '\'' +
                ", ticScenicId=" + ticScenicId +
                ", scenicName='" + scenicName + '\'' +
                ", ticNumber='" + ticNumber + '\'' +
                '}';
    }
}
