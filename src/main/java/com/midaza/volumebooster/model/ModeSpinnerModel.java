/*
 * Mutable pair of an icon resource ID and a mode string, readable and replaceable through getters
 * and setters.
 */
package com.midaza.volumebooster.model;

public class ModeSpinnerModel {
    private int icon;
    private String mode;

    public ModeSpinnerModel(int icon, String mode) {
        this.icon = icon;
        this.mode = mode;
    }

    /**
     * Leaves icon at its default 0.
     */
    public ModeSpinnerModel(String mode) {
        this.mode = mode;
    }

    public int getIcon() {
        return icon;
    }

    public String getMode() {
        return mode;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }
}
