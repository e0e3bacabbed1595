/*
 * Holds one unlockable room with its house name, room number and device number, plus a selection
 * flag that callers toggle through setSelected.
 */
package com.obnetor.lcok.entity;

/**
 * 可开锁的房间。selected 只在本地记录一键开锁列表中选中的一项，服务器不返回它。
 */
public class GetRoomNumResponse {
    private String roomNum;
    private String houseName;
    private String deviceNum;
    /**
     * False by default, so every newly built room starts unselected until setSelected(true) is
     * called.
     */
    private boolean selected;

    public String getRoomNum() {
        return roomNum;
    }

    public void setRoomNum(String roomNum) {
        this.roomNum = roomNum;
    }

    public String getHouseName() {
        return houseName;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
    }

    public String getDeviceNum() {
        return deviceNum;
    }

    public void setDeviceNum(String deviceNum) {
        this.deviceNum = deviceNum;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
