/*
 * Holds the room a lock sits in, the same id, name and roomNum trio that OpenEntity carries but
 * without the Bluetooth fields.
 */
package com.obnetor.lcok.entity;

/**
 * 门锁所在的房间：id 为房间id，name 为房源名称
 */
public class lockHouseInfo {
    private int id;
    private String name;
    private String roomNum;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRoomNum() {
        return roomNum;
    }

    public void setRoomNum(String roomNum) {
        this.roomNum = roomNum;
    }
}
