/*
 * Holds a room's ID and description as strings.
 */
package com.AllaNor.MDConnectLib.model;

public class RoomData {
    public String RoomId;
    public String RoomDesc;

    public RoomData() {
    }

    /**
     * Takes the ID first and the description second; the no-argument constructor leaves both null.
     */
    public RoomData(String roomId, String roomDesc) {

        RoomId = roomId;
        RoomDesc = roomDesc;
    }

    public String getRoomId() {
        return RoomId;
    }

    public void setRoomId(String roomId) {
        RoomId = roomId;
    }

    public String getRoomDesc() {
        return RoomDesc;
    }

    public void setRoomDesc(String roomDesc) {
        RoomDesc = roomDesc;
    }
}
