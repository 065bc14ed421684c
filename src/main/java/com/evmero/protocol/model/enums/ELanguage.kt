/*
 * Lists the watch display languages with UNKONW placed last; BRAZIL_PORTUGAL and PORTUGUESA are
 * separate entries, as are CHINA and CHINA_TRADITIONAL, so each needs its own mapping.
 */
package com.evmero.protocol.model.enums

/**
 * Watch display languages. UNKONW is a reply that names none of them.
 */
enum class ELanguage {
    CHINA,
    CHINA_TRADITIONAL,
    ENGLISH,
    JAPAN,
    KOREA,
    DEUTSCH,
    RUSSIA,
    SPANISH,
    ITALIA,
    FRENCH,
    VIETNAM,
    PORTUGUESA,
    THAI,
    POLISH,
    SWEDISH,
    TURKISH,
    DUTCH,
    CZECH,
    ARABIC,
    HUNGARY,
    GREEK,
    ROMANIAN,
    SLOVAK,
    INDONESIAN,
    BRAZIL_PORTUGAL,
    CROATIAN,
    LITHUANIAN,
    UKRAINE,
    HINDI,
    HEBREW,
    DANISH,
    PERSIAN,
    FINNISH,
    MALAY,
    UNKONW
}
