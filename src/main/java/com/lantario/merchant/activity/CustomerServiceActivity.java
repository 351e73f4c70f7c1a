/*
 * Lets the merchant view and change the customer-service phone number. onCreate binds the views,
 * wires the back and save buttons, then fetches the current number for the stored userid and puts
 * it in the edit field. Save trims the input and rejects it with a toast if it is empty or fails
 * the ValidatePatternManager bothPhone check. Otherwise it POSTs userid and phone and closes the
 * screen on a "0" reply. Both requests go through RequestHttpAPI and show the loading dialog until
 * their callback runs.
 */
package com.lantario.merchant.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lantario.merchant.R;
import com.lantario.merchant.http_manager.RequestHttpAPI;
import com.lantario.merchant.manager.ValidatePatternManager;
import com.lantario.merchant.utils.CProgressDialog;
import com.lantario.merchant.utils.PublicStaticData;

public class CustomerServiceActivity extends Activity {

    @Bind(R.id.settingNicknameBack)
    RelativeLayout settingNicknameBack;
    @Bind(R.id.settingNickname)
    TextView settingNickname;
    @Bind(R.id.RL1)
    RelativeLayout RL1;
    @Bind(R.id.edCustomerServicePhone)
    EditText edCustomerServicePhone;
    @Bind(R.id.settingSaveCommit)
    Button settingSaveCommit;

    private CProgressDialog mDialog;
    /**
     * Holds the trimmed input read on the most recent save.
     */
    private String phoneTel;

    // method get-----into loading dialog
    private void setShowLoadDialog() {
        mDialog = new CProgressDialog(this);
        mDialog.loadDialog();
    }

    // method get-----dismiss loading dialog.
    private void setDismissLoadDialog() {
        if (mDialog != null) {
            mDialog.removeDialog();
        }
    }

    /**
     * Starts this screen with no extras, since everything it needs comes from shared preferences.
     */
    public static void startIntentAct(Activity act) {
        act.startActivity(new Intent(act, CustomerServiceActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customerservice);
        ButterKnife.bind(this);
        initSetOnViews();
        // The current number is fetched once, when the screen is created. Views are already bound,
        // so the callback can write to the field.
        doJobRequestCustomServicePhone();
    }

    private void initSetOnViews() {
        settingNicknameBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        settingSaveCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doJobRequestModifyPhone();
            }
        });

    }

    /**
     * 获取客服号码
     */
    private void doJobRequestCustomServicePhone() {
        setShowLoadDialog();
        final String requestAddress = "https://www.merchant-api.example/index.php/Api/Businesscustomer/nowphone";
        final RequestParams params = new RequestParams();
        // Sends an empty userid if none is stored.
        params.addBodyParameter("userid",
                PublicStaticData.SHARED_PREFERENCES.getString("userid", ""));

        new RequestHttpAPI().optManager(params).sendHttpRequest(requestAddress,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        System.out.println(responseInfo.result);
                        setDismissLoadDialog();

                        // A null body, an empty body and the literal text null all count as no
                        // number set, and the field is cleared.
                        if (responseInfo.result != null && !responseInfo.result.equals("")
                                && !responseInfo.result.equals("null")) {
                            // Removes every double quote, so a body of "12345" written as a JSON
                            // string becomes 12345.
                            String phone = responseInfo.result.replaceAll("\"", "");
                            edCustomerServicePhone.setText(phone);
                        } else {
                            edCustomerServicePhone.setText("");
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        System.out.println(msg);
                        setDismissLoadDialog();
                    }
                });
    }

    /**
     * 更新客服手机号
     */
    private void doJobRequestModifyPhone() {
        phoneTel = edCustomerServicePhone.getText().toString().trim();
        // Because the text is trimmed first, input made only of spaces counts as empty.
        if (phoneTel != null && !phoneTel.equals("")) {
            if (!ValidatePatternManager.validAsPhoneNum(
                    ValidatePatternManager.PhoneNumberType.bothPhone, phoneTel)) {
                Toast.makeText(this, "客服号码有误，请重新输入", Toast.LENGTH_SHORT).show();
                // A number that fails the check is cleared so the user has to type it again.
                edCustomerServicePhone.setText("");
            } else {
                setShowLoadDialog();
                String requestAddress = "https://www.merchant-api.example/index.php/Api/Businesscustomer/updatephone";
                RequestParams params = new RequestParams();
                params.addBodyParameter("userid",
                        PublicStaticData.SHARED_PREFERENCES.getString("userid", ""));
                params.addBodyParameter("phone", phoneTel);

                new RequestHttpAPI().optManager(params).sendHttpRequest(requestAddress,
                        new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                System.out.println(responseInfo.result);
                                setDismissLoadDialog();
                                // Only the exact body "0" counts as success. Any other reply shows
                                // the error toast and clears the field.
                                if (responseInfo.result.equals("0")) {
                                    Toast.makeText(CustomerServiceActivity.this, "客服号码修正成功",
                                            Toast.LENGTH_SHORT).show();
                                    // Closes the screen once the server has accepted the new
                                    // number.
                                    finish();
                                } else {
                                    Toast.makeText(CustomerServiceActivity.this, "客服号码修正有误，请稍后重试",
                                            Toast.LENGTH_SHORT).show();
                                    edCustomerServicePhone.setText("");
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                System.out.println(msg);
                                setDismissLoadDialog();
                            }
                        });
            }
        } else {
            // Empty input only shows a toast, and no request is sent.
            Toast.makeText(this, "客服号码未填写", Toast.LENGTH_SHORT).show();
        }

    }
}
