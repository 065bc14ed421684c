/*
 * Lists camera outcomes for the CAMERA_OPEN and CAMERA_CLOSE frames of ProfileCommands, for photo
 * readiness, and UNKONW.
 */
package com.evmero.protocol.model.enums

/**
 * Camera states from the watch's camera reply.
 */
enum class ECameraStatus {
    OPEN_SUCCESS,
    OPEN_FALI,
    DEVICE_OPEN_SUCCESS,
    TAKEPHOTO_CAN,
    TAKEPHOTO_CAN_NOT,
    CLOSE_SUCCESS,
    CLOSE_FAIL,
    UNKONW
}
