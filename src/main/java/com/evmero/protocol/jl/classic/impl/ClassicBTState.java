/*
 * The byte sits in one static field shared by all callers, and it starts at 0.
 */
package com.evmero.protocol.jl.classic.impl;

/**
 * The watch's classic BT state byte from its latest BT frame (byte 7 of the 0xBD reply).
 */
public class ClassicBTState {
    public static byte state;
}
