/*
 * Holds a query filter as three plain strings with accessors; nothing here parses the dates or
 * checks that the start is not after the end.
 */
package com.obnetor.lcok.entity;

/**
 * 开锁记录查询的请求体：手机号与起止日期 "yyyy-MM-dd"（含两端）
 */
public class InfoSmallCodeBinding {
    private String mobile;
    private String recordTimeStart;
    private String recordTimeEnd;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRecordTimeStart() {
        return recordTimeStart;
    }

    public void setRecordTimeStart(String recordTimeStart) {
        this.recordTimeStart = recordTimeStart;
    }

    public String getRecordTimeEnd() {
        return recordTimeEnd;
    }

    public void setRecordTimeEnd(String recordTimeEnd) {
        this.recordTimeEnd = recordTimeEnd;
    }
}
