package com.arcsoft.share;

/**
 * The social channels a clip's link can be shared to.
 */
public enum ShareChannel {
    WeiXin, WeiXin_Timeline, Weibo, QQ, QZone, Douban
}
