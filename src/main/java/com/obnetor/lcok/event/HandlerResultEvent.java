/*
 * Event with the same three fields as BleConnectTestEvent plus a byte array of data. The array
 * reference is stored and returned as is, so later changes to it are seen by both sender and
 * receiver.
 */
package com.obnetor.lcok.event;

public class HandlerResultEvent {
    private byte[] disbytes;
    private byte cmd;
    private String writeServiceUuid;
    private String writeCharacterUuid;

    public byte[] getDisbytes() {
        return disbytes;
    }

    public void setDisbytes(byte[] disbytes) {
        this.disbytes = disbytes;
    }

    public byte getCmd() {
        return cmd;
    }

    public void setCmd(byte cmd) {
        this.cmd = cmd;
    }

    public String getWriteServiceUuid() {
        return writeServiceUuid;
    }

    public void setWriteServiceUuid(String writeServiceUuid) {
        this.writeServiceUuid = writeServiceUuid;
    }

    public String getWriteCharacterUuid() {
        return writeCharacterUuid;
    }

    public void setWriteCharacterUuid(String writeCharacterUuid) {
        this.writeCharacterUuid = writeCharacterUuid;
    }
}
