/*
 * Value holder for one equalizer preset. The empty constructor and setters fill an object field by
 * field, while the six-argument constructor builds a preset whose id stays 0 until setId is
 * called.
 */
package com.midaza.volumebooster.model;

/**
 * A named equalizer preset: the slider percentages (0..100) of the five visible bands, as stored
 * by ModeEqualizerDatabase.
 */
public class EqualizerModel {
    private int id;
    private String name;
    /**
     * percent1 is the first band's slider, up to percent5 for the fifth; no setter checks the
     * 0..100 range, so callers must keep to it.
     */
    private int percent1, percent2, percent3, percent4, percent5;

    public EqualizerModel() {
    }

    public EqualizerModel(String name, int percent1, int percent2, int percent3, int percent4, int percent5) {
        this.name = name;
        this.percent1 = percent1;
        this.percent2 = percent2;
        this.percent3 = percent3;
        this.percent4 = percent4;
        this.percent5 = percent5;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
}
