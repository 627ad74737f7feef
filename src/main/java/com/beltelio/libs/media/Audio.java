/*
 * Holds one track's four public, mutable string fields; the constructor takes them as title,
 * artist, url, id, not in field order.
 */
package com.beltelio.libs.media;

public class Audio {
    public String id;
    // Name of the track in res/raw.
    public String url;
    public String title;
    public String artist;

    public Audio(String title, String artist, String url, String id) {
        this.title = title;
        this.artist = artist;
        this.url = url;
        this.id = id;
    }
}
