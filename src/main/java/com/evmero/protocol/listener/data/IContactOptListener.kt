/*
 * Operation results name the EContactOpt that was tried, and success adds the contact id. A read
 * returns the whole contact list, fails, or signals a matching CRC.
 */
package com.evmero.protocol.listener.data

import com.evmero.protocol.listener.base.IListener
import com.evmero.protocol.model.datas.Contact
import com.evmero.protocol.model.enums.EContactOpt

/**
 * 联系人的添加、删除、移动、SOS设置和读取结果
 */
interface IContactOptListener : IListener {

    fun onContactOptSuccess(opt: EContactOpt, contactId: Int)

    fun onContactOptFailed(opt: EContactOpt)

    fun onContactReadSuccess(contacts: List<Contact>)

    fun onContactReadFailed()

    /**
     * 设备联系人的CRC与 sendCrcCheck 下发的相同，无需重新读取
     */
    fun onContactReadASSameCRC()
}
