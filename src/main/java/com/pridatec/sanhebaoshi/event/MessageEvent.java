/*
 * Holds a single public string, set by the constructor and reassignable afterwards.
 */
package com.pridatec.sanhebaoshi.event;

public class MessageEvent {
    public String new_msg;

    public MessageEvent(String new_msg) {
        this.new_msg = new_msg;
    }
}
