package com.arcsoft.closeli.data;

/**
 * One camera of a scene.
 */
public class SceneItem {
    private final String srcId;

    public SceneItem(String srcId) {
        this.srcId = srcId;
    }

    public String getSrcId() {
        return srcId;
    }
}
