/*
 * Hosts five loan tabs, all, not borrowed, in approval, approved and rejected, shown one at a time
 * in viewContainer. initValues builds all five fragments and adds only the first. It then wires
 * the radio group, whose cases show one underline out of line1 to line5 and pass the matching
 * fragment to changeFragment. changeFragment adds a fragment on its first visit and afterwards
 * only hides the current one and shows the chosen one, so each list keeps its state across
 * switches.
 */
package com.jalneria.BPOCS.activity.tab;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jalneria.BPOCS.R;
import com.jalneria.BPOCS.activity.loan.fragment.AllLoanFragment;
import com.jalneria.BPOCS.activity.loan.fragment.ApprovadLoanFragment;
import com.jalneria.BPOCS.activity.loan.fragment.ApprovalingLoanFragment;
import com.jalneria.BPOCS.activity.loan.fragment.NoLoanFragment;
import com.jalneria.BPOCS.activity.loan.fragment.RejectLoanFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class LoanActivity extends FragmentActivity {
    @ViewInject(R.id.all)
    private RadioButton all;// 全部
    /**
     * This button has the noReimbursement id but is the not-borrowed tab, and it selects fragment
     * 1.
     */
    @ViewInject(R.id.noReimbursement)
    private RadioButton noReimbursement;// 未借款
    @ViewInject(R.id.approvaling)
    private RadioButton approvaling;// 审批中
    @ViewInject(R.id.approved)
    private RadioButton approved;// 已审批
    @ViewInject(R.id.reject)
    private RadioButton reject;// 已驳回
    @ViewInject(R.id.radioGroup)
    private RadioGroup radioGroup;
    @ViewInject(R.id.line1)
    private View line1;
    @ViewInject(R.id.line2)
    private View line2;
    @ViewInject(R.id.line3)
    private View line3;
    @ViewInject(R.id.line4)
    private View line4;
    @ViewInject(R.id.line5)
    private View line5;
    @ViewInject(R.id.viewContainer)
    private LinearLayout viewContainer;
    /**
     * Index order is 0 all, 1 not borrowed, 2 in approval, 3 approved, 4 rejected; each case below
     * picks a fragment by index, so any reorder here must be matched there.
     */
    private Fragment[] fragment = null;
    /**
     * The fragment now visible, set to fragment 0 at start; changeFragment hides it before the
     * next one appears.
     */
    private Fragment curren;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // the tabs are made anew below, so the fragments of a recreated screen are not restored
        super.onCreate(null);
        setContentView(R.layout.activity_loan);
        ViewUtils.inject(this);
        // The tab listener is also set inside initValues, after the fragments exist.
        initValues();
    }

    /**
     * Assigned at the start of initValues, before any transaction uses it.
     */
    private FragmentManager manager;

    private void initValues() {
        manager = getSupportFragmentManager();
        fragment = new Fragment[]{new AllLoanFragment(), new NoLoanFragment(),
                new ApprovalingLoanFragment(), new ApprovadLoanFragment(),
                new RejectLoanFragment()};
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(R.id.viewContainer, fragment[0]);
        transaction.commit();
        curren = fragment[0];

        // Set after fragment and curren are ready, since every case passes an entry of fragment to
        // changeFragment, which hides curren.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The cases are not in tab order; each maps its button to an index, e.g.
                // R.id.approved to 3 and R.id.reject to 4.
                switch (checkedId) {
                    // 已审批
                    case R.id.approved:
                        // Each case makes only the underline of its own tab visible and hides the
                        // other four.
                        line1.setVisibility(View.INVISIBLE);
                        line2.setVisibility(View.INVISIBLE);
                        line3.setVisibility(View.INVISIBLE);
                        line4.setVisibility(View.VISIBLE);
                        line5.setVisibility(View.INVISIBLE);
                        changeFragment(fragment[3]);
                        break;
                    // 已驳回
                    case R.id.reject:
                        line1.setVisibility(View.INVISIBLE);
                        line2.setVisibility(View.INVISIBLE);
                        line3.setVisibility(View.INVISIBLE);
                        line4.setVisibility(View.INVISIBLE);
                        line5.setVisibility(View.VISIBLE);
                        changeFragment(fragment[4]);
                        break;
                    // 全部
                    case R.id.all:
                        line1.setVisibility(View.VISIBLE);
                        line2.setVisibility(View.INVISIBLE);
                        line3.setVisibility(View.INVISIBLE);
                        line4.setVisibility(View.INVISIBLE);
                        line5.setVisibility(View.INVISIBLE);
                        changeFragment(fragment[0]);
                        break;
                    // 未借款
                    case R.id.noReimbursement:
                        line1.setVisibility(View.INVISIBLE);
                        line2.setVisibility(View.VISIBLE);
                        line3.setVisibility(View.INVISIBLE);
                        line4.setVisibility(View.INVISIBLE);
                        line5.setVisibility(View.INVISIBLE);
                        changeFragment(fragment[1]);
                        break;
                    // 审批中
                    case R.id.approvaling:
                        line1.setVisibility(View.INVISIBLE);
                        line2.setVisibility(View.INVISIBLE);
                        line3.setVisibility(View.VISIBLE);
                        line4.setVisibility(View.INVISIBLE);
                        line5.setVisibility(View.INVISIBLE);
                        changeFragment(fragment[2]);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void changeFragment(Fragment fragment) {
        FragmentTransaction transaction = manager.beginTransaction();
        // On a fragment's first visit it is added to the container; later visits only show it, so
        // a list loaded earlier is not rebuilt.
        if (!fragment.isAdded()) {
            transaction.hide(curren).add(R.id.viewContainer, fragment).commit();
        } else {
            transaction.hide(curren).show(fragment).commit();
        }
        // Updated on every switch, so the next call hides the right fragment.
        curren = fragment;
    }
}
