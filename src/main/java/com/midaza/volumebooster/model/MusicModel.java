/*
 * Holds a song's title, artist, album, file path and album-art path; only setters are defined, so
 * nothing in this class reads the values back.
 */
package com.midaza.volumebooster.model;

/**
 * One song found on the device by Helper.getListMusic.
 */
public class MusicModel {
    private String title;
    private String artist;
    private String album;
    private String path;
    private String albumArtPath;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setAlbumArtPath(String albumArtPath) {
        this.albumArtPath = albumArtPath;
    }
}
