/*
 * Serializable bean holding an order id and order number, an action string and two separate
 * content-available integers. Being Serializable, the whole object can be written to a byte stream
 * and restored from it.
 */
package com.obnetor.lcok.entity;

import java.io.Serializable;

public class JpushReceiverExtrasData  implements Serializable  {
    /**
     * The fixed serialVersionUID lets compatible field changes still read older serialized copies;
     * changing the number makes those copies fail to deserialize.
     */
    private static final long serialVersionUID = -4526403014510856623L;
    private int order_id;
    private int content_available;
    private String order_number;
    private String action;
    /**
     * Distinct from content_available; setting one never changes the other.
     */
    private int contentavailable;

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public int getOrder_id() {
        return order_id;
    }

    public int getContent_available() {
        return content_available;
    }

    public void setContent_available(int content_available) {
        this.content_available = content_available;
    }

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getContentavailable() {
        return contentavailable;
    }

    public void setContentavailable(int contentavailable) {
        this.contentavailable = contentavailable;
    }
}
