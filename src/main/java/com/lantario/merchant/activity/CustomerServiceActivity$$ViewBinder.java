/*
 * Links the five view fields of CustomerServiceActivity to their views. bind finds each required
 * id through the Finder and casts it to the field's type. It fails with the quoted field name if a
 * view is missing or has the wrong type. unbind sets the same five fields back to null.
 */
package com.lantario.merchant.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lantario.merchant.R;

public class CustomerServiceActivity$$ViewBinder<T extends CustomerServiceActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.settingNicknameBack, "field 'settingNicknameBack'");
    target.settingNicknameBack = finder.castView(view, R.id.settingNicknameBack, "field 'settingNicknameBack'");
    view = finder.findRequiredView(source, R.id.settingNickname, "field 'settingNickname'");
    target.settingNickname = finder.castView(view, R.id.settingNickname, "field 'settingNickname'");
    view = finder.findRequiredView(source, R.id.RL1, "field 'RL1'");
    target.RL1 = finder.castView(view, R.id.RL1, "field 'RL1'");
    view = finder.findRequiredView(source, R.id.edCustomerServicePhone, "field 'edCustomerServicePhone'");
    target.edCustomerServicePhone = finder.castView(view, R.id.edCustomerServicePhone, "field 'edCustomerServicePhone'");
    view = finder.findRequiredView(source, R.id.settingSaveCommit, "field 'settingSaveCommit'");
    target.settingSaveCommit = finder.castView(view, R.id.settingSaveCommit, "field 'settingSaveCommit'");
  }

  /**
   * Once this runs, these fields are null, and code in the activity that still touches them will
   * get null.
   */
  @Override public void unbind(T target) {
    target.settingNicknameBack = null;
    target.settingNickname = null;
    target.RL1 = null;
    target.edCustomerServicePhone = null;
    target.settingSaveCommit = null;
  }
}
