/*
 * Hosts two approval tabs, pending and approved, switched by a radio group, and shows a red badge
 * with the count of items awaiting approval. Both fragments are built once in initValues;
 * changeFragment hides the current one and adds or shows the chosen one, while curren and
 * currennum record which tab is showing. The category button opens CategoryActivity with the
 * current pid, and its result replaces pid and makes the visible fragment reload page 1. The count
 * is requested with pid in onCreate and again on each onResume.
 */
package com.jalneria.BPOCS.activity.tab;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalneria.BPOCS.R;
import com.jalneria.BPOCS.activity.BaseActivity;
import com.jalneria.BPOCS.activity.UPApplication;
import com.jalneria.BPOCS.activity.approval.CategoryActivity;
import com.jalneria.BPOCS.activity.approval.fragment.ApprovadFragment;
import com.jalneria.BPOCS.activity.approval.fragment.PendingApprovalFragment;
import com.jalneria.BPOCS.tools.ParamTools;
import com.jalneria.BPOCS.tools.Tools;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApprovalActivity extends BaseActivity {
    /**
     * Badge for the pending count; it is hidden when the count is zero or less.
     */
    @ViewInject(R.id.redtips00)
    private TextView redtips00;
    @ViewInject(R.id.pending_approval)
    private RadioButton pending_approval;// 待审批单据
    @ViewInject(R.id.approved)
    private RadioButton approved;// 已审批单据
    @ViewInject(R.id.radioGroup)
    private RadioGroup radioGroup;
    @ViewInject(R.id.line1)
    private View line1;
    @ViewInject(R.id.line2)
    private View line2;
    @ViewInject(R.id.viewContainer)
    private LinearLayout viewContainer;
    /**
     * Tab fragments: index 0 is pending and index 1 is approved, and currennum holds the matching
     * index as a string.
     */
    private Fragment[] fragment = null;
    /**
     * Fragment now shown; changeFragment hides it before showing another.
     */
    private Fragment curren;
    private FragmentManager manager;
    public LinearLayout category;
    /**
     * Category filter sent with the count request and passed to CategoryActivity; it stays "0"
     * until a category is chosen.
     */
    public String pid = "0";

    /**
     * Changes the pid that the next count request and the next category screen receive; it reloads
     * nothing by itself.
     */
    public void setPid(String pid) {
        this.pid = pid;
    }

    /**
     * "0" or "1" for the visible tab; onActivityResult uses it to pick the cast for curren, so it
     * must change together with curren.
     */
    private String currennum;

    protected void onCreate(Bundle savedInstanceState) {
        // the tabs are made anew below, so the fragments of a recreated screen are not restored
        super.onCreate(null);
        setContentView(R.layout.activity_approval);
        ViewUtils.inject(this);
        initValues();
        initTitle();
        Tools.setTranslucentStatus(this);
        UPApplication.getInstance().addActivity(this);

        // With onResume also calling it, the count request is queued twice on first launch.
        getUnApprovalNum();
        // The consumptioncategory view is made visible and used as this screen's category button.
        category = consumptioncategory;
        consumptioncategory.setVisibility(View.VISIBLE);
        title.setText("费用审批");

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    // 待审批单据
                    case R.id.pending_approval:
                        line1.setVisibility(View.VISIBLE);
                        line2.setVisibility(View.INVISIBLE);
                        changeFragment(fragment[0]);
                        // Set in the same case as the fragment switch, so onActivityResult casts
                        // curren to the pending fragment.
                        currennum = "0";
                        break;
                    // 已审批单据
                    case R.id.approved:
                        line1.setVisibility(View.INVISIBLE);
                        line2.setVisibility(View.VISIBLE);
                        changeFragment(fragment[1]);
                        currennum = "1";
                        break;
                    default:
                        break;
                }
            }
        });

        category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ApprovalActivity.this, CategoryActivity.class);
                intent.putExtra("pid", pid);
                // Request code 0 is the one onActivityResult handles.
                startActivityForResult(intent, 0);
            }
        });
    }

    /**
     * pid is read at call time, so after a category is chosen the next call sends the new value.
     */
    private void getUnApprovalNum() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", UPApplication.token);
        map.put("pid", pid);
        mQueue.add(ParamTools.packParam("/Approval/Get_Approval_Num", this, this, map));
    }

    @Override
    public void onResponse(String response, String url) {
        try {
            JSONObject json = new JSONObject(response);
            int code = json.optInt("Code");
            if (code == 0) {
                // Only the count reply is handled here; other URLs and any non-zero code are
                // ignored.
                if (url.contains("/Approval/Get_Approval_Num")) {
                    JSONObject jobj = json.getJSONObject("ResultData");
                    int approvalNum = jobj.optInt("ApprovalNum");
                    if (redtips00 != null) {
                        // e.g. a count of 0 hides the badge, and 3 shows "3".
                        if (approvalNum <= 0) {
                            redtips00.setVisibility(View.GONE);
                        } else {
                            redtips00.setVisibility(View.VISIBLE);
                            redtips00.setText(approvalNum + "");
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initValues() {
        manager = getSupportFragmentManager();
        // Both fragments are created up front but only the first is added; the second is added the
        // first time its tab is chosen.
        fragment = new Fragment[]{new PendingApprovalFragment(), new ApprovadFragment()};
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(R.id.viewContainer, fragment[0]);
        transaction.commit();
        curren = fragment[0];
        // Matches curren, so a category result that arrives before any tab change reloads the
        // pending list.
        currennum = "0";
    }

    private void changeFragment(Fragment fragment) {
        FragmentTransaction transaction = manager.beginTransaction();
        // A fragment is added only once; later switches hide and show it, so its loaded rows stay
        // in place.
        if (!fragment.isAdded()) {
            transaction.hide(curren).add(R.id.viewContainer, fragment).commit();
        } else {
            transaction.hide(curren).show(fragment).commit();
        }
        curren = fragment;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the badge each time the screen comes back to the foreground.
        getUnApprovalNum();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                switch (resultCode) {
                    case android.app.Activity.RESULT_OK:
                        if (data != null) {
                            // The category screen returns its choice in the "data" extra, which
                            // becomes the new pid.
                            pid = data.getExtras().getString("data");
                            if ("0".equals(currennum)) {
                                ((PendingApprovalFragment) curren).pageIndex = 1;
                                ((PendingApprovalFragment) curren).obtainData(pid);
                                // Only the pending tab refreshes the badge after a category
                                // change.
                                getUnApprovalNum();
                            }
                            if ("1".equals(currennum)) {
                                ((ApprovadFragment) curren).pageIndex = 1;
                                ((ApprovadFragment) curren).obtainData(pid);
                            }
                        }
                        break;
                }
                break;
        }
    }

}
