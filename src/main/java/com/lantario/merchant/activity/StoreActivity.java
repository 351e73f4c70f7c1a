/*
 * Serves as the store menu screen, sending each tap to another screen. onCreate calls view, which
 * looks up the rows, and then listener, which registers this activity as the click handler for
 * each of them; that order matters because listener would hit null fields if it ran first. onClick
 * switches on the view id to finish the screen or start the profile-edit, photo, evaluation or
 * customer-service screen.
 */
package com.lantario.merchant.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lantario.merchant.R;

/**
 * 店铺
 */
public class StoreActivity extends Activity implements View.OnClickListener {

    private RelativeLayout storeBack, rl_customerService;
    private ImageView ivStoreModificationSkip;
    /**
     * Kept as plain View because only click handling is needed on these rows.
     */
    private View rlStorePhoto, rlStoreModification, rlStoreUserEvaluation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);
        view();
        listener();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.storeBack://返回
                finish();
                break;
            // The edit icon and the edit row share one case, so tapping either opens
            // DataCompileActivity.
            case R.id.iv_store_modification_skip:
            case R.id.rl_store_modification://资料编辑
                Intent intent1 = new Intent(StoreActivity.this, DataCompileActivity.class);
                startActivity(intent1);
                break;
            case R.id.rl_store_photo://相册
                Intent intent2 = new Intent(StoreActivity.this, PhopoActivity.class);
                startActivity(intent2);
                break;
            case R.id.rl_store_user_evaluation://用户评价
                Intent intent3 = new Intent(StoreActivity.this, UserEvaluationActivity.class);
                startActivity(intent3);
                break;

            case R.id.rl_customerService://客服
                // Customer service is opened through that activity's own static start helper
                // rather than a local Intent.
                CustomerServiceActivity.startIntentAct(this);
                break;
            default:
                break;
        }
    }

    private void listener() {
        storeBack.setOnClickListener(this);
        ivStoreModificationSkip.setOnClickListener(this);
        rlStorePhoto.setOnClickListener(this);
        rlStoreModification.setOnClickListener(this);
        rlStoreUserEvaluation.setOnClickListener(this);
        rl_customerService.setOnClickListener(this);
    }

    private void view() {
        storeBack = (RelativeLayout) findViewById(R.id.storeBack);
        ivStoreModificationSkip = (ImageView) findViewById(R.id.iv_store_modification_skip);
        rlStorePhoto = findViewById(R.id.rl_store_photo);
        rlStoreModification = findViewById(R.id.rl_store_modification);
        rlStoreUserEvaluation = findViewById(R.id.rl_store_user_evaluation);
        rl_customerService = (RelativeLayout) findViewById(R.id.rl_customerService);
    }
}
