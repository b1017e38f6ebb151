/*
 * Receives a list of price strings through a single callback method.
 */
package com.android.sdk.listener;

import java.util.List;

/**
 * 获取游戏商品的价格回调
 */
public interface PriceCallBack {
    void priceCallBack(List<String> priceList);
}
