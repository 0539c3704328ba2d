package com.dorrivik.lluser.ui.fragment.fra;

/**
 * 确认新的商品订单：OrderComfimFra不带订单id（没有取消按钮tvRight），支付时才创建订单
 */
public class ProductConfimFra extends OrderComfimFra {
}
