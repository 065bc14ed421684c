/*
 * Builds 20-byte blood-component command packets led by 0x8A and turns the device's replies into
 * listener callbacks. Each outgoing method first calls the base implementation, then fills a
 * zeroed packet and hands it to the base send. handleData routes on byte 1: group 1 carries
 * detection frames (stop, failure states, progress with values) and group 2 carries replies to the
 * read and setting commands. The sub-type values the senders write in byte 2 are the ones
 * handleData matches. parseBloodComponent decodes five two-byte values for the detection, read and
 * setting replies alike.
 */
package com.evmero.protocol.operate

import com.inuker.bluetooth.library.BluetoothClient
import com.inuker.bluetooth.library.connect.response.BleWriteResponse
import com.evmero.protocol.BaseOperate
import com.evmero.protocol.listener.base.IListener
import com.evmero.protocol.listener.data.IBloodComponentDetectListener
import com.evmero.protocol.listener.data.IBloodComponentOptListener
import com.evmero.protocol.model.datas.BloodComponent
import com.evmero.protocol.model.enums.EBloodComponentDetectState
import com.evmero.protocol.util.ByteUtil2

class BloodComponentOperator : BaseOperate() {

    /**
     * Holds the listener last passed to handleData with a group-1 frame; handleData writes it and
     * reads the cast local instead.
     */
    private var detectListener: IBloodComponentDetectListener? = null
    /**
     * Holds the listener last passed to handleData with a group-2 frame.
     */
    private var optListener: IBloodComponentOptListener? = null

    companion object {
        //数据命令，血液成分
        private val CMD_DETECT_BLOOD_COMPOSITION: Byte = 0x8A.toByte()

        //是否启用校准模式
        private val CALIBRATION_MODE: Byte = 0x01.toByte()
        private val BLOOD_COMPOSITION_SETTING: Byte = 0x01.toByte() //设置血液成分参数
    }


    //校准设置
    override fun sendCalibrationMode(client: BluetoothClient?, mac: String?, bleWriteResponse: BleWriteResponse?, isUseCalibrationMode: Boolean) {
        super.sendCalibrationMode(client, mac, bleWriteResponse, isUseCalibrationMode)

        // Bytes that are not set stay zero, so every command goes out as a full 20-byte packet.
        val data = ByteArray(20)

        data[0] = CMD_DETECT_BLOOD_COMPOSITION
        // Byte 1 = 1 selects the detection group, which handleData also takes as detection frames.
        data[1] = 1
        data[2] = CALIBRATION_MODE //校准模式
        // Resulting packet: 8A 01 01 followed by 01 to enable calibration or 00 to disable it.
        data[3] = if (isUseCalibrationMode) 1 else 0 //是否启用校准模式

        super.send(data, client, mac, bleWriteResponse)
    }

    //停止血液成分检测
    override fun stopDetect(client: BluetoothClient?, mac: String?, resp: BleWriteResponse?) {
        super.stopDetect(client, mac, resp)

        val data = ByteArray(20)
        data[0] = CMD_DETECT_BLOOD_COMPOSITION
        data[1] = 1
        // Sub-type 2 is the same value handleData treats as "detection stopped" in a group-1
        // reply.
        data[2] = 2
        data[3] = 0
        super.send(data, client, mac, resp)
    }

    //血液成分参数设置
    // 血液成分仪使能控制 参数：00-关闭血液成分仪，01-打开血液成分仪
    override fun sendBloodComponentSetting(client: BluetoothClient?, mac: String?, bleWriteResponse: BleWriteResponse?, isOpen: Boolean, bloodComponent: BloodComponent?) {

        super.sendBloodComponentSetting(client, mac, bleWriteResponse, isOpen, bloodComponent)

        val data = ByteArray(20)
        data[0] = CMD_DETECT_BLOOD_COMPOSITION
        // Group 2 with sub-type 1 is the setting command; its reply comes back with handleType
        // 0x01.
        data[1] = 2
        data[2] = BLOOD_COMPOSITION_SETTING //血液成分参数
        data[3] = if (isOpen) 1 else 0 //使能开关,01打开0x00关闭
        // 参数
        if (null != bloodComponent) {
            // Values are scaled to integers and truncated: uric acid ×10, the other four ×100. For
            // example, uric acid 4.5 → 45 and tCHO 2.25 → 225. This is the inverse of the division
            // in parseBloodComponent.
            val uricAcid = (bloodComponent.uricAcid * 10).toInt()
            val TCHO = (bloodComponent.tCHO * 100).toInt()
            val TAG = (bloodComponent.tAG * 100).toInt()
            val HDL = (bloodComponent.hDL * 100).toInt()
            val LDL = (bloodComponent.lDL * 100).toInt()
            // Only the first two bytes of each ByteUtil2.intToByteArray result are sent. The five
            // values fill bytes 4..13 here, while replies carry them from byte 5.
            var parameter = ByteUtil2.intToByteArray(uricAcid)
            data[4] = parameter[0]
            data[5] = parameter[1]
            parameter = ByteUtil2.intToByteArray(TCHO)
            data[6] = parameter[0]
            data[7] = parameter[1]
            parameter = ByteUtil2.intToByteArray(TAG)
            data[8] = parameter[0]
            data[9] = parameter[1]
            parameter = ByteUtil2.intToByteArray(HDL)
            data[10] = parameter[0]
            data[11] = parameter[1]
            parameter = ByteUtil2.intToByteArray(LDL)
            data[12] = parameter[0]
            data[13] = parameter[1]

        }

        super.send(data, client, mac, bleWriteResponse)

    }

    /**
     * 单个读取血液成分
     */
    override fun readBloodComponent(client: BluetoothClient?, mac: String?, response: BleWriteResponse?) {
        super.readBloodComponent(client, mac, response)

        val data = ByteArray(20)
        data[0] = CMD_DETECT_BLOOD_COMPOSITION
        data[1] = 2
        // Resulting packet: 8A 02 02. The reply arrives in group 2 with handleType 0x02.
        data[2] = 2 //数据命令，读设备血液成分参数
        super.send(data, client, mac, response)
    }

    /**
     * The listener must be non-null and of the type the frame's group expects, or the cast throws.
     * Frames whose byte 1 is neither 1 nor 2 are ignored.
     */
    override fun handleData(datas: ByteArray?, listener: IListener?) {
        super.handleData(datas, listener)
        // Both branches read byte 2, so shorter frames are dropped.
        if (datas == null || datas.size < 3) {
            return
        }

        when (datas[1]) {
            0x01.toByte() -> {
                //血液成分检测
                val detectListener = listener as IBloodComponentDetectListener
                this.detectListener = detectListener
                val handleState = datas[2]
                //检测停止
                if (handleState == 0x02.toByte()) {
                    detectListener.onDetectStop()
                    return
                }
                // parseBloodComponent reads indices 5..14, so a full detection frame needs at
                // least 15 bytes.
                if (datas.size < 15) {
                    detectListener?.onDetectFailed(EBloodComponentDetectState.UNKNOWN)
                    return
                }

                val state = datas[3]
                val detectState = findDetectState(state)
                // A state byte that matches no enum code is reported as UNKNOWN.
                if (detectState == null) {
                    detectListener?.onDetectFailed(EBloodComponentDetectState.UNKNOWN)
                    return
                }
                when (detectState) {
                    // These device states end handling with onDetectFailed and pass the matched
                    // state through.
                    EBloodComponentDetectState.DETECTING, EBloodComponentDetectState.LOW_POWER, EBloodComponentDetectState.BUSY, EBloodComponentDetectState.WEAR_ERROR -> {
                        detectListener?.onDetectFailed(detectState)
                        return
                    }
                    // An ENABLE frame carries the progress in byte 4 and the values in bytes
                    // 5..14. onDetecting fires for every such frame. A frame with progress 100
                    // also fires onDetectComplete with the same object.
                    EBloodComponentDetectState.ENABLE -> {
                        val progress = datas[4]
                        val bloodComponent = parseBloodComponent(datas)
                        detectListener?.onDetecting(progress, bloodComponent)
                        if (progress.toInt() == 100) {
                            detectListener?.onDetectComplete(bloodComponent)
                        }
                        return
                    }
                    else -> {
                        // Any other matched state is reported as UNKNOWN rather than as itself.
                        detectListener?.onDetectFailed(EBloodComponentDetectState.UNKNOWN)
                        return
                    }
                }
            }
            0x02.toByte() -> {
                val optListener = listener as IBloodComponentOptListener
                this.optListener = optListener
                // Unlike the detection group, a short group-2 reply produces no callback.
                if (datas.size < 15) {
                    return
                }
                val handleType = datas[2]
                val result = datas[3]

                // For a read reply, result 1 means success and 0 means failure; any other result
                // is ignored.
                if (handleType == 0x02.toByte()) {
                    if (result == 0x01.toByte()) {
                        // isOff is true exactly when byte 4 is 0x01.
                        val isOff = datas[4] == 0x01.toByte()
                        val bloodComponent = parseBloodComponent(datas)
                        optListener?.onBloodCompositionReadSuccess(isOff, bloodComponent)
                        return
                    }
                    if (result == 0x00.toByte()) {
                        optListener?.onBloodCompositionReadFailed()
                        return
                    }
                    return
                }
                // For a setting reply, results are handled the same way. Any handleType other than
                // 1 or 2 is ignored.
                if (handleType == 0x01.toByte()) {
                    if (result == 0x01.toByte()) {
                        val isOff = datas[4] == 0x01.toByte()
                        val bloodComponent = parseBloodComponent(datas)
                        optListener?.onBloodCompositionSettingSuccess(isOff, bloodComponent)
                        return
                    }
                    if (result == 0x00.toByte()) {
                        optListener?.onBloodCompositionSettingFailed()
                        return
                    }
                }
            }
        }

    }


    /**
     * Scans the enum from the last constant to the first and returns the first whose code equals
     * the byte, so with duplicate codes the later-declared constant wins. Returns null when
     * nothing matches.
     */
    private fun findDetectState(state: Byte): EBloodComponentDetectState? {
        var index = EBloodComponentDetectState.values().size - 1
        while (index >= 0) {
            if (EBloodComponentDetectState.values()[index].code == state) {
                return EBloodComponentDetectState.values()[index]
            }
            index--
        }
        return null
    }


    //		尿酸、TCHO、TAG、HDL、LDL,每项两个字节，尿酸除以10，其余除以100
    private fun parseBloodComponent(datas: ByteArray, startPosition: Int = 5): BloodComponent {
        val data = BloodComponent()
        val uricAcid = ByteUtil2.bytesToInt(datas[startPosition + 1], datas[startPosition])
        val TCHO = ByteUtil2.bytesToInt(datas[startPosition + 3], datas[startPosition + 2])
        val TAG = ByteUtil2.bytesToInt(datas[startPosition + 5], datas[startPosition + 4])
        val HDL = ByteUtil2.bytesToInt(datas[startPosition + 7], datas[startPosition + 6])
        val LDL = ByteUtil2.bytesToInt(datas[startPosition + 9], datas[startPosition + 8])
        data.uricAcid = uricAcid / 10.0f
        data.tCHO = TCHO / 100.0f
        data.tAG = TAG / 100.0f
        data.hDL = HDL / 100.0f
        data.lDL = LDL / 100.0f
        return data
    }

}
