/*
 * Holds one unlock record with plain accessors. authType stays a raw int and opTime a raw string,
 * so turning them into labels or times is left to callers.
 */
package com.obnetor.lcok.entity;

/**
 * 一条开锁记录：房间号、房源名称、开锁方式（1 密码，2 指纹，3 临时密码，4 二维码，5 蓝牙，6 蓝牙Cookie）和
 * 开锁时间 "yyyy-MM-dd HH:mm:ss"
 */
public class OkHttpModel {
    private String roomNum;
    private String name;
    /**
     * Defaults to 0 when never set, which matches none of the listed unlock methods.
     */
    private int authType;
    private String opTime;

    public String getRoomNum() {
        return roomNum;
    }

    public void setRoomNum(String roomNum) {
        this.roomNum = roomNum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAuthType() {
        return authType;
    }

    public void setAuthType(int authType) {
        this.authType = authType;
    }

    public String getOpTime() {
        return opTime;
    }

    public void setOpTime(String opTime) {
        this.opTime = opTime;
    }
}
