package com.solvilor.model;

/**
 * One notice from the server: its message and its type.
 */
public class NoticeBean {
    private String message;
    private String type;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
