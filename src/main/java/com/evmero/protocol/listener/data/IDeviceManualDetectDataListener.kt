/*
 * Each of the thirteen record groups has a callback that takes a typed list. These Kotlin members
 * have no default bodies, so every implementer writes all sixteen methods, and each new group adds
 * another. A group without records gets no call during a read, so a receiver cannot wait for any
 * particular group. onReadComplete or onReadFail is the signal that the read has ended.
 */
package com.evmero.protocol.listener.data

import com.evmero.protocol.listener.base.IListener
import com.evmero.protocol.model.datas.BloodComponentManualData
import com.evmero.protocol.model.datas.BloodGlucoseManualData
import com.evmero.protocol.model.datas.BloodOxygenManualData
import com.evmero.protocol.model.datas.BloodPressureManualData
import com.evmero.protocol.model.datas.BodyTemperatureManualData
import com.evmero.protocol.model.datas.EmotionManualData
import com.evmero.protocol.model.datas.FatigueManualData
import com.evmero.protocol.model.datas.HeartRateManualData
import com.evmero.protocol.model.datas.HrvManualData
import com.evmero.protocol.model.datas.MetoManualData
import com.evmero.protocol.model.datas.MiniCheckupManualData
import com.evmero.protocol.model.datas.PressureManualData
import com.evmero.protocol.model.datas.SkinConductanceManualData

/**
 * Manual measurement records read from the device: progress, one list per record group that has
 * records, then completion or failure.
 */
interface IDeviceManualDetectDataListener : IListener {
    /** Packets received so far, in percent. */
    fun onReadProgress(progress: Float)

    /**
     * Follows the group lists, so the lists that arrived before it are the whole result of the
     * read.
     */
    fun onReadComplete()

    fun onReadFail()

    /**
     * Typed as Kotlin's read-only List, so the receiver gets no add or remove through this
     * parameter.
     */
    fun onBloodPressureDataChange(list: List<BloodPressureManualData>)

    fun onHeartRateDataChange(list: List<HeartRateManualData>)

    fun onBloodGlucoseDataChange(list: List<BloodGlucoseManualData>)

    fun onPressureManualDataChange(list: List<PressureManualData>)

    fun onBloodOxygenDataChange(list: List<BloodOxygenManualData>)

    fun onBodyTemperatureDataChange(list: List<BodyTemperatureManualData>)

    fun onMetoManualDataChange(list: List<MetoManualData>)

    fun onHrvManualDataChange(list: List<HrvManualData>)

    fun onBloodComponentManualDataChange(list: List<BloodComponentManualData>)

    fun onMiniCheckupManualDataChange(list: List<MiniCheckupManualData>)

    fun onEmotionManualDataChange(list: List<EmotionManualData>)

    fun onFatigueManualDataChange(list: List<FatigueManualData>)

    fun onSkinConductanceManualDataChange(list: List<SkinConductanceManualData>)
}
