package com.cyrevel.handticket.utils;

import java.util.List;

/**
 * 景点闸机分组：一个景点及其闸机列表。The list is held by reference, so changes to it show through
 * getList.
 */
public class GateListBean {
    private String scenicSpotName;//景点名称
    private int scenicSpotId;//景点id
    private List<GateBean> list;//闸机列表

    public String getScenicSpotName() {
        return scenicSpotName;
    }

    public void setScenicSpotName(String scenicSpotName) {
        this.scenicSpotName = scenicSpotName;
    }

    public int getScenicSpotId() {
        return scenicSpotId;
    }

    public void setScenicSpotId(int scenicSpotId) {
        this.scenicSpotId = scenicSpotId;
    }

    public List<GateBean> getList() {
        return list;
    }

    public void setList(List<GateBean> list) {
        this.list = list;
    }
}
