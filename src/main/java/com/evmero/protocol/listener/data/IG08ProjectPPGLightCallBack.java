/*
 * Samples arrive boxed in a List of Integer. A receiver that sorts by channel must expect index -1
 * as well as 0 to 2.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;

import java.util.List;

/**
 * PPG samples of one notification; the index tells the channel (0, 1, 2, or -1 for another header).
 */
public interface IG08ProjectPPGLightCallBack extends IListener {
    void onPPGLightCallBack(int index, List<Integer> ppgValues);
}
