/*
 * Plain holder of five display strings that MediaFilePropertiesDialog prints one per line. Callers
 * format each value beforehand, e.g. a duration as 1:02:05 and a size as 2.00 KB.
 */
package com.quanenix.hdvideoplayer.data;

/** What the properties dialog shows of a video, each as display text. */
public class PropertiesModel {
    /**
     * An unset field stays null and prints as "null" in the dialog's concatenated message.
     */
    private String fileName;
    private String location;
    private String resolution;
    private String duration;
    private String size;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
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
}
