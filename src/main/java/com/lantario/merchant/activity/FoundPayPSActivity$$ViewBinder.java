/*
 * ButterKnife view binder for FoundPayPSActivity, run through ButterKnife.bind in its onCreate and
 * ButterKnife.unbind in its onDestroy. bind looks up each of fourteen layout ids in the source and
 * assigns the view, cast to the field's type, straight into the target's package-visible field.
 * unbind sets the same fourteen fields back to null.
 */
package com.lantario.merchant.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lantario.merchant.R;
import com.lantario.merchant.ui.NumberCodeTextView;

/**
 * @describe 找回支付密码
 */
public class FoundPayPSActivity$$ViewBinder<T extends FoundPayPSActivity>
        implements ButterKnife.ViewBinder<T> {

    /**
     * findRequiredView throws an exception naming the quoted field when an id is missing from the
     * layout, so every one of these views is mandatory; the string argument serves only that error
     * message. The one local view variable is reused for each lookup.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
        target.ivBack = finder.castView(view,R.id.iv_back,"field 'ivBack'");
        view = finder.findRequiredView(source, R.id.settingBack, "field 'settingBack'");
        target.settingBack = finder.castView(view,R.id.settingBack,"field 'settingBack'");
        view = finder.findRequiredView(source, R.id.regTitle, "field 'regTitle'");
        target.regTitle = finder.castView(view,R.id.regTitle,"field 'regTitle'");
        view = finder.findRequiredView(source, R.id.RL1, "field 'RL1'");
        target.RL1 = finder.castView(view,R.id.RL1,"field 'RL1'");
        view = finder.findRequiredView(source, R.id.payPsFoundEdit, "field 'payPsFoundEdit'");
        target.payPsFoundEdit = finder.castView(view,R.id.payPsFoundEdit,"field 'payPsFoundEdit'");
        view = finder.findRequiredView(source, R.id.examineUpdate, "field 'examineUpdate'");
        target.examineUpdate = finder.castView(view,R.id.examineUpdate,"field 'examineUpdate'");
        view = finder.findRequiredView(source, R.id.pictureNumCode, "field 'pictureNumCode'");
        target.pictureNumCode = finder.castView(view,R.id.pictureNumCode,"field 'pictureNumCode'");
        // The id numberCode feeds the field textNumberCode, so the id and field names differ here;
        // renaming either side must keep this pair matched.
        view = finder.findRequiredView(source, R.id.numberCode, "field 'textNumberCode'");
        target.textNumberCode = finder.castView(view,R.id.numberCode,"field 'textNumberCode'");
        view = finder.findRequiredView(source, R.id.changePassword_setting, "field 'changePasswordSetting'");
        target.changePasswordSetting = finder.castView(view,R.id.changePassword_setting,"field 'changePasswordSetting'");
        view = finder.findRequiredView(source, R.id.smsNumCode, "field 'smsNumCode'");
        target.smsNumCode = finder.castView(view,R.id.smsNumCode,"field 'smsNumCode'");
        view = finder.findRequiredView(source, R.id.foundPayPassword, "field 'foundPayPassword'");
        target.foundPayPassword = finder.castView(view,R.id.foundPayPassword,"field 'foundPayPassword'");
        view = finder.findRequiredView(source, R.id.OkBtn, "field 'OkBtn'");
        target.OkBtn = finder.castView(view,R.id.OkBtn,"field 'OkBtn'");
        view = finder.findRequiredView(source, R.id.RL2, "field 'RL2'");
        target.RL2 = finder.castView(view,R.id.RL2,"field 'RL2'");
        view = finder.findRequiredView(source, R.id.smsCodeBtn, "field 'smsCodeBtn'");
        target.smsCodeBtn = finder.castView(view,R.id.smsCodeBtn,"field 'smsCodeBtn'");
    }

    /**
     * Clearing each field drops the activity's references to its views; after this call, using any
     * of these fields in the target throws NullPointerException.
     */
    @Override
    public void unbind(T target) {
        target.ivBack = null;
        target.settingBack = null;
        target.regTitle = null;
        target.RL1 = null;
        target.payPsFoundEdit = null;
        target.examineUpdate = null;
        target.pictureNumCode = null;
        target.textNumberCode = null;
        target.changePasswordSetting = null;
        target.smsNumCode = null;
        target.foundPayPassword = null;
        target.OkBtn = null;
        target.RL2 = null;
        target.smsCodeBtn = null;
    }

}
