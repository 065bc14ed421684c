package com.evmero.protocol.model.datas

import com.evmero.protocol.model.enums.ELanguage
import com.evmero.protocol.model.enums.EOprateStauts

/**
 * A language reply: whether the operation succeeded and the watch's language.
 */
data class LanguageData(
    var stauts: EOprateStauts = EOprateStauts.UNKNOW,
    var language: ELanguage = ELanguage.UNKONW
)
