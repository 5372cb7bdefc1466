/*
 * Immutable pair of an int request code and an arbitrary message object.
 */
package com.meldevio.realstuffshop.old.entity;

public class MessageEvent {
    public final int requestCode;
    public final Object message;

    public MessageEvent(int requestCode, Object message) {
        this.requestCode = requestCode;
        this.message = message;
    }
}
