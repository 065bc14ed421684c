/*
 * Selects which contact operation a request performs; setting the SOS contact is a separate kind
 * from adding one.
 */
package com.evmero.protocol.model.enums

/**
 * 联系人操作类型
 */
enum class EContactOpt {
    SETTING, //添加联系人
    MOVE, //移动联系人
    DELETE, //删除联系人
    SETTING_SOS //设置SOS联系人
}
