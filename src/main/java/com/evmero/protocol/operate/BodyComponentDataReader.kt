/*
 * Reads stored body-composition records one ID at a time. readBodyComponentData saves the
 * connection and ID list, then sends a 0x93/0x06 request for the first ID. handler collects reply
 * packets until the packet number equals the packet total, then parses one record from the joined
 * payloads. requestNextId then asks for the next ID or, after the last, hands the collected
 * records to the listener. The index, packet buffer and record list live in fields, so starting a
 * new read while one is running resets them.
 */
package com.evmero.protocol.operate

import com.inuker.bluetooth.library.BluetoothClient
import com.inuker.bluetooth.library.connect.response.BleWriteResponse
import com.evmero.protocol.BaseOperate
import com.evmero.protocol.listener.data.IBodyComponentReadDataListener
import com.evmero.protocol.model.datas.BodyComponent
import com.evmero.protocol.model.datas.TimeData
import com.evmero.protocol.util.ByteUtil2
import com.evmero.protocol.util.VpBleByteUtil

internal class BodyComponentDataReader : BaseOperate() {
    /**
     * Records parsed in the current read. It is cleared when a non-empty read starts.
     */
    private var components: MutableList<BodyComponent> = ArrayList<BodyComponent>()

    //身体成分测量
    private val dataPackets: MutableList<ByteArray> = ArrayList()
    /**
     * Number of IDs in the current read; requestNextId stops when currentIndex reaches it.
     */
    private var idCount: Int = 0
    /**
     * Position in ids of the record being received; parseBodyComponent takes the record's id from
     * ids[currentIndex].
     */
    private var currentIndex: Int = 0
    private var readDataListener: IBodyComponentReadDataListener? = null
    /**
     * The connection details are kept so handler can send follow-up requests without the caller.
     */
    private var client: BluetoothClient? = null
    private var mac: String? = null
    private var writeResponse: BleWriteResponse? = null
    private var ids: IntArray

    init {
        this.ids = IntArray(0)
    }

    companion object {
        //读取单条的数据，data_info，不带时间戳
        private val READ_DATA_WITHOUT_TIMESTAMP: Byte = 0x01.toByte()

        //身体成分数据
        private val READ_DATA_RESULT: Byte = 0xA0.toByte()

        //时间戳及测量时长
        private val READ_DATA_RESULT_AND_TIME_DURATION: Byte = 0xA1.toByte()
    }

    /**
     * Header bytes: [2] is the data type, [3] the packet number and [4] the packet total.
     */
    override fun handler(data: ByteArray?) {
        super.handler(data)
        if (data == null || data.size < 5) {
            return
        }
        val dataType = data[2]
        val packetOrder = data[3]
        val packetCount = data[4]
        // Packet 1 starts a fresh record and drops any leftovers of an incomplete one.
        if (packetOrder == 1.toByte()) {
            dataPackets.clear()
        }
        dataPackets.add(data)
        // With a total of 3, packets 1, 2 and 3 are buffered and parsing runs when packet 3
        // arrives. Packets are used in arrival order, not placed by their number.
        if (packetOrder == packetCount) {
            val bodyComponent = parseBodyComponent(dataPackets)
            // A record that fails to parse is skipped, but reading still moves on to the next ID.
            if (null != bodyComponent) {
                // Replaces the idType of 1 set in parseBodyComponent with the packet's data-type
                // byte.
                bodyComponent.idType = dataType.toInt()
                components.add(bodyComponent)
            }
            //结束,读取下一条
            requestNextId()
        }
    }

    /**
     * Returns null when the buffer is empty or too short, when the first payload byte is not 0xA0,
     * when the index is out of range, or when the timestamp date bytes are all zero.
     */
    private fun parseBodyComponent(packets: List<ByteArray>?): BodyComponent? {
        if (packets.isNullOrEmpty()) {
            return null
        }
        //去除前五个
        val dataWithout5 = ByteArray(packets.size * 15)
        for (packetIndex in packets.indices) {
            val data: ByteArray = packets[packetIndex]
            for (byteIndex in data.indices) {
                if (byteIndex >= 5 && byteIndex < 20) {
                    val index: Int = packetIndex * 15 + byteIndex - 5
                    dataWithout5[index] = data[byteIndex]
                }
            }
        }
        // The fields read below reach index 29, so at least two packets (30 bytes) are needed.
        if (dataWithout5.size < 30 || currentIndex !in ids.indices) {
            return null
        }
        val code = dataWithout5[0]
        if (code == READ_DATA_RESULT) {
            val dataCount = dataWithout5[1]
            // Each field is a pair at offsets 2..29, with the higher-offset byte passed first to
            // ByteUtil2.bytesToInt. The values stay as raw integers with no scaling.
            val moisture: Int =
                ByteUtil2.bytesToInt(
                    dataWithout5[3],
                    dataWithout5[2]
                )
            val musclePercentage: Int =
                ByteUtil2.bytesToInt(
                    dataWithout5[5],
                    dataWithout5[4]
                )

            //		7		肌肉量
            val muscleWeight: Int =
                ByteUtil2.bytesToInt(
                    dataWithout5[7],
                    dataWithout5[6]
                )

            //		8		皮下脂肪率
            val subcutaneousFat: Int =
                ByteUtil2.bytesToInt(
                    dataWithout5[9],
                    dataWithout5[8]
                )

            //		9		内脏脂肪指数
            val viscusFat: Int =
                ByteUtil2.bytesToInt(
                    dataWithout5[11],
                    dataWithout5[10]
                )

            //		10		骨量
            val boneWeight: Int =
                ByteUtil2.bytesToInt(
                    dataWithout5[13],
                    dataWithout5[12]
                )

            //		11		基础代谢率
            val bmr: Int =
                ByteUtil2.bytesToInt(
                    dataWithout5[15],
                    dataWithout5[14]
                )

            //		12		脂肪量
            val fatWeight: Int =
                ByteUtil2.bytesToInt(
                    dataWithout5[17],
                    dataWithout5[16]
                )

            //		13		蛋白质量
            val proteinWeight: Int =
                ByteUtil2.bytesToInt(
                    dataWithout5[19],
                    dataWithout5[18]
                )

            //		14            水分量
            val waterWeight: Int =
                ByteUtil2.bytesToInt(
                    dataWithout5[21],
                    dataWithout5[20]
                )

            //		15		无机盐量
            val salts: Int =
                ByteUtil2.bytesToInt(
                    dataWithout5[23],
                    dataWithout5[22]
                )

            //	16	身体年龄
            val bodyAge: Int =
                ByteUtil2.bytesToInt(
                    dataWithout5[25],
                    dataWithout5[24]
                )

            //		17		身体得分指数
            val bodyScore: Int =
                ByteUtil2.bytesToInt(
                    dataWithout5[27],
                    dataWithout5[26]
                )

            //		18		身体等级
            val bodyClass: Int =
                ByteUtil2.bytesToInt(
                    dataWithout5[29],
                    dataWithout5[28]
                )

            val bodyComponent = BodyComponent(
                moisture,
                musclePercentage,
                muscleWeight,
                subcutaneousFat,
                viscusFat,
                boneWeight,
                bmr,
                fatWeight,
                proteinWeight,
                waterWeight,
                salts,
                bodyAge,
                bodyScore,
                bodyClass
            )
            // The id comes from the request list, not from the reply.
            bodyComponent.id = ids[currentIndex]
            bodyComponent.idType = 1

            //时间戳：年、月、日、时、分、秒，及测量时长
            if (dataWithout5.size >= 39 && dataWithout5[30] == READ_DATA_RESULT_AND_TIME_DURATION && dataWithout5[31] == 7.toByte()) {
                // The year byte is an offset from 2000, so 24 → 2024. Bytes are signed, so values
                // above 127 turn negative.
                val year: Int = dataWithout5[32].toInt() + 2000
                val month: Int = dataWithout5[33].toInt()
                val day: Int = dataWithout5[34].toInt()
                val hour: Int = dataWithout5[35].toInt()
                val minute: Int = dataWithout5[36].toInt()
                val sec: Int = dataWithout5[37].toInt()
                val duration: Int = dataWithout5[38].toInt()
                val timeData: TimeData = TimeData()
                timeData.year = year
                timeData.month = month
                timeData.day = day
                timeData.hour = hour
                timeData.minute = minute
                timeData.second = sec
                // A date of year 2000, month 0 and day 0 (all-zero date bytes) makes the whole
                // record be discarded, not just the timestamp.
                if (year == 2000 && month == 0 && day == 0) {
                    return null
                }
                bodyComponent.timeBean = timeData
                bodyComponent.duration = duration
            }
            return bodyComponent
        }
        return null
    }

    /**
     * Finishes after the last ID. The listener receives a copy of the reader's list, so the next
     * read, which clears that list, leaves it whole.
     */
    private fun requestNextId() {
        // The increment comes first, so the next record's reply is matched to ids[currentIndex].
        currentIndex++
        if (currentIndex < idCount) {
            sendReadRequest(ids[currentIndex])
        } else {
            readDataListener?.readBodyComponentDataFinish(ArrayList(components))
        }
    }

    private fun sendReadRequest(id: Int) {
        val data: ByteArray = buildReadRequest(id)
        VpBleByteUtil.byte2HexForShow(data)
        super.send(data, client, mac, writeResponse)
    }

    /**
     * Packet layout is 93 06 01 followed by the ID's two bytes from VpBleByteUtil.loUint16 and
     * hiUint16.
     */
    private fun buildReadRequest(id: Int): ByteArray {
        val data = ByteArray(20)
        data[0] = 0x93.toByte()
        data[1] = 0x06.toByte()
        data[2] = READ_DATA_WITHOUT_TIMESTAMP
        // toShort keeps only the low 16 bits, so ID 70000 is sent as 4464.
        val shortData = id.toShort()
        data[3] = VpBleByteUtil.loUint16(shortData)
        data[4] = VpBleByteUtil.hiUint16(shortData)
        return data
    }

    /**
     * Starts a read of the given IDs. Replies are matched by position, so each request must be
     * answered before the next is sent.
     */
    fun readBodyComponentData(
        client: BluetoothClient?,
        mac: String?,
        response: BleWriteResponse?,
        ids: IntArray,
        readDataListener: IBodyComponentReadDataListener?
    ) {
        this.client = client
        this.mac = mac
        this.writeResponse = response
        this.ids = ids
        this.readDataListener = readDataListener
        // An empty ID list finishes at once with a new empty list, sends nothing and leaves the
        // previous records untouched.
        if (this.ids.isEmpty()) {
            readDataListener?.readBodyComponentDataFinish(ArrayList())
        } else {
            // These resets must happen before the first request, since its reply is parsed against
            // currentIndex 0.
            currentIndex = 0
            idCount = this.ids.size
            if (!components.isNullOrEmpty()) {
                components.clear()
            }

            sendReadRequest(ids[0])
        }

    }

}
