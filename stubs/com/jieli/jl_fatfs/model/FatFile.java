// Stand-in for the Jieli FatFs SDK's file entry on the watch.
package com.jieli.jl_fatfs.model;

public class FatFile {
    private final String path;
    private final int size;

    public FatFile(String path, int size) {
        this.path = path;
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    @Override
    public String toString() {
        return "FatFile{path='" + path + "', size=" + size + "}";
    }
}
