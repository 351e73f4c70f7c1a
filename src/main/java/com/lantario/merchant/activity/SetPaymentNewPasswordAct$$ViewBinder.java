/*
 * Fills SetPaymentNewPasswordAct's eight bound fields from a view source, and sets them back to
 * null on unbind.
 */
package com.lantario.merchant.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lantario.merchant.R;

public class SetPaymentNewPasswordAct$$ViewBinder<T extends SetPaymentNewPasswordAct> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the layout has no view with this id. The quoted field name is used
    // in that error message.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    // castView converts the found view to the field's declared type, reusing the same id and name
    // for its error.
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.settingBack, "field 'settingBack'");
    target.settingBack = finder.castView(view, R.id.settingBack, "field 'settingBack'");
    view = finder.findRequiredView(source, R.id.regTitle, "field 'regTitle'");
    target.regTitle = finder.castView(view, R.id.regTitle, "field 'regTitle'");
    view = finder.findRequiredView(source, R.id.RL1, "field 'RL1'");
    target.RL1 = finder.castView(view, R.id.RL1, "field 'RL1'");
    view = finder.findRequiredView(source, R.id.payPsEdit, "field 'payPsEdit'");
    target.payPsEdit = finder.castView(view, R.id.payPsEdit, "field 'payPsEdit'");
    view = finder.findRequiredView(source, R.id.examineUpdate, "field 'examineUpdate'");
    target.examineUpdate = finder.castView(view, R.id.examineUpdate, "field 'examineUpdate'");
    view = finder.findRequiredView(source, R.id.OkBtn, "field 'OkBtn'");
    target.OkBtn = finder.castView(view, R.id.OkBtn, "field 'OkBtn'");
    view = finder.findRequiredView(source, R.id.RL2, "field 'RL2'");
    target.RL2 = finder.castView(view, R.id.RL2, "field 'RL2'");
  }

  /**
   * Reached through ButterKnife.unbind in the activity's onDestroy. Setting the fields to null
   * stops the activity from holding on to its views.
   */
  @Override public void unbind(T target) {
    target.ivBack = null;
    target.settingBack = null;
    target.regTitle = null;
    target.RL1 = null;
    target.payPsEdit = null;
    target.examineUpdate = null;
    target.OkBtn = null;
    target.RL2 = null;
  }
}
