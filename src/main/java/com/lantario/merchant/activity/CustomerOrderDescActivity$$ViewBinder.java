/*
 * Copies the views of the order detail screen from an inflated layout into the matching fields of
 * a CustomerOrderDescActivity, and clears them again. bind runs once the layout is set and unbind
 * runs when the screen is destroyed. Between the two each field holds a live view. After unbind
 * each field is null, which the activity's request callback checks before writing text.
 */
package com.lantario.merchant.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.lantario.merchant.R;

// Generated code from Butter Knife. Do not modify!
public class CustomerOrderDescActivity$$ViewBinder<T extends com.lantario.merchant.activity.CustomerOrderDescActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every field here is looked up by id, failing with a message naming the field when the id is
   * absent, then cast to its declared type, failing the same way on a mismatch. Each of these ids
   * must therefore exist in the screen's layout with a compatible view type, or the screen fails
   * as soon as it is bound.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.popularizeBack, "field 'popularizeBack'");
    target.popularizeBack = finder.castView(view, R.id.popularizeBack, "field 'popularizeBack'");
    view = finder.findRequiredView(source, R.id.TVzc, "field 'TVzc'");
    target.TVzc = finder.castView(view, R.id.TVzc, "field 'TVzc'");
    view = finder.findRequiredView(source, R.id.RL1, "field 'RL1'");
    target.RL1 = finder.castView(view, R.id.RL1, "field 'RL1'");
    view = finder.findRequiredView(source, R.id.moneyTime, "field 'moneyTime'");
    target.moneyTime = finder.castView(view, R.id.moneyTime, "field 'moneyTime'");
    view = finder.findRequiredView(source, R.id.moneyTimeText, "field 'moneyTimeText'");
    target.moneyTimeText = finder.castView(view, R.id.moneyTimeText, "field 'moneyTimeText'");
    view = finder.findRequiredView(source, R.id.customerName, "field 'customerName'");
    target.customerName = finder.castView(view, R.id.customerName, "field 'customerName'");
    view = finder.findRequiredView(source, R.id.customerNameText, "field 'customerNameText'");
    target.customerNameText = finder.castView(view, R.id.customerNameText, "field 'customerNameText'");
    view = finder.findRequiredView(source, R.id.businessName, "field 'businessName'");
    target.businessName = finder.castView(view, R.id.businessName, "field 'businessName'");
    view = finder.findRequiredView(source, R.id.businessNameText, "field 'businessNameText'");
    target.businessNameText = finder.castView(view, R.id.businessNameText, "field 'businessNameText'");
    view = finder.findRequiredView(source, R.id.payedMoney, "field 'payedMoney'");
    target.payedMoney = finder.castView(view, R.id.payedMoney, "field 'payedMoney'");
    view = finder.findRequiredView(source, R.id.payedMoneyText, "field 'payedMoneyText'");
    target.payedMoneyText = finder.castView(view, R.id.payedMoneyText, "field 'payedMoneyText'");
    view = finder.findRequiredView(source, R.id.bindOtherMoney, "field 'bindOtherMoney'");
    target.bindOtherMoney = finder.castView(view, R.id.bindOtherMoney, "field 'bindOtherMoney'");
    view = finder.findRequiredView(source, R.id.bindOtherMoneyText, "field 'bindOtherMoneyText'");
    target.bindOtherMoneyText = finder.castView(view, R.id.bindOtherMoneyText, "field 'bindOtherMoneyText'");
    view = finder.findRequiredView(source, R.id.orderSn, "field 'orderSn'");
    target.orderSn = finder.castView(view, R.id.orderSn, "field 'orderSn'");
    view = finder.findRequiredView(source, R.id.orderSnText, "field 'orderSnText'");
    target.orderSnText = finder.castView(view, R.id.orderSnText, "field 'orderSnText'");
    view = finder.findRequiredView(source, R.id.projectGoodsText, "field 'projectGoodsText'");
    target.projectGoodsText = finder.castView(view, R.id.projectGoodsText, "field 'projectGoodsText'");
  }

  /**
   * Clears each field set in bind so the activity stops referencing the old views. A field added
   * to bind needs a matching line here, or it keeps its view after the screen is gone.
   */
  @Override public void unbind(T target) {
    target.popularizeBack = null;
    target.TVzc = null;
    target.RL1 = null;
    target.moneyTime = null;
    target.moneyTimeText = null;
    target.customerName = null;
    target.customerNameText = null;
    target.businessName = null;
    target.businessNameText = null;
    target.payedMoney = null;
    target.payedMoneyText = null;
    target.bindOtherMoney = null;
    target.bindOtherMoneyText = null;
    target.orderSn = null;
    target.orderSnText = null;
    target.projectGoodsText = null;
  }
}
