/*
 * Carries one record of gar-prefixed values together with page and limit values, as a mutable bean
 * with one getter and one setter per field and no other behaviour. Nothing is computed or checked:
 * every setter stores its argument as given and every getter returns it unchanged, so null,
 * negative or repeated values pass straight through. Every reference-typed field starts as null,
 * and only garIsDeleted, a primitive, starts with a value (false). Setters may be called in any
 * order because no field depends on another.
 */
package com.cyrevel.handticket.baen;

public class ticGardenLogResponses {
    /**
     * page and limit sit beside the record fields, so one object can carry paging input and a
     * record at once; nothing here ties them together or checks that they are positive.
     */
    private Integer page ;
    private Integer limit ;

    /**
     * The id-style fields are boxed Integer, so an unset one reads as null rather than zero, and
     * unboxing one that was never set into an int throws a NullPointerException.
     */
    private Integer garId;
    private Integer garScenicId;
    private Integer garBuyChannel;
    private Integer garOrdId;
    private Integer garSubId;
    private String garOrderSn;
    private Integer garScenicSpotId;
    private String garScenicSpotName;
    private Integer garUserId;
    private Integer garMembCardId;
    private String garParkCode;
    /**
     * Time values are held as raw Long numbers with no unit or conversion applied here, so
     * whatever scale the caller sets is what the getter returns.
     */
    private Long garTime;
    private Integer garEnterParkType;
    private Integer garAdmId;
    private String garAdmName;
    private Integer garGateTerminal;
    /**
     * garGateId is a String while the other id fields are Integer, so it keeps exactly the text it
     * is given, including any leading zeros or non-digit characters.
     */
    private String garGateId;
    private String garGateName;
    private Long garAddTime;
    private Long garUpdateTime;
    /**
     * A primitive boolean, so it defaults to false and can never be null, unlike every other field
     * in this class.
     */
    private boolean garIsDeleted;
    /**
     * garTourist and garMobile are free-form Strings stored without any format check or trimming.
     */
    private String garTourist;
    private String garMobile;

    public String getGarTourist() {
        return garTourist;
    }

    public void setGarTourist(String garTourist) {
        this.garTourist = garTourist;
    }

    public String getGarMobile() {
        return garMobile;
    }

    public void setGarMobile(String garMobile) {
        this.garMobile = garMobile;
    }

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

    public Integer getGarId() {
        return garId;
    }

    public void setGarId(Integer garId) {
        this.garId = garId;
    }

    public Integer getGarScenicId() {
        return garScenicId;
    }

    public void setGarScenicId(Integer garScenicId) {
        this.garScenicId = garScenicId;
    }

    public Integer getGarBuyChannel() {
        return garBuyChannel;
    }

    public void setGarBuyChannel(Integer garBuyChannel) {
        this.garBuyChannel = garBuyChannel;
    }

    public Integer getGarOrdId() {
        return garOrdId;
    }

    public void setGarOrdId(Integer garOrdId) {
        this.garOrdId = garOrdId;
    }

    public Integer getGarSubId() {
        return garSubId;
    }

    public void setGarSubId(Integer garSubId) {
        this.garSubId = garSubId;
    }

    public String getGarOrderSn() {
        return garOrderSn;
    }

    public void setGarOrderSn(String garOrderSn) {
        this.garOrderSn = garOrderSn;
    }

    public Integer getGarScenicSpotId() {
        return garScenicSpotId;
    }

    public void setGarScenicSpotId(Integer garScenicSpotId) {
        this.garScenicSpotId = garScenicSpotId;
    }

    public String getGarScenicSpotName() {
        return garScenicSpotName;
    }

    public void setGarScenicSpotName(String garScenicSpotName) {
        this.garScenicSpotName = garScenicSpotName;
    }

    public Integer getGarUserId() {
        return garUserId;
    }

    public void setGarUserId(Integer garUserId) {
        this.garUserId = garUserId;
    }

    public Integer getGarMembCardId() {
        return garMembCardId;
    }

    public void setGarMembCardId(Integer garMembCardId) {
        this.garMembCardId = garMembCardId;
    }

    public String getGarParkCode() {
        return garParkCode;
    }

    public void setGarParkCode(String garParkCode) {
        this.garParkCode = garParkCode;
    }

    public Long getGarTime() {
        return garTime;
    }

    public void setGarTime(Long garTime) {
        this.garTime = garTime;
    }

    public Integer getGarEnterParkType() {
        return garEnterParkType;
    }

    public void setGarEnterParkType(Integer garEnterParkType) {
        this.garEnterParkType = garEnterParkType;
    }

    public Integer getGarAdmId() {
        return garAdmId;
    }

    public void setGarAdmId(Integer garAdmId) {
        this.garAdmId = garAdmId;
    }

    public String getGarAdmName() {
        return garAdmName;
    }

    public void setGarAdmName(String garAdmName) {
        this.garAdmName = garAdmName;
    }

    public Integer getGarGateTerminal() {
        return garGateTerminal;
    }

    public void setGarGateTerminal(Integer garGateTerminal) {
        this.garGateTerminal = garGateTerminal;
    }

    public String getGarGateId() {
        return garGateId;
    }

    public void setGarGateId(String garGateId) {
        this.garGateId = garGateId;
    }

    public String getGarGateName() {
        return garGateName;
    }

    public void setGarGateName(String garGateName) {
        this.garGateName = garGateName;
    }

    public Long getGarAddTime() {
        return garAddTime;
    }

    public void setGarAddTime(Long garAddTime) {
        this.garAddTime = garAddTime;
    }

    public Long getGarUpdateTime() {
        return garUpdateTime;
    }

    public void setGarUpdateTime(Long garUpdateTime) {
        this.garUpdateTime = garUpdateTime;
    }

    /**
     * The is prefix is the JavaBeans form for a primitive boolean getter, so bean tools pair it
     * with setGarIsDeleted and see a single property named garIsDeleted.
     */
    public boolean isGarIsDeleted() {
        return garIsDeleted;
    }

    public void setGarIsDeleted(boolean garIsDeleted) {
        this.garIsDeleted = garIsDeleted;
    }
}
