// Stand-in for the Jieli image converter's result.
package com.jieli.bmp_convert;

public class ConvertResult {
    private final boolean convertSuccess;

    public ConvertResult(boolean convertSuccess) {
        this.convertSuccess = convertSuccess;
    }

    public boolean isConvertSuccess() {
        return convertSuccess;
    }
}
