package com.dorrivik.lluser.ui.fragment.fra;

/**
 * 帮我送下单：PaySongConfimFra的新订单模式（无orderId，无取消按钮）
 */
public class SongConfimFra extends PaySongConfimFra {
}
