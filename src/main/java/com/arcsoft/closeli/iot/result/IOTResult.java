package com.arcsoft.closeli.iot.result;

/**
 * Code and message of an IoT cloud call, the part every parsed result shares.
 */
public class IOTResult {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
