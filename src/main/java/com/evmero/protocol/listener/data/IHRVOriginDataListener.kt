/*
 * Callbacks come at three levels. Each packet gets onHRVOriginListener plus the detail progress,
 * and each day gets onDayHrvScore once its last packet is in. The whole read gets fractional
 * progress and completion. Progress here is a 0 to 1 fraction, not the percent used by
 * IDeviceManualDetectDataListener.
 */
package com.evmero.protocol.listener.data

import com.evmero.protocol.listener.base.IListener
import com.evmero.protocol.model.datas.HRVOriginData

/**
 * Progress and results of reading HRV origin data day by day.
 */
interface IHRVOriginDataListener : IListener {
    /** One packet with a time. */
    fun onHRVOriginListener(hrvOriginData: HRVOriginData)

    /** The 0-100 score of a day whose last packet arrived. */
    fun onDayHrvScore(day: Int, date: String, hrvScore: Int)

    /** Overall progress, 0 to 1. */
    fun onReadOriginProgress(progress: Float)

    /** Day, date, packet total and the current packet of each received packet. */
    fun onReadOriginProgressDetail(day: Int, date: String, allPackage: Int, currentPackage: Int)

    fun onReadOriginComplete()
}
