/*
 * Replies and unprompted reports alike arrive through OnCountDownDataChange, one CountDownData
 * each.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.CountDownData;

/**
 * Countdown replies and reports from the watch.
 */
public interface ICountDownListener extends IListener {
    void OnCountDownDataChange(CountDownData countDownData);
}
