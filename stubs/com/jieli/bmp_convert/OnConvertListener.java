// Stand-in for the Jieli image converter's listener.
package com.jieli.bmp_convert;

public interface OnConvertListener {
    void onStart(String inPath);

    /** The result and the output path. */
    void onStop(ConvertResult result, String outPath);

    void onStop(boolean success, String outPath);
}
