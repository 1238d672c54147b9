/*
 * Holds one record of pri-prefixed values plus ordTakeCode, page and limit as a mutable,
 * Serializable bean, and renders all of them as text through toString. Each getter returns its
 * field and each setter stores its argument unchanged, with no validation and no derived state.
 * Fields are declared in scattered places, a few next to their accessors and most at the end, but
 * every instance field gets the same null default whatever its position, so declaration order has
 * no effect on behaviour.
 */
package com.cyrevel.handticket.baen;

import java.io.Serializable;

/**
 * Serializable works here because every field is an Integer, Long, Boolean or String, all
 * serializable themselves; with no serialVersionUID declared, the runtime derives one from the
 * class members, so adding, removing or retyping a field changes that id and older serialized
 * forms no longer read back.
 */
public class ticketPrintVOList implements Serializable {
    /**
     * page and limit travel in the same object as the record fields, so one instance can carry
     * both paging input and a record; nothing checks that either is positive.
     */
    private Integer page;
    private Integer limit;

    @Override
    public String toString() {
        // Builds a brace-wrapped, comma-separated list of name=value pairs covering all 35 fields;
        // String fields are wrapped in single quotes and the others are not, so with only page set
        // to 1 the output starts {page=1, limit=null, priId=null, priScenicId=null,
        // priTicketId=null, priTravelViewDelimiter='null', and a null String prints as 'null'
        // while a null number prints as null; priMobile and priAddress are included, so logging
        // this string writes them out too.
        return "{" +
                "page=" + page +
                ", limit=" + limit +
                ", priId=" + priId +
                ", priScenicId=" + priScenicId +
                ", priTicketId=" + priTicketId +
                ", priTravelViewDelimiter='" + priTravelViewDelimiter + '\'' +
                ", priSort=" + priSort +
                ", priAddTime=" + priAddTime +
                ", priUpdateTime=" + priUpdateTime +
                ", priIsDeleted=" + priIsDeleted +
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
                ", ordTakeCode='" + ordTakeCode + '\'' +
                ", priSubNumber=" + priSubNumber +
                ", priOpenTime='" + priOpenTime + '\'' +
                '}';
    }

    public String getPriOpenTime() {
        return priOpenTime;
    }

    public void setPriOpenTime(String priOpenTime) {
        this.priOpenTime = priOpenTime;
    }

    /**
     * Declared after the accessors that use it, which Java allows for fields; the same holds for
     * every field further down.
     */
    private String priOpenTime;
    /**
     * priEffectiveTime is a String while priTravelTime, priTicketTime, priStartDate and priEndDate
     * are Long, so it keeps whatever text is set with no parsing or range check.
     */
    public String getPriEffectiveTime() {
        return priEffectiveTime;
    }

    public void setPriEffectiveTime(String priEffectiveTime) {
        this.priEffectiveTime = priEffectiveTime;
    }

    public Integer getPriSubNumber() {
        return priSubNumber;
    }

    public void setPriSubNumber(Integer priSubNumber) {
        this.priSubNumber = priSubNumber;
    }

    /**
     * Boxed Integer, so an unset priSubNumber is null; unboxing it into an int before it is set
     * throws a NullPointerException.
     */
    private Integer priSubNumber;

    public String getPriTicketNum() {
        return priTicketNum;
    }

    public void setPriTicketNum(String priTicketNum) {
        this.priTicketNum = priTicketNum;
    }

    /**
     * priTicketNum is a String whereas priNumber and priPassNum are Integer, so it keeps the exact
     * text given, leading zeros included.
     */
    private String priTicketNum;
    /**
     * The only record field without the pri prefix; toString lists it under its own name between
     * priAddress and priSubNumber.
     */
    private String ordTakeCode;

    public String getOrdTakeCode() {
        return ordTakeCode;
    }

    public void setOrdTakeCode(String ordTakeCode) {
        this.ordTakeCode = ordTakeCode;
    }

    public Integer getPriOrderPrice() {
        return priOrderPrice;
    }

    public void setPriOrderPrice(Integer priOrderPrice) {
        this.priOrderPrice = priOrderPrice;
    }

    /**
     * Prices are whole Integer values, so no fractional part can be stored and no unit is applied
     * here.
     */
    private Integer priOrderPrice;
    public Integer getPage() {
        return page;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public Integer getLimit() {
        return limit;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public Integer getPriId() {
        return priId;
    }

    public void setPriId(Integer priId) {
        this.priId = priId;
    }

    public Integer getPriScenicId() {
        return priScenicId;
    }

    public void setPriScenicId(Integer priScenicId) {
        this.priScenicId = priScenicId;
    }

    public Integer getPriTicketId() {
        return priTicketId;
    }

    public void setPriTicketId(Integer priTicketId) {
        this.priTicketId = priTicketId;
    }

    public String getPriTravelViewDelimiter() {
        return priTravelViewDelimiter;
    }

    public void setPriTravelViewDelimiter(String priTravelViewDelimiter) {
        this.priTravelViewDelimiter = priTravelViewDelimiter;
    }

    public Integer getPriSort() {
        return priSort;
    }

    public void setPriSort(Integer priSort) {
        this.priSort = priSort;
    }

    public Long getPriAddTime() {
        return priAddTime;
    }

    public void setPriAddTime(Long priAddTime) {
        this.priAddTime = priAddTime;
    }

    public Long getPriUpdateTime() {
        return priUpdateTime;
    }

    public void setPriUpdateTime(Long priUpdateTime) {
        this.priUpdateTime = priUpdateTime;
    }

    /**
     * The field is a boxed Boolean, so the getter uses the get prefix (bean tools expect is only
     * for a primitive boolean) and can return null as a third state besides true and false.
     */
    public Boolean getPriIsDeleted() {
        return priIsDeleted;
    }

    public void setPriIsDeleted(Boolean priIsDeleted) {
        this.priIsDeleted = priIsDeleted;
    }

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

    public void setPriAddress(String priAddress) {
        this.priAddress = priAddress;
    }

    /**
     * Most fields are declared here after all accessors; they are listed in the same order
     * toString prints them, which is not required for it to work.
     */
    private Integer priId;
    private Integer priScenicId;
    private Integer priTicketId;
    /**
     * Stored separately from priTravelView; this class never splits or joins the two, so any link
     * between them is kept by callers.
     */
    private String priTravelViewDelimiter;
    private Integer priSort;
    private Long priAddTime;
    private Long priUpdateTime;
    /**
     * Boxed Boolean starting as null, unlike a primitive boolean that would start as false.
     */
    private Boolean priIsDeleted;
    private Integer priOrderId;
    private Integer priSubOrderId;
    private String priTicketName;
    private Integer priTicketPrice;
    private String priOrdNumber;
    private Long priTravelTime;
    private String priEffectiveTime;
    private String priTicketSales;
    private Long priTicketTime;
    private Integer priNumber;
    private String priTravelView;
    private Integer priTicketType;
    private String priColCode;
    private Integer priPassNum;
    /**
     * priStartDate and priEndDate are independent Long values; nothing here checks that the start
     * comes before the end or that either is set.
     */
    private Long priStartDate;
    private Long priEndDate;
    private String priScenicName;
    /**
     * priMobile, priSummary and priAddress are free-form Strings stored with no format check or
     * trimming.
     */
    private String priMobile;
    private String priSummary;
    private String priAddress;
}
