/*
 * Holds one alarm message: an action string, a uuid, a room number, an integer device id and an
 * integer alert type, read and written through plain getters and setters.
 */
package com.obnetor.lcok.entity;

/**
 * 告警消息
 */
public class AlertResponse {
    private String action;
    private String uuid;
    private String roomNum;
    /**
     * The int fields default to 0 when never set, so a 0 cannot be told apart from a missing
     * value.
     */
    private int device_id;
    private int alertType;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getAlertType() {
        return alertType;
    }

    public void setAlertType(int alertType) {
        this.alertType = alertType;
    }

    public int getDevice_id() {
        return device_id;
    }

    public void setDevice_id(int device_id) {
        this.device_id = device_id;
    }

    public String getRoomNum() {
        return roomNum;
    }

    public void setRoomNum(String roomNum) {
        this.roomNum = roomNum;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

}
