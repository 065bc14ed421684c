/*
 * Drives the body-composition protocol under command 0x93. readBodyComponentIds sends 93 05 01,
 * and handler turns the 0x05 reply into an ID list for the ID listener. Frames with 0x06 in byte 1
 * go to a shared BodyComponentDataReader, which fetches records one by one.
 * readAllBodyComponentData chains the two steps through an anonymous ID listener that starts the
 * per-ID read. A 0x05 frame with 0xA1 in byte 2 instead notifies the new-report listener.
 */
package com.evmero.protocol.operate

import com.inuker.bluetooth.library.BluetoothClient
import com.inuker.bluetooth.library.connect.response.BleWriteResponse
import com.evmero.protocol.BaseOperate
import com.evmero.protocol.listener.data.IBodyComponentReadDataListener
import com.evmero.protocol.listener.data.IBodyComponentReadIdListener
import com.evmero.protocol.listener.data.INewBodyComponentReportListener
import com.evmero.protocol.util.ByteUtil2
import com.evmero.protocol.util.LogUtil

class BodyComponentOperator : BaseOperate() {

    //读取Id队列
    private var readIdListener: IBodyComponentReadIdListener? = null
    private var readDataListener: IBodyComponentReadDataListener? = null
    /**
     * One reader serves both read paths, so the two paths share its index and record state.
     */
    private val dataReader: BodyComponentDataReader = BodyComponentDataReader()
    private var newReportListener: INewBodyComponentReportListener? = null


    companion object {}

    /**
     * 0x05 读取身体成分测量的ID
     * data[4]为id个数，之后每个ID两个字节（低位在前）
     * 如果id点个数在7之内可以全部放在一包
     * 0x06 单条数据，交给数据读取处理
     */
    override fun handler(data: ByteArray?) {
        super.handler(data)
        if (data == null || data.size < 3) {
            return
        }
        when (data[1]) {
            0x05.toByte() -> {

                LogUtil.d(
                    "-身体成分测量-",
                    "收到数据: " + ByteUtil2.byteToHex(data)
                )
                //收到有新数据报告
                if (data[2] == 0xA1.toByte()) {
                    // No ID list is parsed for a new-data report.
                    newReportListener?.onNewBodyComponentReport()
                } else {
                    //正常响应
                    if (data.size < 5) {
                        // Byte 4 holds the ID count, so shorter replies are dropped.
                        return
                    }
                    // The count byte is signed, so values above 127 become negative and no IDs are
                    // read.
                    val idCount: Int = data[4].toInt()

                    val readIdArray: ArrayList<Int> = ArrayList<Int>()
                    // Seven IDs fill bytes 5..18 of a 20-byte packet; a longer packet holds more.
                    // A packet too short for its count leaves the list empty, and readIdFinish
                    // still receives it.
                    if (data.size >= 5 + 2 * idCount) {
                        // With a count of 2, the IDs come from bytes 5–6 and 7–8, with the
                        // higher-offset byte passed first to ByteUtil2.bytesToInt.
                        for (i in 0 until idCount) {
                            val readId: Int =
                                ByteUtil2.bytesToInt(data[6 + 2 * i], data[5 + 2 * i])
                            readIdArray.add(readId)
                        }
                    }

                    LogUtil.d(
                        "-身体成分测量数据处理-",
                        "读取身体成分ID" +
                                " => id个数：" + idCount + " array :" + readIdArray.toString()
                    )
                    readIdListener?.readIdFinish(readIdArray)
                }
            }

            0x06.toByte() -> {
                // Every 0x06 frame reaches the reader, whether or not a read is running.
                dataReader.handler(data)
            }

            else -> {

            }
        }
    }

    override fun readAllBodyComponentData(
        client: BluetoothClient?,
        mac: String?,
        response: BleWriteResponse?,
        bodyComponentReadDataListener: IBodyComponentReadDataListener?
    ) {
        super.readAllBodyComponentData(
            client,
            mac,
            response,
            bodyComponentReadDataListener
        )
        // Kept in a field, but the chained read passes the parameter to the reader directly.
        readDataListener = bodyComponentReadDataListener
        //先读ID,ID读取完毕后在去读数据
        readBodyComponentIds(client, mac, response, object : IBodyComponentReadIdListener {
            // No IDs means the read finishes with an empty list without contacting the reader.
            override fun readIdFinish(ids: ArrayList<Int>) {
                if (ids.isEmpty()) {
                    bodyComponentReadDataListener?.readBodyComponentDataFinish(ArrayList())
                } else {
                    dataReader.readBodyComponentData(
                        client,
                        mac,
                        response,
                        ids.toIntArray(),
                        bodyComponentReadDataListener
                    )
                }
            }
        })


    }

    override fun readBodyComponentIds(
        client: BluetoothClient?,
        mac: String?,
        response: BleWriteResponse?,
        bodyComponentReadIdListener: IBodyComponentReadIdListener?
    ) {
        super.readBodyComponentIds(
            client,
            mac,
            response,
            bodyComponentReadIdListener
        )
        // Only the latest listener is kept. Calling this again before the reply arrives replaces
        // the listener of a read started by readAllBodyComponentData.
        readIdListener = bodyComponentReadIdListener
        //command（0x93）+0x05+related_data（上位机读取0x01，下位机返回数量）
        val data = ByteArray(20)
        data[0] = 0x93.toByte()
        data[1] = 0x05
        data[2] = 0x01 //Related_data	数据0x01
        super.send(data, client, mac, response)
    }


    /**
     * 按ID逐条读取身体成分数据
     */
    override fun readBodyComponentData(
        client: BluetoothClient?,
        mac: String?,
        response: BleWriteResponse?,
        ids: ArrayList<Int>?,
        bodyComponentReadDataListener: IBodyComponentReadDataListener?
    ) {
        super.readBodyComponentData(
            client,
            mac,
            response,
            ids,
            bodyComponentReadDataListener
        )
        // Null and empty lists both finish at once with an empty list.
        if (ids.isNullOrEmpty()) {
            bodyComponentReadDataListener?.readBodyComponentDataFinish(ArrayList())
        } else {
            dataReader.readBodyComponentData(
                client,
                mac,
                response,
                ids.toIntArray(),
                bodyComponentReadDataListener
            )
        }
    }

    /**
     * Pass null to stop new-data notifications.
     */
    fun setNewBodyComponentReportListener(listener: INewBodyComponentReportListener?) {
        this.newReportListener = listener
    }

}
