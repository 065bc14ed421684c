/*
 * Lazily creates the single watch-operation object. The volatile field with double-checked locking
 * takes the lock only while the first instance is built. Any thread that sees the field non-null
 * also sees the object fully constructed.
 */
package com.inuker.bluetooth.library.jieli.dial;

import com.jieli.jl_rcsp.impl.WatchOpImpl;

/**
 * The one watch-operation object of the app: every dial operation of JLWatchFaceManager goes
 * through it. release() disconnects it from the watch; the next init connects it again.
 */
public class WatchManager extends WatchOpImpl {

    private static volatile WatchManager instance;

    private WatchManager() {
    }

    public static WatchManager getInstance() {
        if (instance == null) {
            synchronized (WatchManager.class) {
                if (instance == null) {
                    instance = new WatchManager();
                }
            }
        }
        return instance;
    }
}
