package com.evmero.protocol.model.datas

/**
 * A contact stored on the watch.
 *
 * @param isSupportSOS 设备是否支持SOS联系人
 * @param isSettingSOS 是否设为SOS联系人
 */
data class Contact(
    var contactID: Int,
    var name: String,
    var phoneNumber: String,
    var isSupportSOS: Boolean,
    var isSettingSOS: Boolean
)
