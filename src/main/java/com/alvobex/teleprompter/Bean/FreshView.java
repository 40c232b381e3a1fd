package com.alvobex.teleprompter.Bean;

/**
 * EventBus event telling the readers which setting to apply again; time carries the clock text.
 */
public class FreshView {
    public enum UpdateType {
        time, size, speed, color, mirror, space
    }

    private UpdateType updateType;
    private String value;

    /**
     * Neither field changes after construction, so one event can reach several subscribers.
     */
    public FreshView(UpdateType updateType, String value) {
        this.updateType = updateType;
        this.value = value;
    }

    public UpdateType getUpdateType() {
        return updateType;
    }

    public String getValue() {
        return value;
    }
}
