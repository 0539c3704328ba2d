package com.dorrivik.lluser.ui.fragment.fra;

/**
 * 帮我取待支付订单：ConfimFra的重新打开模式（带orderId，可取消）
 */
public class PayConFimFra extends ConfimFra {
}
