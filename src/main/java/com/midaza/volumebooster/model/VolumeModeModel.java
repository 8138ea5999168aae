/*
 * Value holder for one volume mode, six percentages plus an id. The six-argument constructor
 * leaves the id at 0 until setId is called.
 */
package com.midaza.volumebooster.model;

/**
 * A volume mode: the percentage (0..100) of each stream's maximum, in the order music, ringtone,
 * notification, voice call, system, alarm, as stored by ModeVolumeDatabase.
 */
public class VolumeModeModel {
    private int id;
    /**
     * Each value is a share of a stream's maximum, not a volume index, and no setter checks the
     * 0..100 range, so callers must keep to it; percent2 is the ringtone share.
     */
    private int percent1, percent2, percent3, percent4, percent5, percent6;

    public VolumeModeModel() {
    }

    public VolumeModeModel(int percent1, int percent2, int percent3, int percent4, int percent5, int percent6) {
        this.percent1 = percent1;
        this.percent2 = percent2;
        this.percent3 = percent3;
        this.percent4 = percent4;
        this.percent5 = percent5;
        this.percent6 = percent6;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPercent1() {
        return percent1;
    }

    public void setPercent1(int percent1) {
        this.percent1 = percent1;
    }

    public int getPercent2() {
        return percent2;
    }

    public void setPercent2(int percent2) {
        this.percent2 = percent2;
    }

    public int getPercent3() {
        return percent3;
    }

    public void setPercent3(int percent3) {
        this.percent3 = percent3;
    }

    public int getPercent4() {
        return percent4;
    }

    public void setPercent4(int percent4) {
        this.percent4 = percent4;
    }

    public int getPercent5() {
        return percent5;
    }

    public void setPercent5(int percent5) {
        this.percent5 = percent5;
    }

    public int getPercent6() {
        return percent6;
    }

    public void setPercent6(int percent6) {
        this.percent6 = percent6;
    }
}
