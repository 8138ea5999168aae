/*
 * Immutable pair of a flag resource ID and a nation name, set once in the constructor and read
 * through the two getters.
 */
package com.midaza.volumebooster.model;

public class LanguageModel {
    private int flagResource;
    private String nationName;

    public LanguageModel(int flagResource, String nationName) {
        this.flagResource = flagResource;
        this.nationName = nationName;
    }

    public int getFlagResource() {
        return flagResource;
    }

    public String getNationName() {
        return nationName;
    }
}
