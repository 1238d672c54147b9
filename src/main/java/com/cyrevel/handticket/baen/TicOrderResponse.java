/*
 * Data holder for one order record: ids, status and counts, prices, payment and seller details,
 * time values, flags, a scenic name and message, a sub-order string, and a list of
 * ticketPrintVOList entries. Every field has a boxed or reference type, so each starts as null and
 * stays null until its setter runs. Getters return the stored value as it is, with no defaults,
 * and the list getter hands back the same list object the setter received.
 */
package com.cyrevel.handticket.baen;

import java.util.List;

public class TicOrderResponse {
    /**
     * Boxed Integer, like most numeric fields here; unboxing a null value into an int throws
     * NullPointerException, so callers must check for null first.
     */
    private Integer page;
    private Integer limit;
    private Integer ordId;
    private Integer ordScenicId;
    private Integer ordChanId;
    private Integer ordUserId;
    /**
     * The order number is a String while ordId is an Integer, so the two are not interchangeable
     * keys.
     */
    private String ordOrderSn;
    private Integer ordOrderStatus;
    private Integer ordGroupNum;
    private Integer ordTicketNum;
    private String ordTourist;
    private String ordMobile;
    private Integer ordUcardId;
    private Integer ordCouponId;
    /**
     * Coupon, order, actual and refund prices are whole Integer values, so they cannot carry a
     * fractional part; the two commission fields below are Strings instead.
     */
    private Integer ordCouponPrice;
    private Integer ordOrderPrice;
    private Integer ordActualPrice;
    private Integer ordRefundPrice;
    private String ordPayId;
    /**
     * Pay, print, reserve, refund, add and update times are Long values; this class fixes no unit
     * or time zone for them.
     */
    private Long ordPayTime;
    private Integer ordPayWay;
    private Integer ordBuyWay;
    private Integer ordSellerId;
    private String ordSellerName;
    private Integer ordThirdNum;
    private String ordTakeCode;
    /**
     * Commissions are kept as text, so any arithmetic on them needs parsing first.
     */
    private String ordChanCommission;
    private String ordSubChanCommission;
    private String ordParkCode;
    private String ordDetail;
    /**
     * Boolean wrappers give three states (true, false and null), which is why their accessors
     * start with get and not is.
     */
    private Boolean ordIsComment;
    private Integer ordCommentId;
    private Long ordPrintTime;
    private Boolean ordIsPay;
    private Long ordReserveDate;
    private Long ordRefundTime;
    private Boolean ordUserDeleted;
    private Long ordAddTime;
    private Long ordUpdateTime;
    private Boolean ordIsDeleted;
    /**
     * The scenic name and message carry no ord prefix; they sit beside the order fields in the
     * same record.
     */
    private String scenicName;
    private String scenicMessage;
    /**
     * Held as one String, not a list, unlike ticketPrintVOList below.
     */
    private String subOrderList;
    /**
     * The element type is a same-package class whose simple name matches this field's name.
     */
    private List<ticketPrintVOList> ticketPrintVOList;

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

    public Integer getOrdId() {
        return ordId;
    }

    public void setOrdId(Integer ordId) {
        this.ordId = ordId;
    }

    public Integer getOrdScenicId() {
        return ordScenicId;
    }

    public void setOrdScenicId(Integer ordScenicId) {
        this.ordScenicId = ordScenicId;
    }

    public Integer getOrdChanId() {
        return ordChanId;
    }

    public void setOrdChanId(Integer ordChanId) {
        this.ordChanId = ordChanId;
    }

    public Integer getOrdUserId() {
        return ordUserId;
    }

    public void setOrdUserId(Integer ordUserId) {
        this.ordUserId = ordUserId;
    }

    public String getOrdOrderSn() {
        return ordOrderSn;
    }

    public void setOrdOrderSn(String ordOrderSn) {
        this.ordOrderSn = ordOrderSn;
    }

    public Integer getOrdOrderStatus() {
        return ordOrderStatus;
    }

    public void setOrdOrderStatus(Integer ordOrderStatus) {
        this.ordOrderStatus = ordOrderStatus;
    }

    public Integer getOrdGroupNum() {
        return ordGroupNum;
    }

    public void setOrdGroupNum(Integer ordGroupNum) {
        this.ordGroupNum = ordGroupNum;
    }

    public Integer getOrdTicketNum() {
        return ordTicketNum;
    }

    public void setOrdTicketNum(Integer ordTicketNum) {
        this.ordTicketNum = ordTicketNum;
    }

    public String getOrdTourist() {
        return ordTourist;
    }

    public void setOrdTourist(String ordTourist) {
        this.ordTourist = ordTourist;
    }

    public String getOrdMobile() {
        return ordMobile;
    }

    public void setOrdMobile(String ordMobile) {
        this.ordMobile = ordMobile;
    }

    public Integer getOrdUcardId() {
        return ordUcardId;
    }

    public void setOrdUcardId(Integer ordUcardId) {
        this.ordUcardId = ordUcardId;
    }

    public Integer getOrdCouponId() {
        return ordCouponId;
    }

    public void setOrdCouponId(Integer ordCouponId) {
        this.ordCouponId = ordCouponId;
    }

    public Integer getOrdCouponPrice() {
        return ordCouponPrice;
    }

    public void setOrdCouponPrice(Integer ordCouponPrice) {
        this.ordCouponPrice = ordCouponPrice;
    }

    public Integer getOrdOrderPrice() {
        return ordOrderPrice;
    }

    public void setOrdOrderPrice(Integer ordOrderPrice) {
        this.ordOrderPrice = ordOrderPrice;
    }

    public Integer getOrdActualPrice() {
        return ordActualPrice;
    }

    public void setOrdActualPrice(Integer ordActualPrice) {
        this.ordActualPrice = ordActualPrice;
    }

    public Integer getOrdRefundPrice() {
        return ordRefundPrice;
    }

    public void setOrdRefundPrice(Integer ordRefundPrice) {
        this.ordRefundPrice = ordRefundPrice;
    }

    public String getOrdPayId() {
        return ordPayId;
    }

    public void setOrdPayId(String ordPayId) {
        this.ordPayId = ordPayId;
    }

    public Long getOrdPayTime() {
        return ordPayTime;
    }

    public void setOrdPayTime(Long ordPayTime) {
        this.ordPayTime = ordPayTime;
    }

    public Integer getOrdPayWay() {
        return ordPayWay;
    }

    public void setOrdPayWay(Integer ordPayWay) {
        this.ordPayWay = ordPayWay;
    }

    public Integer getOrdBuyWay() {
        return ordBuyWay;
    }

    public void setOrdBuyWay(Integer ordBuyWay) {
        this.ordBuyWay = ordBuyWay;
    }

    public Integer getOrdSellerId() {
        return ordSellerId;
    }

    public void setOrdSellerId(Integer ordSellerId) {
        this.ordSellerId = ordSellerId;
    }

    public String getOrdSellerName() {
        return ordSellerName;
    }

    public void setOrdSellerName(String ordSellerName) {
        this.ordSellerName = ordSellerName;
    }

    public Integer getOrdThirdNum() {
        return ordThirdNum;
    }

    public void setOrdThirdNum(Integer ordThirdNum) {
        this.ordThirdNum = ordThirdNum;
    }

    public String getOrdTakeCode() {
        return ordTakeCode;
    }

    public void setOrdTakeCode(String ordTakeCode) {
        this.ordTakeCode = ordTakeCode;
    }

    public String getOrdChanCommission() {
        return ordChanCommission;
    }

    public void setOrdChanCommission(String ordChanCommission) {
        this.ordChanCommission = ordChanCommission;
    }

    public String getOrdSubChanCommission() {
        return ordSubChanCommission;
    }

    public void setOrdSubChanCommission(String ordSubChanCommission) {
        this.ordSubChanCommission = ordSubChanCommission;
    }

    public String getOrdParkCode() {
        return ordParkCode;
    }

    public void setOrdParkCode(String ordParkCode) {
        this.ordParkCode = ordParkCode;
    }

    public String getOrdDetail() {
        return ordDetail;
    }

    public void setOrdDetail(String ordDetail) {
        this.ordDetail = ordDetail;
    }

    /**
     * Returns the wrapper as stored, so a condition such as if (getOrdIsComment()) throws
     * NullPointerException when the flag was never set.
     */
    public Boolean getOrdIsComment() {
        return ordIsComment;
    }

    public void setOrdIsComment(Boolean ordIsComment) {
        this.ordIsComment = ordIsComment;
    }

    public Integer getOrdCommentId() {
        return ordCommentId;
    }

    public void setOrdCommentId(Integer ordCommentId) {
        this.ordCommentId = ordCommentId;
    }

    public Long getOrdPrintTime() {
        return ordPrintTime;
    }

    public void setOrdPrintTime(Long ordPrintTime) {
        this.ordPrintTime = ordPrintTime;
    }

    public Boolean getOrdIsPay() {
        return ordIsPay;
    }

    public void setOrdIsPay(Boolean ordIsPay) {
        this.ordIsPay = ordIsPay;
    }

    public Long getOrdReserveDate() {
        return ordReserveDate;
    }

    public void setOrdReserveDate(Long ordReserveDate) {
        this.ordReserveDate = ordReserveDate;
    }

    public Long getOrdRefundTime() {
        return ordRefundTime;
    }

    public void setOrdRefundTime(Long ordRefundTime) {
        this.ordRefundTime = ordRefundTime;
    }

    public Boolean getOrdUserDeleted() {
        return ordUserDeleted;
    }

    public void setOrdUserDeleted(Boolean ordUserDeleted) {
        this.ordUserDeleted = ordUserDeleted;
    }

    public Long getOrdAddTime() {
        return ordAddTime;
    }

    public void setOrdAddTime(Long ordAddTime) {
        this.ordAddTime = ordAddTime;
    }

    public Long getOrdUpdateTime() {
        return ordUpdateTime;
    }

    public void setOrdUpdateTime(Long ordUpdateTime) {
        this.ordUpdateTime = ordUpdateTime;
    }

    public Boolean getOrdIsDeleted() {
        return ordIsDeleted;
    }

    public void setOrdIsDeleted(Boolean ordIsDeleted) {
        this.ordIsDeleted = ordIsDeleted;
    }

    public String getScenicName() {
        return scenicName;
    }

    public void setScenicName(String scenicName) {
        this.scenicName = scenicName;
    }

    public String getScenicMessage() {
        return scenicMessage;
    }

    public void setScenicMessage(String scenicMessage) {
        this.scenicMessage = scenicMessage;
    }

    /**
     * The full package name here refers to the same class as the field's element type, since both
     * resolve inside this package.
     */
    public List<com.cyrevel.handticket.baen.ticketPrintVOList> getTicketPrintVOList() {
        return ticketPrintVOList;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through the getter.
     */
    public void setTicketPrintVOList(List<com.cyrevel.handticket.baen.ticketPrintVOList> ticketPrintVOList) {
        this.ticketPrintVOList = ticketPrintVOList;
    }

    /**
     * Returns the raw String exactly as set, with no parsing into sub-order objects.
     */
    public String getSubOrderList() {
        return subOrderList;
    }

    public void setSubOrderList(String subOrderList) {
        this.subOrderList = subOrderList;
    }
}
