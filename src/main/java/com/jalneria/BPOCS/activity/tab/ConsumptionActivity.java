/*
 * Hosts three consumption tabs, all, not reimbursed and personal, shown one at a time in
 * viewContainer. A radio group drives the switch: each choice shows the underline for its tab,
 * hides the other two and passes the matching fragment to changeFragment. Fragments are built once
 * in initValues, and only the first is added at start. The others are added the first time they
 * are chosen and afterwards are only hidden or shown.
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
import com.jalneria.BPOCS.activity.consumption.fragment.AllFragment;
import com.jalneria.BPOCS.activity.consumption.fragment.NoReimbursementFragment;
import com.jalneria.BPOCS.activity.consumption.fragment.PersonalConsumptionFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ConsumptionActivity extends FragmentActivity {
    @ViewInject(R.id.all)
    private RadioButton all;// 全部
    @ViewInject(R.id.noReimbursement)
    private RadioButton noReimbursement;// 未报销
    @ViewInject(R.id.personalConsumption)
    private RadioButton personalConsumption;// 个人消费
    @ViewInject(R.id.radioGroup)
    private RadioGroup radioGroup;
    @ViewInject(R.id.line1)
    private View line1;
    @ViewInject(R.id.line2)
    private View line2;
    @ViewInject(R.id.line3)
    private View line3;
    @ViewInject(R.id.viewContainer)
    private LinearLayout viewContainer;
    /**
     * Index order 0 all, 1 not reimbursed, 2 personal must match the cases in the listener.
     */
    private Fragment[] fragment = null;
    /**
     * The fragment now visible; changeFragment hides it before the next one appears.
     */
    private Fragment curren;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // the tabs are made anew below, so the fragments of a recreated screen are not restored
        super.onCreate(null);
        setContentView(R.layout.activity_consumption);
        ViewUtils.inject(this);
        // Runs before the listener is set, because the listener indexes fragment and
        // changeFragment needs manager and curren.
        initValues();
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    // 全部
                    case R.id.all:
                        // line1 to line3 underline the chosen tab, and exactly one of them is
                        // visible after each case.
                        line1.setVisibility(View.VISIBLE);
                        line2.setVisibility(View.INVISIBLE);
                        line3.setVisibility(View.INVISIBLE);
                        changeFragment(fragment[0]);
                        break;
                    // 未报销
                    case R.id.noReimbursement:
                        line1.setVisibility(View.INVISIBLE);
                        line2.setVisibility(View.VISIBLE);
                        line3.setVisibility(View.INVISIBLE);
                        changeFragment(fragment[1]);
                        break;
                    // 个人消费
                    case R.id.personalConsumption:
                        line1.setVisibility(View.INVISIBLE);
                        line2.setVisibility(View.INVISIBLE);
                        line3.setVisibility(View.VISIBLE);
                        changeFragment(fragment[2]);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Assigned in initValues, which runs in onCreate before any tab change uses it.
     */
    private FragmentManager manager;

    private void initValues() {
        manager = getSupportFragmentManager();
        fragment = new Fragment[]{new AllFragment(), new NoReimbursementFragment(),
                new PersonalConsumptionFragment()};
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(R.id.viewContainer, fragment[0]);
        transaction.commit();
        curren = fragment[0];
    }

    private void changeFragment(Fragment fragment) {
        FragmentTransaction transaction = manager.beginTransaction();
        // On a fragment's first visit it is added; later visits show the existing one, so its
        // state is kept between switches.
        if (!fragment.isAdded()) {
            transaction.hide(curren).add(R.id.viewContainer, fragment).commit();
        } else {
            transaction.hide(curren).show(fragment).commit();
        }
        // Updated on every switch, so the next call hides the right fragment.
        curren = fragment;
    }
}
