package com.alvobex.teleprompter.Bean;

/**
 * EventBus event: one tick of the text reader's scroll timer.
 */
public class ClickBean {
    private String value;

    /**
     * The value is kept exactly as given and may be null.
     */
    public ClickBean(String value) {
        this.value = value;
    }
}
