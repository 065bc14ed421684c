/*
 * Round 416 layout for ROUND_JL_416_416; big corner radius 208, preview radius 104.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

public class JLRound416WatchUIType extends SizedWatchUIType {
    public JLRound416WatchUIType() {
        super(EWatchUIType.ROUND_JL_416_416, 416, 416, true);
    }
}
