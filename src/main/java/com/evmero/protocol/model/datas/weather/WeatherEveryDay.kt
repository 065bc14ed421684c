/*
 * Holds one day's weather forecast: temperatures in both scales, day and night condition codes, UV
 * level, wind and visibility. The full constructor derives the record key from the supplied
 * TimeData, and compareTo orders records by that TimeData's database date string. getWeatherDes
 * turns a numeric condition code into a Chinese label, and toDes uses it to build a readable
 * one-line summary. toString dumps every raw field instead.
 */
package com.evmero.protocol.model.datas.weather

import com.evmero.protocol.model.datas.TimeData

class WeatherEveryDay : Comparable<Any?> {
    /**
     * Key for the record. The full constructor copies it from timeBean's dateAndClockForDb, so it
     * is null whenever timeBean is null.
     */
    var weatherEveryDayFlag: String? = null //该日天气标记 日期，时间
    var timeBean: TimeData? = null //记录的时间
    var temperatureMaxF: Int? = 0 //华氏度-最高温度
    var temperatureMinF: Int? = null //华氏度-最低温度
    var temperatureMaxC: Int? = null //摄氏度-最高温度
    var temperatureMinC: Int? = null //摄氏度-最低温度
    var yellowLevel: Int? = null //紫外线强度
    var weatherStateWhiteDay: Int? = null //白天天气状态
    var weatherStateNightDay: Int? = null //夜间天气状态
    var windLevel //风力等级
            : String? = null
    var canSeeWay //能见度
            = 0.0

    /**
     * Leaves every field at its declared default, which is null except temperatureMaxF at 0 and
     * canSeeWay at 0.0.
     */
    constructor()
    constructor(
        timeBean: TimeData?,
        temperatureMaxF: Int?,
        temperatureMinF: Int?,
        temperatureMaxC: Int?,
        temperatureMinC: Int?,
        yellowLevel: Int?,
        weatherStateWhiteDay: Int?,
        weatherStateNightDay: Int?,
        windLevel: String?,
        canSeeWay: Double
    ) {
        this.weatherEveryDayFlag = timeBean?.dateAndClockForDb
        this.timeBean = timeBean
        this.temperatureMaxF = temperatureMaxF
        this.temperatureMinF = temperatureMinF
        this.temperatureMaxC = temperatureMaxC
        this.temperatureMinC = temperatureMinC
        this.yellowLevel = yellowLevel
        this.weatherStateWhiteDay = weatherStateWhiteDay
        this.weatherStateNightDay = weatherStateNightDay
        this.windLevel = windLevel
        this.canSeeWay = canSeeWay
    }

    /**
     * Compares by date string only, ignoring the clock. The sign is flipped, so sorting gives
     * descending date-string order. Equal strings, including both null, give 0.
     */
    override fun compareTo(other: Any?): Int {
        val otherDay = other as WeatherEveryDay?
        val otherDate: String? = otherDay?.timeBean?.toDatabaseDateString()
        val thisDate: String? = timeBean?.toDatabaseDateString()
        return -if (otherDate != thisDate) {
            otherDate?.compareTo(timeBean!!.toDatabaseDateString())!!
        } else {
            0
        }
    }


    /**
     * Buckets condition codes into fixed ranges. For example, 45 falls in 41–48 and returns 中雨.
     * Codes outside 0–155 keep 未知.
     */
    fun getWeatherDes(weather: Int): String {
        var des = "未知"
        when (weather) {
            0, 1, 2, 3, 4 -> des = "晴"
            5, 6, 7, 8, 9, 10, 11, 12 -> des = "晴转多云"
            13, 14, 15, 16 -> des = "阴天"
            17, 18, 19, 20 -> des = "阵雨"
            21, 22, 23, 24 -> des = "雷阵雨"
            25, 26, 27, 28, 29, 30, 31, 32 -> des = "冰雹"
            33, 34, 35, 36, 37, 38, 39, 40 -> des = "小雨"
            41, 42, 43, 44, 45, 46, 47, 48 -> des = "中雨"
            49, 50, 51, 52, 53, 54, 55, 56 -> des = "大雨"
            57, 58, 59, 60, 61, 62, 63, 64, 65, 66, 67, 68, 69, 70, 71, 72 -> des = "暴雨"
            73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84 -> des = "小雪"
            85, 86, 87, 88, 89, 90, 91, 92, 93, 94, 95, 96, 97, 98, 99, 100 -> des = "大雪"
            101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113, 114, 115, 116, 117, 118, 119, 120, 121, 122, 123, 124, 125, 126, 127, 128, 129, 130, 131, 132, 133, 134, 135, 136, 137, 138, 139, 140, 141, 142, 143, 144, 145, 146, 147, 148, 149, 150, 151, 152, 153, 154, 155 -> des =
                "多云"
        }
        return des
    }

    /**
     * Both weatherStateWhiteDay and weatherStateNightDay must be set before calling, since they
     * are force-unwrapped for getWeatherDes. Null temperatures, UV or wind are appended as the
     * text null.
     */
    fun toDes(): String {
        val sb = StringBuilder()
        sb
            .append(timeBean?.toFullDateTimeString())
            .append(" 摄氏度=[")
            .append(temperatureMinC)
            .append(" - ")
            .append(temperatureMaxC)
            .append("]")
            .append(" 华氏度=[")
            .append(temperatureMinF)
            .append(" - ")
            .append(temperatureMaxF)
            .append("]")
            .append(" 白天天气=")
            .append(getWeatherDes(weatherStateWhiteDay!!))
            .append(" 夜间天气=")
            .append(getWeatherDes(weatherStateNightDay!!))
            .append(" 紫外线强度=")
            .append(yellowLevel)
            .append(" 风速=")
            .append(windLevel)
            .append(" 能见度=")
            .append(canSeeWay)
        return sb.toString()
    }

    override fun toString(): String {
        return "\nWeatherEveryDay(weatherEveryDayFlag=$weatherEveryDayFlag, timeBean=$timeBean, temperatureMaxF=$temperatureMaxF, temperatureMinF=$temperatureMinF, temperatureMaxC=$temperatureMaxC, temperatureMinC=$temperatureMinC, yellowLevel=$yellowLevel, weatherStateWhiteDay=$weatherStateWhiteDay, weatherStateNightDay=$weatherStateNightDay, windLevel=$windLevel, canSeeWay=$canSeeWay)\n"
    }
}
