package com.jalnoren.bean;

/**
 * One frame of an ad's image sequence: a resource path relative to the resource server, and its id.
 */
public class GoogleAdImageBean {
    private String id;
    private String image;

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }
}
