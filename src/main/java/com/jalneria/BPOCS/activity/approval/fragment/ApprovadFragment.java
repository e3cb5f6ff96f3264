/*
 * Shows the approval forms fetched with isApproved "1", a page of 15 at a time, from
 * /Approval/Get_Approval_List. obtainData builds each request from the shared pageIndex, and
 * onResponse advances pageIndex on every successful reply. The first page replaces the rows and
 * later pages are appended. Pull-down, tapping the empty tip and the success broadcast all reset
 * pageIndex to 1 before calling obtainData, while pull-up keeps it. Tapping a row opens a detail
 * screen chosen by that row's PID.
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

public class ApprovadFragment extends BaseFragment {

    private View view;
    private ListView reimListView;
    private ApprovalAdapter adapter;
    /**
     * Next page to request, counted from 1. obtainData reads it as it stands, so callers set it
     * before calling, and only a Code 0 reply moves it forward.
     */
    public int pageIndex = 1;
    /**
     * Sent as pageSize on every request and never changed here.
     */
    private int pageSize = 15;
    private PullToRefreshView pullRefresh;
    private TextView tips;
    /**
     * Host activity stored in onAttach. It is the Context for the adapter, the intents, the
     * receiver registration and Tools.dealErrorMsg.
     */
    private Activity mActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.jalneria.bpocs.approval.success");
        // Each attach registers a new receiver. An "com.jalneria.bpocs.approval.success" broadcast
        // restarts from page 1 with pid "0".
        mActivity.registerReceiver(receiver = new ApprovadFragmentReceiver(), filter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fagment_all_reim, container, false);
        // initViews must run first, because initValues sets the adapter on reimListView and the
        // reply it triggers writes to tips and pullRefresh.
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
                // Tapping the tip reloads page 1 with pid "0" and shows the loading indicator,
                // which onResponse dismisses.
                pageIndex = 1;
                obtainData("0");
                loading();
            }
        });
        reimListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The tapped position indexes the adapter's own data set. PID 1 opens
                // LoanApprovadActivity, PID 2 opens ApprovadDetailsActivity, and any other PID
                // does nothing; both screens get the bean and isApproved 1.
                List<ApprovalBean> list = adapter.getDataSet();
                ApprovalBean approvalBean = list.get(position);
                if (approvalBean.getPID() == 1) {
                    Intent intent = new Intent(
                            mActivity,
                            LoanApprovadActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ApprovalBean",
                            list.get(position));
                    bundle.putInt("isApproved", 1);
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
                    bundle.putInt("isApproved", 1);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }

        });
        pullRefresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                pageIndex = 1;
                // The cast requires the host to be ApprovalActivity, whose current pid filters
                // this reload, while the initial load and the tip use "0".
                obtainData(((ApprovalActivity) getActivity()).pid);
            }
        });
        pullRefresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // Pull-up keeps pageIndex, so it asks for the page after the last successful
                // reply, e.g. page 3 once pages 1 and 2 have arrived.
                obtainData(((ApprovalActivity) getActivity()).pid);
            }
        });
    }

    private void initValues() {
        adapter = new ApprovalAdapter(mActivity, new ArrayList<ApprovalBean>(), true);
        reimListView.setAdapter(adapter);
        pageIndex = 1;
        // The first load always asks for page 1 with pid "0".
        obtainData("0");
        loading();
    }

    public void obtainData(String pid) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("pageIndex", pageIndex + "");
        map.put("isApproved", "1");
        map.put("pid", pid);
        map.put("pageSize", pageSize + "");
        map.put("token", UPApplication.token);
        // Every value is sent as a string, e.g. pageIndex "1" and pageSize "15". The fragment is
        // passed as both callback arguments, and the reply comes back through onResponse.
        mQueue.add(ParamTools.packParam("/Approval/Get_Approval_List", this, this, map));
    }

    @Override
    public void onResponse(String response, String url) {
        // The loading indicator is dismissed first, whatever the reply holds.
        dismissLoading();
        try {
            JSONObject json = new JSONObject(response);
            int code = json.optInt("Code");
            if (code == 0) {
                // pageIndex advances on every Code 0 reply, even an empty one. For example, the
                // first load moves it from 1 to 2 and replaces the rows, then a pull-up fetches
                // page 2, moves it to 3 and appends.
                pageIndex++;
                List<ApprovalBean> list = ParseModel.parseApprovalBeanList(json.getString("ResultData"));
                // pageIndex == 2 means the first page was just loaded
                if (list == null || list.size() == 0) {
                    // An empty first page clears the old rows and shows the no-forms tip, while an
                    // empty later page leaves the list as it is.
                    if (pageIndex == 2) {
                        tips.setVisibility(View.VISIBLE);
                        tips.setText(R.string.no_approvad_form);
                        adapter.getDataSet().clear();
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    tips.setVisibility(View.GONE);
                    if (pageIndex == 2) {
                        // A non-empty first page replaces the earlier rows instead of appending to
                        // them, so a pull-down does not duplicate entries.
                        adapter.getDataSet().clear();
                    }
                    adapter.addData(list);
                }
            } else if (code == 1) {
                // Code 1 shows the server message and then passes the host activity to
                // Tools.dealErrorMsg; any other non-zero code only shows the message, and
                // pageIndex stays put.
                toastShow(json.optString("Message"));
                Tools.dealErrorMsg(mActivity);
            } else {
                toastShow(json.optString("Message"));
            }

        } catch (JSONException e) {
            // A malformed reply is only logged, and the finally block still ends both refresh
            // animations.
            e.printStackTrace();
        } finally {
            // Both indicators are closed whichever gesture started the request, including after
            // errors.
            pullRefresh.onFooterRefreshComplete();
            pullRefresh.onHeaderRefreshComplete();
        }
    }

    private class ApprovadFragmentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs for the broadcast registered in onAttach and reloads page 1 without showing the
            // loading indicator.
            pageIndex = 1;
            obtainData("0");
        }
    }
}
