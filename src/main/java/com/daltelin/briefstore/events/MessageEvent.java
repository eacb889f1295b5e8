/*
 * Mutable message holder made of an int type code and an untyped payload, filled either through
 * the constructors or the setters.
 */
package com.daltelin.briefstore.events;

public class MessageEvent {

    private int type_code;//消息类型

    private Object message;//消息内容

    /**
     * Leaves type_code at 0 and message at null until the setters are called.
     */
    public MessageEvent() {
    }

    public MessageEvent(int type_code) {
        this.type_code = type_code;
    }

    public MessageEvent(int type_code, Object message) {
        this.type_code = type_code;
        this.message = message;
    }

    public int getType_code() {
        return type_code;
    }

    public void setType_code(int type_code) {
        this.type_code = type_code;
    }

    /**
     * Returned as Object, so a reader has to cast it to whatever type the sender stored.
     */
    public Object getMessage() {
        return message;
    }

    public void setMessage(Object message) {
        this.message = message;
    }
}
