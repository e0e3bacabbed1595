package com.obnetor.lcok.receiver;

/**
 * 推送相关的小工具
 */
public class ExampleUtil {

    /**
     * null, "" and blank strings count as empty.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
