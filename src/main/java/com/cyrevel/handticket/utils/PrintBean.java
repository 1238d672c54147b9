/*
 * Mutable holder for the values printed on a receipt, filled through setters and read back through
 * getters with no logic in between. Every field uses a wrapper type, so each one starts as null
 * and its getter returns null until it is set. Unboxing such a value into a primitive at the
 * caller throws NullPointerException. toString renders every field on one brace-enclosed line.
 */
package com.cyrevel.handticket.utils;

public class PrintBean {
    //小票打印相关
    private Boolean priIsDaysTravel;
    private Integer priOrderId;
    private Integer priSubOrderId;
    private String priTicketName;
    /**
     * Prices are plain Integer values; this class does no unit conversion, rounding or formatting
     * of them.
     */
    private Integer priTicketPrice;
    private Integer priOrderPrice;
    private String priOrdNumber;
    private String priTicketNum;
    /**
     * Travel, ticket, start and end times are stored as Long, while the effective and open times
     * are Strings; this class converts none of them.
     */
    private Long priTravelTime;
    private String priEffectiveTime;
    private String priTicketSales;
    private Long priTicketTime;
    private Integer priNumber;
    private String priTravelView;
    private Integer priTicketType;

    private String priOpenTime;

    private String priColCode;
    private Integer priPassNum;
    private Long priStartDate;
    private Long priEndDate;
    private String priScenicName;
    private String priMobile;
    private String priSummary;
    private String priAddress;

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and the others are not, so a null String
        // prints as 'null' and a null number as null. With name "A" and order id 5 it gives
        // priTicketName='A' and priOrderId=5. priOpenTime comes last although it is declared
        // earlier.
        return "{" +
                "priIsDaysTravel=" + priIsDaysTravel +
                ", priOrderId=" + priOrderId +
                ", priSubOrderId=" + priSubOrderId +
                ", priTicketName='" + priTicketName + '\'' +
                ", priTicketPrice=" + priTicketPrice +
                ", priOrderPrice=" + priOrderPrice +
                ", priOrdNumber='" + priOrdNumber + '\'' +
                ", priTicketNum='" + priTicketNum + '\'' +
                ", priTravelTime=" + priTravelTime +
                ", priEffectiveTime='" + priEffectiveTime + '\'' +
                ", priTicketSales='" + priTicketSales + '\'' +
                ", priTicketTime=" + priTicketTime +
                ", priNumber=" + priNumber +
                ", priTravelView='" + priTravelView + '\'' +
                ", priTicketType=" + priTicketType +
                ", priColCode='" + priColCode + '\'' +
                ", priPassNum=" + priPassNum +
                ", priStartDate=" + priStartDate +
                ", priEndDate=" + priEndDate +
                ", priScenicName='" + priScenicName + '\'' +
                ", priMobile='" + priMobile + '\'' +
                ", priSummary='" + priSummary + '\'' +
                ", priAddress='" + priAddress + '\'' +
                ", priOpenTime='" + priOpenTime + '\'' +

                '}';
    }

    /**
     * The getter uses the get prefix rather than is because the field is a boxed Boolean that may
     * be null.
     */
    public Boolean getPriIsDaysTravel() {
        return priIsDaysTravel;
    }

    public void setPriIsDaysTravel(Boolean priIsDaysTravel) {
        this.priIsDaysTravel = priIsDaysTravel;
    }



    public String getPriOpenTime() {
        return priOpenTime;
    }

    public void setPriOpenTime(String priOpenTime) {
        this.priOpenTime = priOpenTime;
    }

    public String getPriEffectiveTime() {
        return priEffectiveTime;
    }

    public void setPriEffectiveTime(String priEffectiveTime) {
        this.priEffectiveTime = priEffectiveTime;
    }

    public String getPriTicketNum() {
        return priTicketNum;
    }

    public void setPriTicketNum(String priTicketNum) {
        this.priTicketNum = priTicketNum;
    }

    public Integer getPriOrderPrice() {
        return priOrderPrice;
    }

    public void setPriOrderPrice(Integer priOrderPrice) {
        this.priOrderPrice = priOrderPrice;
    }

    /**
     * Order and sub-order ids are stored separately; nothing here links or checks them against
     * each other.
     */
    public Integer getPriOrderId() {
        return priOrderId;
    }

    public void setPriOrderId(Integer priOrderId) {
        this.priOrderId = priOrderId;
    }

    public Integer getPriSubOrderId() {
        return priSubOrderId;
    }

    public void setPriSubOrderId(Integer priSubOrderId) {
        this.priSubOrderId = priSubOrderId;
    }

    public String getPriTicketName() {
        return priTicketName;
    }

    public void setPriTicketName(String priTicketName) {
        this.priTicketName = priTicketName;
    }

    public Integer getPriTicketPrice() {
        return priTicketPrice;
    }

    public void setPriTicketPrice(Integer priTicketPrice) {
        this.priTicketPrice = priTicketPrice;
    }

    public String getPriOrdNumber() {
        return priOrdNumber;
    }

    public void setPriOrdNumber(String priOrdNumber) {
        this.priOrdNumber = priOrdNumber;
    }

    public Long getPriTravelTime() {
        return priTravelTime;
    }

    public void setPriTravelTime(Long priTravelTime) {
        this.priTravelTime = priTravelTime;
    }

    public String getPriTicketSales() {
        return priTicketSales;
    }

    public void setPriTicketSales(String priTicketSales) {
        this.priTicketSales = priTicketSales;
    }

    public Long getPriTicketTime() {
        return priTicketTime;
    }

    public void setPriTicketTime(Long priTicketTime) {
        this.priTicketTime = priTicketTime;
    }

    public Integer getPriNumber() {
        return priNumber;
    }

    public void setPriNumber(Integer priNumber) {
        this.priNumber = priNumber;
    }

    public String getPriTravelView() {
        return priTravelView;
    }

    public void setPriTravelView(String priTravelView) {
        this.priTravelView = priTravelView;
    }

    /**
     * Ticket type is kept as a raw Integer; no value range is checked.
     */
    public Integer getPriTicketType() {
        return priTicketType;
    }

    public void setPriTicketType(Integer priTicketType) {
        this.priTicketType = priTicketType;
    }

    public String getPriColCode() {
        return priColCode;
    }

    public void setPriColCode(String priColCode) {
        this.priColCode = priColCode;
    }

    public Integer getPriPassNum() {
        return priPassNum;
    }

    public void setPriPassNum(Integer priPassNum) {
        this.priPassNum = priPassNum;
    }

    public Long getPriStartDate() {
        return priStartDate;
    }

    public void setPriStartDate(Long priStartDate) {
        this.priStartDate = priStartDate;
    }

    /**
     * Start and end dates are independent; nothing checks that the end comes after the start.
     */
    public Long getPriEndDate() {
        return priEndDate;
    }

    public void setPriEndDate(Long priEndDate) {
        this.priEndDate = priEndDate;
    }

    public String getPriScenicName() {
        return priScenicName;
    }

    public void setPriScenicName(String priScenicName) {
        this.priScenicName = priScenicName;
    }

    public String getPriMobile() {
        return priMobile;
    }

    public void setPriMobile(String priMobile) {
        this.priMobile = priMobile;
    }

    public String getPriSummary() {
        return priSummary;
    }

    public void setPriSummary(String priSummary) {
        this.priSummary = priSummary;
    }

    public String getPriAddress() {
        return priAddress;
    }

    /**
     * Stores the argument as given, including null or an empty string.
     */
    public void setPriAddress(String priAddress) {
        this.priAddress = priAddress;
    }
}
