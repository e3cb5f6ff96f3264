/*
 * Shows the approval forms fetched with isApproved "0", paged 15 at a time from
 * /Approval/Get_Approval_List. obtainData sends the current pageIndex, and onResponse moves it
 * forward on each Code 0 reply, replacing rows on the first page and appending later ones.
 * Pull-down and the empty tip reload page 1 with the host ApprovalActivity's pid, and pull-up
 * fetches the next page with that pid. The success broadcast reloads page 1 with pid "0". Rows
 * open a detail screen chosen by PID and marked isApproved 0.
 */
package com.jalneria.BPOCS.activity.approval.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalneria.BPOCS.R;
import com.jalneria.BPOCS.activity.UPApplication;
import com.jalneria.BPOCS.activity.approval.ApprovadDetailsActivity;
import com.jalneria.BPOCS.activity.approval.LoanApprovadActivity;
import com.jalneria.BPOCS.activity.fragment.BaseFragment;
import com.jalneria.BPOCS.activity.tab.ApprovalActivity;
import com.jalneria.BPOCS.adapter.ApprovalAdapter;
import com.jalneria.BPOCS.bean.ApprovalBean;
import com.jalneria.BPOCS.model.ParseModel;
import com.jalneria.BPOCS.tools.ParamTools;
import com.jalneria.BPOCS.tools.Tools;
import com.jalneria.BPOCS.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PendingApprovalFragment extends BaseFragment {

    private View view;
    private ListView reimListView;
    private ApprovalAdapter adapter;
    /**
     * Next page to request, counted from 1. It is public, and obtainData uses whatever value it
     * holds, so reset it to 1 before a fresh load.
     */
    public int pageIndex = 1;
    /**
     * Sent as pageSize on every request and not changed here.
     */
    private int pageSize = 15;
    private PullToRefreshView pullRefresh;
    private TextView tips;
    /**
     * Host activity kept from onAttach. It serves as the Context for the adapter, the intents, the
     * receiver and the error handling.
     */
    private Activity mActivity;

    private LinearLayout approvalCategory;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.jalneria.bpocs.approval.success");
        // Each attach registers a new receiver. An "com.jalneria.bpocs.approval.success" broadcast
        // restarts from page 1 with pid "0".
        mActivity.registerReceiver(receiver = new ApprovadFragmentReceiver(), filter);

        // The cast requires the host to be ApprovalActivity, and the fragment holds a reference to
        // that activity's category layout.
        approvalCategory = ((ApprovalActivity) activity).category;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fagment_all_reim, container, false);
        // The order matters: initValues needs reimListView, and its reply touches tips and
        // pullRefresh, all of which initViews looks up.
        initViews();
        initValues();
        return view;
    }

    private void initViews() {
        reimListView = (ListView) view.findViewById(R.id.reimListView);
        pullRefresh = (PullToRefreshView) view.findViewById(R.id.pullRefresh);
        tips = (TextView) view.findViewById(R.id.tips);
        tips.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unlike the first load, tapping the tip reloads page 1 with the host's current
                // pid and shows the loading indicator until the reply arrives.
                pageIndex = 1;
                obtainData(((ApprovalActivity) getActivity()).pid);
                loading();
            }
        });
        reimListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The row is looked up by position in the adapter's data set. PID 1 opens
                // LoanApprovadActivity, PID 2 opens ApprovadDetailsActivity, and other PIDs are
                // ignored; both screens receive the bean and isApproved 0.
                List<ApprovalBean> list = adapter.getDataSet();
                ApprovalBean approvalBean = list.get(position);
                if (approvalBean.getPID() == 1) {
                    Intent intent = new Intent(
                            mActivity,
                            LoanApprovadActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ApprovalBean",
                            list.get(position));
                    bundle.putInt("isApproved", 0);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                if (approvalBean.getPID() == 2) {
                    Intent intent = new Intent(
                            mActivity,
                            ApprovadDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ApprovalBean",
                            list.get(position));
                    bundle.putInt("isApproved", 0);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }

        });
        pullRefresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                pageIndex = 1;
                // Pull-down restarts at page 1, filtered by the pid the host activity currently
                // holds.
                obtainData(((ApprovalActivity) getActivity()).pid);
            }
        });
        pullRefresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // pageIndex is not reset here, so this requests the page after the last successful
                // one, e.g. page 2 right after the first load.
                obtainData(((ApprovalActivity) getActivity()).pid);
            }
        });
    }

    private void initValues() {
        adapter = new ApprovalAdapter(mActivity, new ArrayList<ApprovalBean>(),
                false);
        reimListView.setAdapter(adapter);
        pageIndex = 1;
        // The first load always requests page 1 with pid "0".
        obtainData("0");
        loading();
    }

    public void obtainData(String pid) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("pageIndex", pageIndex + "");
        map.put("isApproved", "0");
        map.put("pid", pid);
        map.put("pageSize", pageSize + "");
        map.put("token", UPApplication.token);
        // Values are sent as strings, e.g. isApproved "0" and pageSize "15". The fragment fills
        // both callback arguments, and the result is handled in onResponse.
        mQueue.add(ParamTools.packParam("/Approval/Get_Approval_List", this, this, map));
    }

    @Override
    public void onResponse(String response, String url) {
        // The loading indicator is closed before the reply is parsed, so it also closes when
        // parsing fails.
        dismissLoading();
        try {
            JSONObject json = new JSONObject(response);
            int code = json.optInt("Code");
            if (code == 0) {
                // Any Code 0 reply advances pageIndex, even one with no rows. For example, a first
                // load moves it from 1 to 2 and a following pull-up moves it from 2 to 3.
                pageIndex++;
                List<ApprovalBean> list = ParseModel.parseApprovalBeanList(json.getString("ResultData"));
                // pageIndex == 2 means the first page was just loaded
                if (list == null || list.size() == 0) {
                    // Only an empty first page clears the list and shows the no_approval_form tip;
                    // an empty later page keeps the rows already shown.
                    if (pageIndex == 2) {
                        tips.setVisibility(View.VISIBLE);
                        tips.setText(R.string.no_approval_form);
                        adapter.getDataSet().clear();
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    tips.setVisibility(View.GONE);
                    if (pageIndex == 2) {
                        // Rows from a first-page reply replace the current ones, so a pull-down
                        // refresh does not stack duplicates.
                        adapter.getDataSet().clear();
                    }
                    adapter.addData(list);
                }
            } else if (code == 1) {
                // Code 1 shows the message and calls Tools.dealErrorMsg with the host activity;
                // other codes only show the message. On any non-zero code pageIndex is unchanged.
                toastShow(json.optString("Message"));
                Tools.dealErrorMsg(mActivity);
            } else {
                toastShow(json.optString("Message"));
            }

        } catch (JSONException e) {
            // A reply that is not valid JSON is only logged.
            e.printStackTrace();
        } finally {
            // Both the footer and the header animations are ended after every reply, success or
            // not.
            pullRefresh.onFooterRefreshComplete();
            pullRefresh.onHeaderRefreshComplete();
        }
    }

    private class ApprovadFragmentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // On the success broadcast, the list reloads from page 1 with pid "0" and no loading
            // indicator.
            pageIndex = 1;
            obtainData("0");
        }
    }
}
