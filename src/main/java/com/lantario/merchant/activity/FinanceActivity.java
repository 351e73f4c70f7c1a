/*
 * Financial management menu screen: onCreate inflates activity_finance and makes this activity the
 * click listener for four rows, and onClick dispatches on the clicked view's id. Three rows open
 * the balance, withdrawal record and expense calendar screens through explicit intents, and the
 * back row closes this screen.
 */
package com.lantario.merchant.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.lantario.merchant.R;

/**
 * 财务管理界面
 */
public class FinanceActivity extends Activity implements View.OnClickListener {
	private RelativeLayout finance_balance;
	private RelativeLayout finance_withdrawRecord;
	private RelativeLayout finance_ExpenseCalendar;
	private RelativeLayout financeBack;

	/**
	 * Each findViewById result is cast and used at once, so the layout must contain all four ids
	 * as RelativeLayouts or onCreate fails.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_finance);
		finance_balance = (RelativeLayout) findViewById(R.id.finance_balance);
		finance_balance.setOnClickListener(this);

		finance_withdrawRecord = (RelativeLayout) findViewById(R.id.finance_withdrawRecord);
		finance_withdrawRecord.setOnClickListener(this);

		finance_ExpenseCalendar = (RelativeLayout) findViewById(R.id.finance_ExpenseCalendar);
		finance_ExpenseCalendar.setOnClickListener(this);

		financeBack = (RelativeLayout) findViewById(R.id.financeBack);
		financeBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intentBalance;
		Intent intentWithdrawRecord;
		Intent intentExpenseCalendar;
		// Only these four views get this listener; the back case calls finish() and then reaches
		// the default case's break, so nothing else runs.
		switch (v.getId()) {
		case R.id.finance_balance:
			intentBalance = new Intent();
			intentBalance.setClass(FinanceActivity.this, AccountBalanceActivity.class);
			startActivity(intentBalance);
			break;

		case R.id.finance_withdrawRecord:
			intentWithdrawRecord = new Intent();
			intentWithdrawRecord.setClass(FinanceActivity.this, WithdrawRecordAcitvity.class);
			startActivity(intentWithdrawRecord);
			break;

		case R.id.finance_ExpenseCalendar:
			intentExpenseCalendar = new Intent();
			intentExpenseCalendar.setClass(FinanceActivity.this, ExpenseCalendarActivity.class);
			startActivity(intentExpenseCalendar);
			break;
			
		case R.id.financeBack:
			finish();

		default:
			break;
		}
	}

}
