/*
 * Generic envelope with public status, msg and a typed data payload; toString prints all three,
 * with data shown through its own toString.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;

public class BaseResponse<T> implements Serializable {
    public   String status;
    public   String msg;
    public T data;



    @Override
    public String toString() {
        return "BaseRespone{" +
                "status='" + status + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }






}
