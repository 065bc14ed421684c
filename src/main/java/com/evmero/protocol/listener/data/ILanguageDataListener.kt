/*
 * Not a fun interface, so Kotlin implements it with an object expression, while Java may pass a
 * lambda.
 */
package com.evmero.protocol.listener.data

import com.evmero.protocol.listener.base.IListener
import com.evmero.protocol.model.datas.LanguageData

/**
 * Receives language set and query replies.
 */
interface ILanguageDataListener : IListener {
    fun onLanguageDataChange(languageData: LanguageData)
}
