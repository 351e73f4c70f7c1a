package com.lantario.merchant.ui.quickadapter;

/**
 * 修改商品页保留的第二个图片表格适配器类型；该页实际使用 ModifyGoodsAdapter，这里没有成员。
 */
public class SecGridViewAdapter {
}
