/*
 * Holds the status fields of a reply that has no payload and turns them into a new
 * LzyResponse<Void> on request.
 */
package me.goldze.mvvmhabit.http;

import java.io.Serializable;

/**
 * 不带 data 的返回，读出后转成 LzyResponse<Void>
 */
public class AppUpdateSimpleResponse implements Serializable {

    private static final long serialVersionUID = -1477609349345966116L;

    public int code;
    public String msg;
    public int errorCode;
    public String errorMsg;

    /**
     * Each call builds a new object from the four fields, so later edits to it leave this one
     * unchanged.
     */
    public LzyResponse<Void> toLzyResponse() {
        LzyResponse<Void> lzyResponse = new LzyResponse<>();
        lzyResponse.code = code;
        lzyResponse.msg = msg;
        lzyResponse.errorCode = errorCode;
        lzyResponse.errorMsg = errorMsg;
        return lzyResponse;
    }
}
