package com.evmero.protocol.listener.base;

/**
 * Marker of every data listener handed to an operate.
 */
public interface IListener {
}
