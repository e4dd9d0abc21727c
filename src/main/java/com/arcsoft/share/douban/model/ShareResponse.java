/*
 * Empty type that share response bodies are parsed into; it has no fields.
 */
package com.arcsoft.share.douban.model;

public class ShareResponse {
}
