package com.daltelin.briefstore.events;

/** EventBus event: the visit recording started (true) or ended (false). */
public class RecordEvent {

    private final boolean recording;

    public RecordEvent(boolean recording) {
        this.recording = recording;
    }

    public boolean isRecording() {
        return recording;
    }
}
