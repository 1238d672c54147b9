package com.cyrevel.handticket.utils;

/**
 * 闸机，filled from the gate list returned for the signed-in admin.
 */
public class GateBean {
    private String gateName;//闸机名称
    /**
     * 0 and other values select the two colour styles of the gate button.
     */
    private int gateDirection;//闸机方向
    private String gateSerial;//闸机序列号
    private int gateSpotsId;//所属景点id
    private String gateSpotsName;//所属景点名称
    private String gateId;//闸机id

    public String getGateName() {
        return gateName;
    }

    public void setGateName(String gateName) {
        this.gateName = gateName;
    }

    public int getGateDirection() {
        return gateDirection;
    }

    public void setGateDirection(int gateDirection) {
        this.gateDirection = gateDirection;
    }

    public String getGateSerial() {
        return gateSerial;
    }

    public void setGateSerial(String gateSerial) {
        this.gateSerial = gateSerial;
    }

    public int getGateSpotsId() {
        return gateSpotsId;
    }

    public void setGateSpotsId(int gateSpotsId) {
        this.gateSpotsId = gateSpotsId;
    }

    public String getGateSpotsName() {
        return gateSpotsName;
    }

    public void setGateSpotsName(String gateSpotsName) {
        this.gateSpotsName = gateSpotsName;
    }

    public String getGateId() {
        return gateId;
    }

    public void setGateId(String gateId) {
        this.gateId = gateId;
    }
}
