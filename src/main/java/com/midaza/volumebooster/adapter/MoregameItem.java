/*
 * Plain data holder for one listed app, filled field by field through setters; it holds no logic.
 */
package com.midaza.volumebooster.adapter;

/**
 * One of the publisher's other apps, read from the Remote Config list in OurAppActivity.
 */
public class MoregameItem {
    /**
     * Only a setter exists for id, so this class offers no way to read it back.
     */
    private int id;
    private String name;
    private String pathImage;
    private String packageName;
    private String stateInstall;
    /**
     * Exposed as isLive() and setLive(), the usual bean naming for a boolean property.
     */
    private boolean isLive;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPathImage() {
        return pathImage;
    }

    public void setPathImage(String pathImage) {
        this.pathImage = pathImage;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getStateInstall() {
        return stateInstall;
    }

    public void setStateInstall(String stateInstall) {
        this.stateInstall = stateInstall;
    }

    public boolean isLive() {
        return isLive;
    }

    public void setLive(boolean live) {
        isLive = live;
    }
}
