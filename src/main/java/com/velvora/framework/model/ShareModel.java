/*
 * Holds the four parts of a share (title, text, URL and image URL) as private fields behind plain
 * getters and setters. The setters store each value as given, with no checks, so null or empty
 * strings pass straight through to whoever reads them.
 */
package com.velvora.framework.model;

public class ShareModel {
    private String title;
    private String text;
    private String url;
    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
