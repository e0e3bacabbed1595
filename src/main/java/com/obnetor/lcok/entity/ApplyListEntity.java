/*
 * Plain getter and setter holders for a paged list response. The page number, page size and row
 * list are read and written separately with no checks, and a row's fields are likewise set one by
 * one.
 */
package com.obnetor.lcok.entity;

import java.util.List;

/**
 * 权限申请列表的一页
 */
public class ApplyListEntity {
    private int pageNum;
    private int pageSize;
    /**
     * Stays null until setList is called, so callers that iterate must handle null.
     */
    private List<ListBean> list;

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * 一条申请。applyStatus：1 审批中，2 使用中，3 已失效，4 已拒绝；pwdType：1 二维码，2 密码，3 两者。
     * title 只在本地标记分组标题行（此时 houseName 是标题文字），服务器不返回它。
     */
    public static class ListBean {
        /**
         * Primitive fields default to 0 or false, so an unset applyStatus or pwdType is 0, which
         * is outside the coded ranges listed for this class.
         */
        private int id;
        private String houseName;
        private String roomNum;
        private int applyStatus;
        private int pwdType;
        /**
         * Defaults to false, so every row is a normal entry unless setTitle(true) is called on it.
         */
        private boolean title;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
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

        public int getApplyStatus() {
            return applyStatus;
        }

        public void setApplyStatus(int applyStatus) {
            this.applyStatus = applyStatus;
        }

        public int getPwdType() {
            return pwdType;
        }

        public void setPwdType(int pwdType) {
            this.pwdType = pwdType;
        }

        public boolean isTitle() {
            return title;
        }

        public void setTitle(boolean title) {
            this.title = title;
        }
    }
}
