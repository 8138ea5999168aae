package com.midaza.volumebooster.model;

/**
 * One known music player: its 1-based id (the value MySetting stores as the default player), the
 * name shown, its package and an icon resource.
 */
public class MusicAppModel {
    private int id;
    private String name;
    private String packageName;
    private int icon;

    public MusicAppModel(int id, String name, String packageName, int icon) {
        this.id = id;
        this.name = name;
        this.packageName = packageName;
        this.icon = icon;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getIcon() {
        return icon;
    }
}
