/*
 * Holds one three-hour forecast entry and turns it into readable text. The full constructor also
 * sets weatherEvery3HourFlag from the time's dateAndClockForDb value, while the no-argument
 * constructor leaves it null. compareTo ranks entries by their database date strings, and toDes
 * maps weatherState through getWeatherDes to a Chinese label, then joins it with the other fields.
 */
package com.evmero.protocol.model.datas.weather

import com.evmero.protocol.model.datas.TimeData

/*
*  天气预报
* */

class WeatherEvery3Hour : Comparable<Any?> {
    /**
     * 前面作标识，方便查询
     */
    var weatherEvery3HourFlag: String? = null
    var timeBean: TimeData? = null
    var temperatureF: Int? = 0
    var temperatureC: Int? = null
    var yellowLevel: Int? = null
    var weatherState: Int? = null
    var windLevel: String? = null
    var canSeeWay = 0.0

    constructor(
        timeBean: TimeData?,
        temperatureF: Int?,
        temperatureC: Int?,
        yellowLevel: Int?,
        weatherState: Int?,
        windLevel: String?,
        canSeeWay: Double
    ) {
        // The flag is null when timeBean is null. It is set only here, so assigning timeBean later
        // does not change it.
        weatherEvery3HourFlag = timeBean?.dateAndClockForDb
        this.temperatureF = temperatureF
        this.temperatureC = temperatureC
        this.yellowLevel = yellowLevel
        this.weatherState = weatherState
        this.windLevel = windLevel
        this.canSeeWay = canSeeWay
        this.timeBean = timeBean
    }

    constructor()


    override fun compareTo(other: Any?): Int {
        var result = 0
        // other must be a WeatherEvery3Hour or null, otherwise the cast throws ClassCastException.
        val timeFlag = (other as WeatherEvery3Hour?)?.timeBean?.toDatabaseDateString()
        // When both date strings match, including when both are absent, result stays 0 and the two
        // entries rank as equal.
        if (!timeFlag.equals(timeBean?.toDatabaseDateString(), ignoreCase = false)) {
            result = timeFlag!!.compareTo(timeBean!!.toDatabaseDateString())
        }

        // Negating other-versus-this gives the sign of this-versus-other, so sorting is ascending
        // by date string: if this entry's string sorts first, the inner compare is positive and
        // the method returns a negative value.
        return -result
    }

    fun getWeatherDes(weather: Int): String {
        // Ranges are tested top to bottom and the first match wins, so 4 returns 晴 and 30 returns
        // 冰雹; codes below 0 or above 155 give 未知.
        return if (weather >= 0 && 4 >= weather) {
            "晴"
        } else if (4 <= weather && 12 >= weather) {
            "晴转多云"
        } else if (13 <= weather && 16 >= weather) {
            "阴天"
        } else if (17 <= weather && 20 >= weather) {
            "阵雨"
        } else if (21 <= weather && 24 >= weather) {
            "雷阵雨"
        } else if (25 <= weather && 32 >= weather) {
            "冰雹"
        } else if (33 <= weather && 40 >= weather) {
            "小雨"
        } else if (41 <= weather && 48 >= weather) {
            "中雨"
        } else if (49 <= weather && 56 >= weather) {
            "大雨"
        } else if (57 <= weather && 72 >= weather) {
            "暴雨"
        } else if (73 <= weather && 84 >= weather) {
            "小雪"
        } else if (85 <= weather && 100 >= weather) {
            "大雪"
        } else if (101 <= weather && 155 >= weather) {
            "多云"
        } else {
            "未知"
        }
    }

    fun toDes(): String {
        val sb = StringBuilder()
        // weatherState must be set before calling, because it is force-unwrapped for
        // getWeatherDes. Any other null field, including a missing timeBean, is appended as the
        // text "null".
        sb.append(timeBean?.toFullDateTimeString())
            .append(" ")
            .append("摄氏度=")
            .append(temperatureC)
            .append(" ")
            .append(" ")
            .append("华氏度=")
            .append(temperatureF)
            .append(" ")
            .append("天气=")
            .append(getWeatherDes(weatherState!!))
            .append(" ")
            .append("紫外线强度=")
            .append(yellowLevel)
            .append(" ")
            .append("风速=")
            .append(windLevel)
            .append(" ")
            .append("能见度=")
            .append(canSeeWay)
        return sb.toString()
    }

    override fun toString(): String {
        return "WeatherEvery3Hour(weatherEvery3HourFlag=" + weatherEvery3HourFlag + ", timeBean=" + timeBean + ", temperatureF=" + temperatureF + ", temperatureC=" + temperatureC + ", yellowLevel=" + yellowLevel + ", weatherState=" + weatherState + ", windLevel=" + windLevel + ", canSeeWay=" + canSeeWay + ")\n"
    }


}
