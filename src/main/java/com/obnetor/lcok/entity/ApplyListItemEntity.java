/*
 * Holds the detail of a single application with plain getters and setters and no validation. The
 * two time fields stay as strings in the stated format, and nothing here parses them or checks
 * that the start comes before the end.
 */
package com.obnetor.lcok.entity;

/**
 * 一条权限申请的详情。name 是备注类型（1 访客，2 员工，3 其他，其他时备注在 remark），reason 是拒绝理由
 * （只在 applyStatus 为 4 时有），时间为 "yyyy-MM-dd HH:mm:ss"。
 */
public class ApplyListItemEntity {
    private int id;
    private int applyStatus;
    /**
     * Null when never set, which is the expected case for any status other than 4.
     */
    private String reason;
    private int pwdType;
    /**
     * An int code rather than text; 0 when never set, which matches none of the listed codes.
     */
    private int name;
    private String remark;
    /**
     * Kept as text exactly as set; any comparison of start and end is left to callers.
     */
    private String pwdStartAt;
    private String pwdEndAt;
    private String houseName;
    private String roomNum;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(int applyStatus) {
        this.applyStatus = applyStatus;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public int getPwdType() {
        return pwdType;
    }

    public void setPwdType(int pwdType) {
        this.pwdType = pwdType;
    }

    public int getName() {
        return name;
    }

    public void setName(int name) {
        this.name = name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPwdStartAt() {
        return pwdStartAt;
    }

    public void setPwdStartAt(String pwdStartAt) {
        this.pwdStartAt = pwdStartAt;
    }

    public String getPwdEndAt() {
        return pwdEndAt;
    }

    public void setPwdEndAt(String pwdEndAt) {
        this.pwdEndAt = pwdEndAt;
    }

    public String getHouseName() {
        return houseName;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
    }

    public String getRoomNum() {
        return roomNum;
    }

    public void setRoomNum(String roomNum) {
        this.roomNum = roomNum;
    }
}
