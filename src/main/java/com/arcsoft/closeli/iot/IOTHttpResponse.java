package com.arcsoft.closeli.iot;

/**
 * The IoT cloud's reply to one request: its code ("0" done), message and the data text (JSON of
 * an object or a list, or "").
 */
public class IOTHttpResponse {
    private String code;
    private String msg;
    private String data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
