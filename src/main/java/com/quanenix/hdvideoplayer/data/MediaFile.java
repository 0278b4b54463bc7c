package com.quanenix.hdvideoplayer.data;

import java.io.File;
import java.io.Serializable;

/**
 * A video file: its folder, its name, its duration in ms and its size in bytes. The path is the
 * folder and the name together, so a new name moves the path with it.
 */
public class MediaFile implements Serializable {
    private final String folderPath;
    private String fileName;
    private final long duration;
    private final long size;

    public MediaFile(String path, long duration, long size) {
        File file = new File(path);
        this.folderPath = file.getParent();
        this.fileName = file.getName();
        this.duration = duration;
        this.size = size;
    }

    public String getPath() {
        return new File(folderPath, fileName).getPath();
    }

    public String getFolderPath() {
        return folderPath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getDuration() {
        return duration;
    }

    public long getSize() {
        return size;
    }
}
