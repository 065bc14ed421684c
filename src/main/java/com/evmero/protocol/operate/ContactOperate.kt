/*
 * Builds and parses the contact and SOS messages exchanged with a Bluetooth device as 20-byte
 * frames that start with 0x72 followed by a command byte. Outgoing contacts are TLV-encoded into
 * records (an 0xA0 header with a two-byte length, then id, name, phone and an optional SOS flag),
 * joined and cut into numbered 16-byte chunks by buildPacket. Incoming frames reach handler, which
 * dispatches on the command byte to the listeners. For contact reads it buffers frames in
 * receivedPackets until the last index arrives, then joins and parses them into the shared
 * contacts cache. deleteContact records pendingContact so the later delete reply can drop that
 * contact from the cache.
 */
package com.evmero.protocol.operate

import android.os.Build
import android.os.SystemClock
import com.inuker.bluetooth.library.BluetoothClient
import com.inuker.bluetooth.library.connect.response.BleWriteResponse
import com.evmero.protocol.BaseOperate
import com.evmero.protocol.listener.data.IContactOptListener
import com.evmero.protocol.listener.data.ISOSCallTimesListener
import com.evmero.protocol.model.datas.Contact
import com.evmero.protocol.model.enums.EContactOpt
import com.evmero.protocol.shareprence.VpSpGetUtil
import com.evmero.protocol.util.ByteUtil2
import com.evmero.protocol.util.EncodeUtil
import com.evmero.protocol.util.ParseUtil
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.LinkedList

/**
 * The constructor is private, so the only instance is the one in SingletonHolder. Its mutable
 * state (cache, reply buffer, pending delete) is written from handler and, through deleteContacts,
 * from a worker thread.
 */
class ContactOperate private constructor() : BaseOperate() {
    /**
     * The contact from the latest deleteContact call; read when a 0x04 success reply arrives, and
     * reset only by clearContacts.
     */
    private var pendingContact: Contact? = null
    /**
     * lateinit: handler calls it for commands 0x01, 0x02, 0x03, 0x04 and 0x06, so it must be
     * assigned before those replies arrive or Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var contactOptListener: IContactOptListener
    /**
     * Used only for command 0x05 replies, with the same lateinit requirement.
     */
    lateinit var sosCallTimeListener: ISOSCallTimesListener
    /**
     * Cache of the contacts from the last completed read, trimmed by delete replies; getContacts
     * and getRemainingContactSlots read it directly.
     */
    private val contacts = mutableListOf<Contact>()
    /**
     * Raw frames of the read in progress; cleared when a frame with index 1 arrives and parsed
     * once index equals total.
     */
    private val receivedPackets = mutableListOf<ByteArray>()

    /**
     * Tags of the record layout: A0 opens a record and A1..A4 are its fields. parseContact and
     * parseContacts match the same values as literals.
     */
    private val contactHeaderTag: Byte = 0xA0.toByte()
    private val contactIdTag: Byte = 0xA1.toByte()
    private val contactNameTag: Byte = 0xA2.toByte()
    private val contactPhoneTag: Byte = 0xA3.toByte()
    private val contactSosTag: Byte = 0xA4.toByte()

    /**
     * Record layout: A0, length low, length high, then id, name padded to 20 bytes, phone padded
     * to 22 bytes and, when supported, the 3-byte SOS field.
     */
    private fun encodeContact(contact: Contact): List<Byte> {
        val byteArray = LinkedList<Byte>()
        val contactId = EncodeUtil.FieldEncoder.encodeInt(contact.contactID, contactIdTag)
        val contactName = EncodeUtil.FieldEncoder.encodeBytes(
            ByteUtil2.toFixedBytes(
                contact.name, length = 20
            ), contactNameTag
        )
        val contactPhoneNumber = EncodeUtil.FieldEncoder.encodeBytes(
            ByteUtil2.toFixedBytes(
                contact.phoneNumber, length = 22
            ), contactPhoneTag
        )
        // Built whether or not it is sent; the value byte is 1 when SOS is set and 0 otherwise.
        val contactSOS = if (contact.isSettingSOS) encodeIntField(contactSosTag, 0x01) else encodeIntField(contactSosTag, 0x00)

        byteArray.addAll(contactId)
        byteArray.addAll(contactName)
        byteArray.addAll(contactPhoneNumber)
        if (contact.isSupportSOS){
            // The SOS field is only sent when the contact supports it
            byteArray.addAll(contactSOS)
        }

        // The length counts the 3 header bytes plus the body, e.g. a 60-byte body gives 63.
        val bodyLength = (byteArray.size + 3).toShort()
        val high = ByteUtil2.highByte(bodyLength)
        val low = ByteUtil2.lowByte(bodyLength)
        // Each addFirst inserts at the front, so pushing high, then low, then the tag leaves the
        // order tag, low, high; parseContacts reads the length back in that order.
        byteArray.addFirst(high)
        byteArray.addFirst(low)
        byteArray.addFirst(contactHeaderTag)

        return byteArray
    }

    /**
     * Always emits 3 bytes (tag, a length of 1, one value byte), which parseContact reads back as
     * tag, length, value.
     */
    private fun encodeIntField(tag: Byte, value: Int): List<Byte> {
        val lengthSpecifier: Byte = 0x01 // Length of the integer
        val byteArray = byteArrayOf(
            tag,
            lengthSpecifier,
            ByteUtil2.lowByte(value.toShort()) // Only the low byte is encoded
        )
        return byteArray.toList()
    }

    /**
     * Records are joined back to back with no separator; each carries its own length, which
     * parseContacts uses to step to the next one.
     */
    private fun encodeContacts(contacts: List<Contact>): List<Byte> {
        val byteArray = mutableListOf<Byte>()
        for (contact in contacts) {
            byteArray.addAll(encodeContact(contact))
        }
        return byteArray
    }


    /**
     * Fills frame currentIndex with its share of byteList: 4 header bytes followed by up to 16
     * payload bytes.
     */
    private fun buildPacket(
        currentIndex: Int,
        totalPackets: Int,
        byteList: List<Byte>,
        isSOSSetting: Boolean,
    ): ByteArray {
        val packetSize = 20 // Packet size in bytes

        val packet = ByteArray(packetSize)
        packet[0] = 0x72 // Header
        packet[1] = if (isSOSSetting) 0x06 else 0x01 // Command 6 For sos contact
        packet[2] = ByteUtil2.lowByte(currentIndex.toShort()) // Current index (1-based)
        packet[3] = ByteUtil2.lowByte(totalPackets.toShort()) // Total packets

        // i runs 0..15, giving 16 payload bytes at offsets 4..19. Example: a 40-byte list needs 3
        // frames; frame 3 copies list indices 32..39 into offsets 4..11 and leaves 12..19 as zero.
        for (i in 0..(packetSize - 5)) {
            val index = (currentIndex - 1) * (packetSize - 4) + i
            if (index >= byteList.size) {
                break
            }
            packet[i + 4] = byteList[index]
        }

        return packet
    }


    /**
     * Returns length bytes starting at buf's position and advances buf past them. The copy is
     * taken from byteData by index, so buf and byteData must cover the same array; a length of 0
     * gives an empty array.
     */
    private fun readField(
        length: Int, buf: ByteBuffer, msg: String, byteData: ByteArray
    ): ByteArray {
        var temp = ByteArray(0)
        val start = buf.position()
        val end = start + length - 1
        // The position moves before the copy. ByteBuffer.position throws IllegalArgumentException
        // for a negative position or one past the limit, and that happens outside the try below,
        // so the caller receives the exception.
        buf.position(end + 1) // Move buffer's reading index forward

        try {
            temp = byteData.slice(start..end).toByteArray()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return temp
    }

    /**
     * Walks one record body as tag, length, value triples. Fields may come in any order, and
     * missing ones keep the defaults of id -1, empty strings and both flags false.
     */
    private fun parseContact(byteData: ByteArray): Contact {
        var contact = Contact(-1, "", "", false, false)
        val tlvLength = byteData.size
        val buf = ByteBuffer.wrap(byteData).order(ByteOrder.LITTLE_ENDIAN)

        // An unrecognised tag consumes only its own byte, so the following byte is then read as a
        // tag.
        while (buf.position() < tlvLength) {
            val tagType = buf.get() // Read the next byte for comparison

            when (tagType) {
                0xA1.toByte() -> {
                    // The length is a signed byte, so values above 0x7F become negative when
                    // converted with toInt.
                    val tagLen = buf.get()
                    val temp = readField(tagLen.toInt(), buf, "0xA1", byteData)

                    contact.contactID = ParseUtil.parseInt(temp)
                    ByteUtil2.clearBytes(temp)
                }

                0xA2.toByte() -> {
                    val tagLen = buf.get()
                    val temp = readField(tagLen.toInt(), buf, "0xA2", byteData)

                    ByteUtil2.clearBytes(temp)
                    contact.name = ParseUtil.parseString(temp)
                }

                0xA3.toByte() -> {
                    val tagLen = buf.get()
                    val temp = readField(tagLen.toInt(), buf, "0xA3", byteData)

                    contact.phoneNumber = ParseUtil.parseString(temp)
                    ByteUtil2.clearBytes(temp)
                }

                0xA4.toByte() -> {
                    val tagLen = buf.get()
                    val temp = readField(tagLen.toInt(), buf, "0xA4", byteData)
                    // Any value other than 1 counts as SOS not set.
                    val isSettingSOS = ParseUtil.parseInt(temp) == 1
                    ByteUtil2.clearBytes(temp)
                    contact.isSettingSOS = isSettingSOS
                    // SOS support is not carried in the record; it comes from the stored device
                    // capability. It is set only when an A4 field is present, otherwise
                    // isSupportSOS stays false.
                    val sp = VpSpGetUtil.getVpSpVariInstance(mContext)
                    contact.isSupportSOS = sp.isSupportSOSContactFunction
                }

                else -> {}
            }
        }

        return contact

    }

    /**
     * Produces the same byte layout as encodeContact; splitContactSosPackets sends it under
     * command 0x06.
     */
    private fun encodeContactWithSos(contact: Contact): List<Byte> {
        val byteArray = LinkedList<Byte>()
        val contactId = EncodeUtil.FieldEncoder.encodeInt(contact.contactID, contactIdTag)
        val contactName = EncodeUtil.FieldEncoder.encodeBytes(
            ByteUtil2.toFixedBytes(
                contact.name, length = 20
            ), contactNameTag
        )
        val contactPhoneNumber = EncodeUtil.FieldEncoder.encodeBytes(
            ByteUtil2.toFixedBytes(
                contact.phoneNumber, length = 22
            ), contactPhoneTag
        )
        val contactSOS = if (contact.isSettingSOS) encodeIntField(contactSosTag, 0x01) else encodeIntField(contactSosTag, 0x00)

        byteArray.addAll(contactId)
        byteArray.addAll(contactName)
        byteArray.addAll(contactPhoneNumber)
        if (contact.isSupportSOS){
            // The SOS field is only sent when the contact supports it
            byteArray.addAll(contactSOS)
        }

        val bodyLength = (byteArray.size + 3).toShort()
        val high = ByteUtil2.highByte(bodyLength)
        val low = ByteUtil2.lowByte(bodyLength)
        byteArray.addFirst(high)
        byteArray.addFirst(low)
        byteArray.addFirst(contactHeaderTag)

        return byteArray

    }
    /**
     * The frame count is the byte count divided by 16, rounded up: 63 bytes give 3 remainder 15,
     * so 4 frames. An empty list gives 0 frames and nothing is sent.
     */
    private fun splitContactPackets(contacts: List<Contact>): List<ByteArray> {


        val packets = mutableListOf<ByteArray>()
        val byteList = encodeContacts(contacts)
        val remainder = byteList.size % 16
        val totalPackets = if (remainder != 0) byteList.size / 16 + 1 else byteList.size / 16

        for (currentIndex in 1..totalPackets) {
            // false selects command 0x01 in the frame header.
            val packet = buildPacket(currentIndex, totalPackets, byteList,false)
            packets.add(packet)
        }

        return packets


    }

    /**
     * Same chunking as splitContactPackets, but for a single record framed with command 0x06.
     */
    private fun splitContactSosPackets(contact: Contact): List<ByteArray> {

        val packets = mutableListOf<ByteArray>()
        val byteList = encodeContactWithSos(contact)
        val remainder = byteList.size % 16
        val totalPackets = if (remainder != 0) byteList.size / 16 + 1 else byteList.size / 16

        for (currentIndex in 1..totalPackets) {
            val packet = buildPacket(currentIndex, totalPackets, byteList,true)
            packets.add(packet)
        }

        return packets


    }

    /**
     * Scans the joined payload for A0 records and skips every other byte, which also steps over
     * the zero padding at the end of the last frame.
     */
    private fun parseContacts(byteData: ByteArray): List<Contact> {
        val contacts = mutableListOf<Contact>()
        val maxLen = byteData.size
        val buf = ByteBuffer.wrap(byteData).order(ByteOrder.LITTLE_ENDIAN)

        while (buf.position() < maxLen) {
            val tagType = buf.get() // Read the next byte for comparison

            when (tagType) {
                0xA0.toByte() -> {
                    try {
                        val lengthLow = buf.get()
                        val lengthHigh = buf.get()
                        // These are the two length bytes that encodeContact writes low byte first;
                        // the length counts the 3 header bytes as well.
                        val recordLength = ParseUtil.parseInt(lengthLow, lengthHigh)
                        // Reads the record body without its 3 header bytes and leaves buf at the
                        // start of the next record. An error in one record is printed, and
                        // scanning continues from wherever buf was left.
                        val temp = readField(recordLength - 3, buf, "0xA0", byteData)
                        ByteUtil2.clearBytes(temp)

                        val contact = parseContact(temp)
                        contacts.add(contact)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                else -> {}
            }
        }
        return contacts
    }

    /**
     * Incoming frames carry payload from offset 5, after 0x72, command, status, index and total.
     * Each frame contributes its bytes 5..19 (15 bytes), appended in list order; a frame shorter
     * than 20 bytes makes slice throw.
     */
    private fun joinPackets(byteArrays: List<ByteArray>): ByteArray {
        val concatenatedList = mutableListOf<Byte>()
        byteArrays.sortedWith(compareBy { it[3] })
        byteArrays.forEach { bytes ->
            bytes.slice(5..19).forEach { concatenatedList.add(it) }
        }
        return concatenatedList.toByteArray()
    }

    /**
     * All buffered frames are joined before parsing, so a record may span frame boundaries.
     */
    private fun parsePackets(byteArrays: List<ByteArray>): List<Contact> {
        val contacts = mutableListOf<Contact>()
        val byteData = joinPackets(byteArrays)
        contacts.addAll(parseContacts(byteData))
        return contacts
    }

    /**
     * Frames are read by position: byte 1 is the command, byte 2 usually the result (1 meaning
     * success), and later bytes are data. A frame shorter than the bytes a branch reads throws
     * ArrayIndexOutOfBoundsException.
     */
    override fun handler(byteArray: ByteArray?) {
        super.handler(byteArray)
        if (byteArray == null) {
            return
        }
        when (byteArray[1]) {
            0x01.toByte() -> {
                if (byteArray[2].toInt() == 1) {

                    // The id reported by the device is built from bytes 3 and 4 by
                    // ParseUtil.parseInt.
                    val contactId = ParseUtil.parseInt(byteArray[3], byteArray[4])
                    contactOptListener.onContactOptSuccess(EContactOpt.SETTING, contactId)

                }else{
                    contactOptListener.onContactOptFailed(EContactOpt.SETTING)
                }


            }

            0x02.toByte() -> {

                // Order matters: failure is checked first, then the index-0 replies, which carry
                // no contact data, before any frame is buffered.
                if (byteArray[2] == 0.toByte()) {
                    contactOptListener.onContactReadFailed()
                    return
                }
                // Index 0 with a nonzero byte 4 is reported as a same-CRC result, and nothing is
                // buffered.
                if (byteArray[3] == 0.toByte() && byteArray[4] != 0.toByte()) {
                    contactOptListener.onContactReadASSameCRC()
                    return
                }

                // Index 0 with total 0 is reported as an empty list, while the cache is left
                // unchanged.
                if (byteArray[3] == 0.toByte() && byteArray[4] == 0.toByte()) {
                    contactOptListener.onContactReadSuccess(mutableListOf())
                    return
                }

                // A frame with index 1 starts a new read and drops frames left from an earlier
                // incomplete one.
                if (byteArray[3] == 1.toByte()) {
                    receivedPackets.clear()
                }
                receivedPackets.add(byteArray)

                // Completion is detected only when index equals total, e.g. frame 3 of 3. If that
                // last frame is lost, the buffer keeps waiting and nothing is reported.
                if (byteArray[3] == byteArray[4]) {
                    val parsedContacts = parsePackets(receivedPackets)
                    contacts.clear()
                    contacts.addAll(parsedContacts)
                    // The listener receives the cache list itself, which later delete replies and
                    // clearContacts modify.
                    contactOptListener.onContactReadSuccess(contacts)
                }

            }

            0x03.toByte() -> {
                if (byteArray[2].toInt() == 1) {

                    val contactId = ParseUtil.parseInt(byteArray[3], byteArray[4])
                    contactOptListener.onContactOptSuccess(EContactOpt.MOVE, contactId)

                }else{
                    contactOptListener.onContactOptFailed(EContactOpt.MOVE)
                }
            }

            0x04.toByte() -> {
                if (byteArray[2].toInt() == 1) {

                    val contactId = ParseUtil.parseInt(byteArray[3], byteArray[4])
                    // Removes the last contact given to deleteContact, matched by id on API 24 and
                    // above and by equals on older versions. A null pendingContact removes
                    // nothing, but success is still reported.
                    pendingContact?.let {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            contacts.removeIf{ element -> element.contactID == it.contactID }
                        } else {
                            contacts.remove(it)
                        }
                    }
                    contactOptListener.onContactOptSuccess(EContactOpt.DELETE, contactId)
                }else{
                    contactOptListener.onContactOptFailed(EContactOpt.DELETE)
                }
            }

            0x05.toByte() -> {
                // Byte 2 selects set (1) or read (2) and byte 3 is the result; any other byte 2
                // value is ignored.
                if (byteArray[2] == 1.toByte()){
                    if (byteArray[3] == 1.toByte()) {
                        sosCallTimeListener.onSOSCallTimesSettingSuccess(byteArray[4])
                    } else {
                        sosCallTimeListener.onSOSCallTimesSettingFailed()
                    }
                }else if (byteArray[2] == 2.toByte()) {
                    if (byteArray[3] == 1.toByte()) {
                        sosCallTimeListener.onSOSCallTimesReadSuccess(byteArray[4], byteArray[5],byteArray[6])
                    } else {
                        sosCallTimeListener.onSOSCallTimesReadFailed()
                    }
                }
            }

            0x06.toByte() -> {

                if (byteArray[2].toInt() == 1) {

                    val contactId = ParseUtil.parseInt(byteArray[3], byteArray[4])
                    contactOptListener.onContactOptSuccess(EContactOpt.SETTING_SOS, contactId)

                }else{
                    contactOptListener.onContactOptFailed(EContactOpt.SETTING_SOS)
                }
            }

            else -> {}
        }
    }


    /**
     * Drops the cache and the pending delete, but keeps the frames of a read in progress.
     */
    fun clearContacts() {
        contacts.clear()
        pendingContact = null
    }

    /**
     * Sends command 0x02, the command whose replies handler treats as contact read frames, with
     * the CRC low byte at offset 2 and the high byte at offset 3.
     */
    override fun sendCrcCheck(crc: Int, client: BluetoothClient, mac: String, response: BleWriteResponse?) {
        super.sendCrcCheck(crc, client, mac, response)
        val data = ByteArray(20)
        data[0] = 0x72
        data[1] = 0x02
        data[2] = ByteUtil2.lowByte(crc.toShort())
        data[3] = ByteUtil2.highByte(crc.toShort())
        send(data, client, mac, response)
    }
    /**
     * Wraps the contact in a one-element list and sends every frame from splitContactPackets in
     * order, with the same response callback.
     */
    override fun addContact(contact: Contact, client: BluetoothClient, mac: String, response: BleWriteResponse?) {
        super.addContact(contact, client, mac, response)
        val contactList = mutableListOf<Contact>()
        contactList.add(contact)
        splitContactPackets(contactList).forEach {
            send(it, client, mac, response)
        }
    }

    /**
     * Derived from a limit of 10 and the cache alone, so it reports 10 before any read completes
     * and goes negative if the cache holds more than 10.
     */
    fun getRemainingContactSlots(): Int {
        val maxContacts = 10
        return maxContacts - contacts.size
    }

    override fun addContacts(
        contacts: List<Contact>,
        client: BluetoothClient,
        mac: String,
        response: BleWriteResponse?
    ) {
        super.addContacts(contacts, client, mac, response)
        // Runs on a new thread, so this method returns before any frame is sent. Each contact goes
        // out as its own frame sequence numbered from 1, with a 40 ms pause between contacts.
        Thread(Runnable {
            for (contact in contacts) {
                addContact(contact, client, mac, response)
                SystemClock.sleep(40)
            }
        }).start()

    }

    override fun setSOSContact(
        isSettingSOS: Boolean,
        contact: Contact,
        client: BluetoothClient,
        mac: String,
        response: BleWriteResponse?
    ) {
        super.setSOSContact(isSettingSOS,contact, client, mac, response)
        // Nothing is sent for a contact without SOS support. The flag written is the
        // isSettingSOS argument; the caller's contact is left as it is.
        if (!contact.isSupportSOS){
            return
        }
        // The frames use command 0x06, and the device's reply reaches handler as command 0x06,
        // reported as SETTING_SOS.
        splitContactSosPackets(contact.copy(isSettingSOS = isSettingSOS)).forEach {
            send(it, client, mac, response)
        }

    }

    override fun readSOSCallTimes(client: BluetoothClient, mac: String, response: BleWriteResponse?) {
        super.readSOSCallTimes(client, mac, response)
        val dataBytes = ByteArray(20).apply {
            this[0] = 0x72 // Header
            this[1] = 0x05 // Command
            this[2] = 0x02 // Read
        }
        send(dataBytes, client, mac, response)
    }

    override fun setSOSCallTimes(callTimes:Int,client: BluetoothClient, mac: String, response: BleWriteResponse?) {
        super.setSOSCallTimes(callTimes,client, mac, response)
        val dataBytes = ByteArray(20).apply {
            this[0] = 0x72 // Header
            this[1] = 0x05 // Command
            this[2] = 0x01 // Set
            // toByte keeps only the low 8 bits, e.g. 300 is sent as 44.
            this[3] = callTimes.toByte()
        }
        send(dataBytes, client, mac, response)
    }

    override fun deleteContact(
        contact: Contact,
        client: BluetoothClient,
        mac: String,
        response: BleWriteResponse?
    ) {
        super.deleteContact(contact, client, mac, response)
        // Stored before sending so the 0x04 reply can remove this contact from the cache. A later
        // call replaces it even if the earlier reply has not yet arrived.
        pendingContact = contact

        val dataBytes = ByteArray(20).apply {
            this[0] = 0x72 // Header
            this[1] = 0x04 // Command
            // Only one byte of the id is sent.
            this[2] = ByteUtil2.lowByte(contact.contactID.toShort())
        }
        send(dataBytes, client, mac, response)
    }


    override fun deleteContacts(
        contacts: List<Contact>,
        client: BluetoothClient,
        mac: String,
        response: BleWriteResponse?
    ) {
        super.deleteContacts(contacts, client, mac, response)
        // Uses a background thread with 100 ms between deletes. Each iteration overwrites
        // pendingContact, so a reply removes whichever contact was stored last when it arrives.
        Thread(Runnable {
            for (contact in contacts) {
                deleteContact(contact, client, mac, response)
                SystemClock.sleep(100)
            }
        }).start()
    }
    override fun moveContact(
        from: Contact,
        to: Contact,
        client: BluetoothClient,
        mac: String,
        response: BleWriteResponse?
    ) {
        super.moveContact(from, to, client, mac, response)
        // The contacts' ids are what gets written into the from and to bytes.
        sendMoveContact(from.contactID, to.contactID, client, mac, response)

    }

    /**
     * Each value is reduced to one byte, at offsets 2 and 3 under command 0x03. The reply arrives
     * as command 0x03 with an id in bytes 3 and 4.
     */
    fun sendMoveContact(
        fromPosition: Int,
        toPosition: Int,
        client: BluetoothClient,
        mac: String,
        response: BleWriteResponse?
    ) {
        val data = ByteArray(20)
        data[0] = 0x72 // Header
        data[1] = 0x03 // Command
        data[2] = ByteUtil2.lowByte(fromPosition.toShort())
        data[3] = ByteUtil2.lowByte(toPosition.toShort())
        send(data, client, mac, response)
    }

    /**
     * Returns the live cache, not a copy. It changes when a read completes, when a delete reply
     * arrives or when clearContacts runs.
     */
    fun getContacts(): List<Contact> {
        return contacts
    }


    companion object {
        fun getInstance(): ContactOperate {
            return SingletonHolder.instance
        }
    }

    /**
     * The holder object is initialised on its first access, so the instance is created lazily and
     * only once.
     */
    private object SingletonHolder {
        val instance: ContactOperate = ContactOperate()
    }


}
