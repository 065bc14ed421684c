/*
 * Handles a scale that communicates through BLE advertisements. onSearchResponse validates
 * incoming scan records and passes them to JambulDataParser, and startBroadCast sends user data
 * from the phone as an advertisement. Incoming records are processed on the inherited executor: an
 * 11-byte block right after the MAC position is cut from the hex string, checked with checkSign,
 * and parsed against the current deviceModel. Parsed results reach the app only through the
 * listener set by registDataChangeListener on the parser's dispatcher. stopSeach also stops the
 * advertising.
 */
package com.norveto.ppscale.device.PeripheralJambul

import android.annotation.SuppressLint
import com.lefu.bluetooth.library.BluetoothClient
import com.lefu.bluetooth.library.utils.ByteUtils
import com.lefu.ppbase.PPDeviceModel
import com.lefu.ppbase.util.Logger
import com.lefu.ppbase.vo.PPUnitType
import com.lefu.ppbase.vo.PPUserGender
import com.lefu.ppbase.vo.PPUserModel
import com.lefu.ppbluetoothkit.obf.JambulDataParser
import com.norveto.ppscale.PPBluetoothKit
import com.norveto.ppscale.business.ble.listener.PPDataChangeListener
import com.norveto.ppscale.device.PPBlutoothPeripheralBaseController
import com.norveto.ppscale.util.ByteUtil
import com.norveto.ppscale.util.UnitUtil

class PPBlutoothPeripheralJambulController : PPBlutoothPeripheralBaseController() {
    override fun onSearchResponse(data: String?) {
        // When executorService is null, the response is dropped without any work.
        executorService?.execute {
            if (data == null) return@execute
            val deviceModel = this.deviceModel
            if (deviceModel != null) {
                // data is hex text with two characters per byte, so advLength bytes need advLength
                // * 2 characters; shorter records are logged and ignored.
                if (data.length >= deviceModel.advLength * 2) {
                    // Example: macAddressStart 5 gives startPosition (5 + 1) * 2 = 12, so the
                    // 22-character block spans characters 12 to 33.
                    val startPosition: Int =
                        (deviceModel.macAddressStart + 1/* +1 是从mac后面开始 */) * 2
                    val subLen = 11 * 2
                    val signStr: String
                    if (startPosition + subLen > data.length) {
                        Logger.e("$tag onSearchResponse len error data:$data startPosition:$startPosition")
                        return@execute
                    }
                    signStr = data.substring(startPosition, startPosition + subLen)
                    val advService = JambulDataParser.instance.get()
                    // A record is parsed only when a parser instance exists and its block passes
                    // checkSign; either failure is logged and the record is dropped.
                    if (advService == null || !JambulDataParser.checkSign(signStr)) {
                        Logger.e("onSearchResponse sign is error data:$data")
                        return@execute
                    }
                    advService.parseAdvData(signStr, deviceModel)
                } else {
                    Logger.e("$tag onSearchResponse len error data:$data advLength:${deviceModel.advLength}")
                }
            }

        }
    }

    fun registDataChangeListener(dataChangeListener: PPDataChangeListener?) {
        val advService = JambulDataParser.instance.get()
        // If no parser instance or dispatcher exists yet, this call has no effect.
        advService?.dataDispatcher?.dataChangeListener = dataChangeListener
    }

    @SuppressLint("MissingPermission")
    fun startBroadCast(userUnit: PPUnitType, userModel: PPUserModel?, deviceModel: PPDeviceModel?) {
        getBleSendManager(null, null)
        // Without a deviceModel the payload is empty, so the advertisement carries no data bytes.
        val sendMessage = if (deviceModel == null) {
            ""
        } else {
            val advData = StringBuilder()
            // mac后四段 + 37 + 单位 + 单位，后接异或校验
            val macAndUnit = StringBuilder()
            // Only the last four colon-separated parts of deviceMac are used, so the address must
            // have six parts.
            val macParts = deviceModel.deviceMac.split(":")
            macAndUnit.append(macParts[2])
            macAndUnit.append(macParts[3])
            macAndUnit.append(macParts[4])
            macAndUnit.append(macParts[5])
            macAndUnit.append("37")
            // The same unit code is appended twice, and the check byte below covers both copies.
            val unitInt = UnitUtil.getUnitInt(userUnit, deviceModel.deviceName)
            macAndUnit.append(ByteUtil.decimal2Hex(unitInt))
            macAndUnit.append(ByteUtil.decimal2Hex(unitInt))
            // The check byte is the XOR of the bytes of the MAC and unit text, appended as hex
            // after them.
            val xorStr = ByteUtil.byteToString(
                byteArrayOf(ByteUtil.getXorValue(ByteUtils.stringToBytes(macAndUnit.toString())))
            )
            Logger.d("sendAdvertisingData data: $macAndUnit$xorStr")
            advData.append(macAndUnit)
            advData.append(xorStr)
            // userModel must be non-null whenever deviceModel is given. Weight is rounded to
            // hundredths of a kilogram: 70.0 kg gives 7000.5, truncated to 7000 = 0x1B58. That
            // value is padded to four hex digits and then reordered with hexToLittleEndianMode.
            val weightHex = ByteUtil.hexToLittleEndianMode(
                ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(((userModel!!.weightKg + 0.005) * 100.0).toInt()), 4)
            )
            // User block: 02 for athlete mode, else 00; 01 for any gender other than female, else
            // 00; then age and height in hex.
            val userInfo = (if (userModel.isAthleteMode) "02" else "00") +
                    (if (userModel.sex != PPUserGender.PPUserGenderFemale) "01" else "00") +
                    ByteUtil.decimal2Hex(userModel.age) +
                    ByteUtil.decimal2Hex(userModel.userHeight)
            advData.append(userInfo + weightHex)
            Logger.d("sendAdvertisingData : $advData")
            advData.toString()
        }
        val advBytes = ByteUtils.stringToBytes(sendMessage)
        val bluetoothClient: BluetoothClient = PPBluetoothKit.bluetoothClient
        Logger.d("ppScale_ startAdvertising sendMessage--------- " + ByteUtils.byteToString(advBytes))
        bluetoothClient.startAdvertising(null, null, "Phone", true, advBytes, 0, 0, null)
    }


    @SuppressLint("MissingPermission")
    fun stopAdvertising(){
        getBleSendManager(null, null)
        PPBluetoothKit.bluetoothClient.stopAdvertising(null)
    }

    override fun stopSeach() {
        super.stopSeach()
        // Stopping the search also stops any advertisement started by startBroadCast.
        stopAdvertising()
    }
}
