/*
 * A plain data holder for one row of the recordings list. Callers build it with its type, then
 * fill the database and display fields through setters. Nothing is checked or derived inside.
 */
package com.selrarex.videocallrecorder.model;

/**
 * One listed recording: the database row's id, name, path and creation date, plus the texts the
 * list shows (duration, size, date). The type orders albums before their date in
 * VideoAlbumComparator.
 */
public class VideoAlbum {
    private final int type;
    private String id;
    private String name;
    private String path;
    /**
     * Duration, size and date hold display text exactly as given; nothing here formats or parses
     * them.
     */
    private String duration;
    private String size;
    private String date;
    /**
     * The creation time as a number, kept beside the formatted date text; 0 until set.
     */
    private long createdDate;
    private boolean visible;

    /**
     * Only type is final. The other fields start as null, 0 or false and can change through their
     * setters at any time.
     */
    public VideoAlbum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public long getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(long createdDate) {
        this.createdDate = createdDate;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Prints every field in declaration order, with unset strings as null, for logs.
     */
    @Override
    public String toString() {
        return "VideoAlbum{type=" + type + ", id=" + id + ", name=" + name + ", path=" + path
                + ", duration=" + duration + ", size=" + size + ", date=" + date
                + ", createdDate=" + createdDate + ", visible=" + visible + "}";
    }
}
