/*
 * Connects each view field of CustomerOrderListActivity to the view with the same id in the given
 * source, and later releases them. bind looks up fourteen ids through the Finder and stores each
 * view in its field on the target, casting it to the field's type; unbind sets the same fourteen
 * fields back to null so the activity keeps no view references.
 */
package com.lantario.merchant.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lantario.merchant.R;

public class CustomerOrderListActivity$$ViewBinder<T extends CustomerOrderListActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * findRequiredView fails with the quoted field description if the id is missing from the source.
   * castView fails the same way if the view is not of the field's declared type, so layout and
   * field types must match.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each found view is stored in its target field before
    // the next lookup replaces it.
    View view;
    view = finder.findRequiredView(source, R.id.popularizeBack, "field 'popularizeBack'");
    target.popularizeBack = finder.castView(view, R.id.popularizeBack, "field 'popularizeBack'");
    view = finder.findRequiredView(source, R.id.TVzc, "field 'TVzc'");
    target.TVzc = finder.castView(view, R.id.TVzc, "field 'TVzc'");
    view = finder.findRequiredView(source, R.id.RL1, "field 'RL1'");
    target.RL1 = finder.castView(view, R.id.RL1, "field 'RL1'");
    view = finder.findRequiredView(source, R.id.lv_popularizeList, "field 'lvPopularizeList'");
    target.lvPopularizeList = finder.castView(view, R.id.lv_popularizeList, "field 'lvPopularizeList'");
    view = finder.findRequiredView(source, R.id.SumMemberNumbers, "field 'SumMemberNumbers'");
    target.SumMemberNumbers = finder.castView(view, R.id.SumMemberNumbers, "field 'SumMemberNumbers'");
    view = finder.findRequiredView(source, R.id.SumIncomeNumUnit, "field 'SumIncomeNumUnit'");
    target.SumIncomeNumUnit = finder.castView(view, R.id.SumIncomeNumUnit, "field 'SumIncomeNumUnit'");
    view = finder.findRequiredView(source, R.id.customerTotalCount, "field 'customerTotalCount'");
    target.customerTotalCount = finder.castView(view, R.id.customerTotalCount, "field 'customerTotalCount'");
    view = finder.findRequiredView(source, R.id.SumIncome, "field 'SumIncome'");
    target.SumIncome = finder.castView(view, R.id.SumIncome, "field 'SumIncome'");
    view = finder.findRequiredView(source, R.id.SumBalanceUnit, "field 'SumBalanceUnit'");
    target.SumBalanceUnit = finder.castView(view, R.id.SumBalanceUnit, "field 'SumBalanceUnit'");
    view = finder.findRequiredView(source, R.id.SumBalanceNumber, "field 'SumBalanceNumber'");
    target.SumBalanceNumber = finder.castView(view, R.id.SumBalanceNumber, "field 'SumBalanceNumber'");
    view = finder.findRequiredView(source, R.id.SumIncomeLayout, "field 'SumIncomeLayout'");
    target.SumIncomeLayout = finder.castView(view, R.id.SumIncomeLayout, "field 'SumIncomeLayout'");
    view = finder.findRequiredView(source, R.id.SumBalance, "field 'SumBalance'");
    target.SumBalance = finder.castView(view, R.id.SumBalance, "field 'SumBalance'");
    view = finder.findRequiredView(source, R.id.customManagerLinear, "field 'customManagerLinear'");
    target.customManagerLinear = finder.castView(view, R.id.customManagerLinear, "field 'customManagerLinear'");
    // customManagerLine is declared as a plain View, so the found view is stored directly with no
    // cast.
    view = finder.findRequiredView(source, R.id.customManagerLine, "field 'customManagerLine'");
    target.customManagerLine = view;
  }

  /**
   * After this runs, every bound field is null. Callbacks that finish after the activity is
   * destroyed must check for this, as onSuccess in the activity does with lvPopularizeList.
   */
  @Override public void unbind(T target) {
    target.popularizeBack = null;
    target.TVzc = null;
    target.RL1 = null;
    target.lvPopularizeList = null;
    target.SumMemberNumbers = null;
    target.SumIncomeNumUnit = null;
    target.customerTotalCount = null;
    target.SumIncome = null;
    target.SumBalanceUnit = null;
    target.SumBalanceNumber = null;
    target.SumIncomeLayout = null;
    target.SumBalance = null;
    target.customManagerLinear = null;
    target.customManagerLine = null;
  }
}
