/*
 * Unlike the HRV reader, this one collects records and hands them over as one list per day rather
 * than per packet. Fractional progress and per-packet detail work the same way as there, and
 * onReadOriginComplete closes the read.
 */
package com.evmero.protocol.listener.data

import com.evmero.protocol.listener.base.IListener
import com.evmero.protocol.model.datas.TemptureData

/**
 * Progress and results of reading temperature origin data day by day.
 */
interface ITemptureDataListener : IListener {
    /** The records of one day, handed on when the day ends. */
    fun onTemptureDataListDataChange(temptureDataList: List<TemptureData>)

    /** Overall progress, 0 to 1. */
    fun onReadOriginProgress(progress: Float)

    /** Day, date, packet total and the current packet of each received packet. */
    fun onReadOriginProgressDetail(day: Int, date: String, allPackage: Int, currentPackage: Int)

    fun onReadOriginComplete()
}
