// Stand-in for the Jieli RCSP SDK's watch event callback (events from the watch).
package com.jieli.jl_rcsp.interfaces.watch;

public abstract class OnWatchCallback {

    /** The watch's file system is ready (code 0) or failed to start (any other code). */
    public void onWatchSystemInit(int code) {
    }
}
