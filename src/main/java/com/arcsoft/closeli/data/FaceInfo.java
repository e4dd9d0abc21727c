package com.arcsoft.closeli.data;

/**
 * A known face (person) of the account: its id and the name the user gave it.
 */
public class FaceInfo {
    private final String id;
    private final String name;

    public FaceInfo(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
