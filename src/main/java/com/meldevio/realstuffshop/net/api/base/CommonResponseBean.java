/*
 * Generic envelope for server replies: a numeric status code, a message and a payload whose type
 * comes from each API method's declared return type.
 */
package com.meldevio.realstuffshop.net.api.base;

import java.io.Serializable;

public class CommonResponseBean<T> implements Serializable {
    public int code;
    public String message;
    public T data;

    /**
     * Only a code of exactly 200 counts as success. A missing code keeps the int default 0 and is
     * treated as failure.
     */
    public boolean isSuccessful() {
        return code == 200;
    }

    @Override
    public String toString() {
        return "{" +
                "code=" + code +
                ", msg='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
