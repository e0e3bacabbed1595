package com.obnetor.lcok.event;

/**
 * @objective:   告诉扫码开锁结果页面关闭
 */

public class FinishScanUnlockResultActivityEvent {
}
