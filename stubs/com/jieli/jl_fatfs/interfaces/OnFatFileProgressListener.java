// Stand-in for the Jieli FatFs SDK's file transfer listener.
package com.jieli.jl_fatfs.interfaces;

public interface OnFatFileProgressListener {
    void onStart(String filePath);

    /** Percent of the file written, 0 to 100. */
    void onProgress(float progress);

    /** 0 when the file was written, otherwise a FatFs error code (see FatUtil). */
    void onStop(int result);
}
