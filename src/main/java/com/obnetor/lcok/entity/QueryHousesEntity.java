/*
 * Holds one house name and the list of its rooms, each room a nested HouseRoomsBean with a room id
 * and room number, through plain getters and setters only.
 */
package com.obnetor.lcok.entity;

import java.util.List;

/**
 * 房源及其房间
 */
public class QueryHousesEntity {
    private String name;
    /**
     * Null until it is set, so callers walking the rooms cannot assume an empty list.
     */
    private List<HouseRoomsBean> houseRooms;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<HouseRoomsBean> getHouseRooms() {
        return houseRooms;
    }

    public void setHouseRooms(List<HouseRoomsBean> houseRooms) {
        this.houseRooms = houseRooms;
    }

    /**
     * 房间：id 为房间id
     */
    public static class HouseRoomsBean {
        private int id;
        private String roomNum;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getRoomNum() {
            return roomNum;
        }

        public void setRoomNum(String roomNum) {
            this.roomNum = roomNum;
        }
    }
}
