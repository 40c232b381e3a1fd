package com.alvobex.teleprompter.Bean;

/**
 * EventBus event: shared text to be added as a script.
 */
public class FileBean {
    private String name;
    private String detail;

    /**
     * Both fields are kept as given and never change afterwards.
     */
    public FileBean(String name, String detail) {
        this.name = name;
        this.detail = detail;
    }

    public String getName() {
        return name;
    }

    public String getDetail() {
        return detail;
    }
}
