package com.arcsoft.closeli.tracking;

/**
 * The features whose time from start to result FeatureStats measures.
 */
public enum FeatureKey {
    GetFirstThumbnail, RenderLiveStream, RenderTimeline
}
