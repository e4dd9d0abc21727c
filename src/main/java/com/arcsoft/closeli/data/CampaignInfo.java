package com.arcsoft.closeli.data;

/**
 * A promotion the cloud runs: its title, banner picture and page.
 */
public class CampaignInfo {
    private final String title;
    private final String imageUrl;
    private final String linkUrl;

    public CampaignInfo(String title, String imageUrl, String linkUrl) {
        this.title = title;
        this.imageUrl = imageUrl;
        this.linkUrl = linkUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
