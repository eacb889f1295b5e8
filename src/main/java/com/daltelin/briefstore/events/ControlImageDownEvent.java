package com.daltelin.briefstore.events;

/** EventBus event asking DownService to start or stop an image download of the given type. */
public class ControlImageDownEvent {

    private final int type;
    private final boolean start;

    public ControlImageDownEvent(int type, boolean start) {
        this.type = type;
        this.start = start;
    }

    public int getType() {
        return type;
    }

    public boolean isStart() {
        return start;
    }
}
