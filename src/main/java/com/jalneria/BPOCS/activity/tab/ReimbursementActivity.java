/*
 * Shows the personal reimbursement list under five status filters (all, not reimbursed, under
 * approval, approved, rejected), switching fragments in one container and underlining the checked
 * radio button. initValues creates all five fragments up front but adds only the first.
 * changeFragment adds each of the others on its first selection and afterwards only hides and
 * shows them, so each fragment keeps its state while the activity lives. curren tracks the visible
 * fragment and is updated on each switch.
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
import com.jalneria.BPOCS.activity.reimbursement.fragment.AllReimFragment;
import com.jalneria.BPOCS.activity.reimbursement.fragment.ApprovadReimFragment;
import com.jalneria.BPOCS.activity.reimbursement.fragment.ApprovalingReimFragment;
import com.jalneria.BPOCS.activity.reimbursement.fragment.NoReimFragment;
import com.jalneria.BPOCS.activity.reimbursement.fragment.RejectFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 个人报销activity
 *
 */
public class ReimbursementActivity extends FragmentActivity {
	// 定义所有radiobutton
	@ViewInject(R.id.radioGroup)
	private RadioGroup radioGroup;

	@ViewInject(R.id.all)
	private RadioButton all;
	@ViewInject(R.id.noReimbursement)
	private RadioButton noReimbursement;
	@ViewInject(R.id.approvaling)
	private RadioButton approvaling;
	@ViewInject(R.id.approved)
	private RadioButton approved;
	@ViewInject(R.id.reject)
	private RadioButton reject;
	
	//定义所有下划线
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
	 * Index order matches the radio buttons in the listener: 0 all, 1 not reimbursed, 2 under
	 * approval, 3 approved, 4 rejected.
	 */
	private Fragment[] fragment = null;
	private FragmentManager manager;
	/**
	 * The fragment currently shown, which the next changeFragment call hides; it starts as
	 * fragment[0].
	 */
	private Fragment curren;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// the tabs are made anew below, so the fragments of a recreated screen are not restored
		super.onCreate(null);
		setContentView(R.layout.activity_reimbursement);
		//xUtils中导入注解
		ViewUtils.inject(this);
		initValues();//加载fragment
		//控件监听
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each case shows its own underline, hides the other four and switches the
				// fragment. For example, checking "approved" shows line4 and displays fragment[3].
				switch (checkedId) {
				case R.id.all:
					line1.setVisibility(View.VISIBLE);
					line2.setVisibility(View.INVISIBLE);
					line3.setVisibility(View.INVISIBLE);
					line4.setVisibility(View.INVISIBLE);
					line5.setVisibility(View.INVISIBLE);
					changeFragment(fragment[0]);
					break;
				case R.id.noReimbursement:
					line1.setVisibility(View.INVISIBLE);
					line2.setVisibility(View.VISIBLE);
					line3.setVisibility(View.INVISIBLE);
					line4.setVisibility(View.INVISIBLE);
					line5.setVisibility(View.INVISIBLE);
					changeFragment(fragment[1]);
					break;
				case R.id.approvaling:
					line1.setVisibility(View.INVISIBLE);
					line2.setVisibility(View.INVISIBLE);
					line3.setVisibility(View.VISIBLE);
					line4.setVisibility(View.INVISIBLE);
					line5.setVisibility(View.INVISIBLE);
					changeFragment(fragment[2]);
					break;
				case R.id.approved:
					line1.setVisibility(View.INVISIBLE);
					line2.setVisibility(View.INVISIBLE);
					line3.setVisibility(View.INVISIBLE);
					line4.setVisibility(View.VISIBLE);
					line5.setVisibility(View.INVISIBLE);
					changeFragment(fragment[3]);
					break;
				case R.id.reject:
					line1.setVisibility(View.INVISIBLE);
					line2.setVisibility(View.INVISIBLE);
					line3.setVisibility(View.INVISIBLE);
					line4.setVisibility(View.INVISIBLE);
					line5.setVisibility(View.VISIBLE);
					changeFragment(fragment[4]);
					break;
				default:
					break;
				}
			}
		});
	}
	
	private void initValues() {
		manager = getSupportFragmentManager();
		fragment = new Fragment[] { 
				new AllReimFragment(), 
				new NoReimFragment(),
				new ApprovalingReimFragment(),
				new ApprovadReimFragment(),
				new RejectFragment()
				};
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.add(R.id.viewContainer, fragment[0]);
		transaction.commit();
		curren = fragment[0];
	}
	
	/**
	 * 
	 * @param f 需要加载显示的fragment
	 */
	private void changeFragment(Fragment f) {
		// Hides the current fragment, then either adds f on its first visit or shows the
		// already-added instance, all in one commit.
		FragmentTransaction transaction = manager.beginTransaction();
		if (!f.isAdded()) {
			transaction.hide(curren).add(R.id.viewContainer, f).commit();
		} else {
			transaction.hide(curren).show(f).commit();
		}
		// Recorded after the commit call so the next switch hides this fragment.
		curren = f;
	}
}
