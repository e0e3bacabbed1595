/*
 * Holds a decoded server reply: two code/message pairs plus a generic data payload.
 */
package me.goldze.mvvmhabit.http;

import java.io.Serializable;

/**
 * 网络base数据返回封装类
 */
public class LzyResponse<T> implements Serializable {

    private static final long serialVersionUID = 5213230387175987834L;

    public int code;
    public String msg;
    public int errorCode;
    public String errorMsg;
    public T data;

    @Override
    public String toString() {
        // The text includes code, msg and data but leaves out errorCode and errorMsg.
        return "LzyResponse{" +
                "\n\tcode=" + code +
                "\n\tmsg='" + msg + '\'' +
                "\n\tdata=" + data +
                "\n}";
    }

}
