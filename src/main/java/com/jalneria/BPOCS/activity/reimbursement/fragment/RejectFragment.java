/*
 * Pages through a server list of reimbursements and keeps one adapter, whose rows are replaced
 * when page 1 arrives and added to for later pages. Every reload path sets pageIndex back to 1 and
 * calls obtainData, which queues a request on mQueue with this fragment as its handler. onResponse
 * then advances pageIndex, fills or clears the list, shows or hides the tips text, and closes both
 * pull-to-refresh indicators. A tap on a row opens the detail screen for that row's DocEntry. The
 * broadcast receiver is registered on the host activity in onAttach, before any view exists.
 */
package com.jalneria.BPOCS.activity.reimbursement.fragment;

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
import com.jalneria.BPOCS.activity.fragment.BaseFragment;
import com.jalneria.BPOCS.activity.reimbursement.ReimbursementDetailActivity;
import com.jalneria.BPOCS.adapter.ReimbursementAdapter;
import com.jalneria.BPOCS.bean.ReimbursementBean;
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

/**
 * Lists reimbursements requested with status "3", fifteen per page. It reloads from page 1 on a
 * pull-down, a tap on the tips text, or a "com.jalneria.bpocs.reim.save" broadcast.
 */
public class RejectFragment extends BaseFragment {
    private ListView reimListView;
    private PullToRefreshView pullRefresh;
    private ReimbursementAdapter adapter;
    /**
     * Host activity captured in onAttach; it is the Context for the receiver, the adapter, the
     * detail intent and Tools.dealErrorMsg.
     */
    private Activity mActivity;
    private TextView tips;

    /**
     * Next page to request, starting at 1; onResponse increments it after each successful reply,
     * so a value of 2 right after that increment means page 1 has just arrived.
     */
    private int pageIndex = 1;
    /**
     * Rows asked for per page, sent as the pageSize parameter.
     */
    private int pageSize = 15;

    private View view;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.jalneria.bpocs.reim.save");
        // The receiver is kept in the receiver field; each matching broadcast resets to page 1 and
        // reloads.
        mActivity.registerReceiver(receiver = new ApprovadFragmentReceiver(), filter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fagment_all_reim, container, false);
        initViews();
        initValues();
        return view;
    }

    private void initViews() {
        reimListView = (ListView) view.findViewById(R.id.reimListView);
        pullRefresh = (PullToRefreshView) view.findViewById(R.id.pullRefresh);
        reimListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent(mActivity, ReimbursementDetailActivity.class);
                // Takes the adapter's bean at the tapped position; the detail screen gets its
                // document entry through the "id" extra.
                intent.putExtra("id", adapter.getItem(position).getDocEntry());
                startActivity(intent);
            }
        });
        pullRefresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // Resetting to 1 makes the next reply replace the rows instead of adding to them.
                pageIndex = 1;
                obtainData();

            }
        });
        pullRefresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // A footer pull keeps pageIndex as the last successful reply left it, so it
                // fetches the next page; e.g. after pages 1 and 2 have loaded it requests page 3.
                obtainData();
            }
        });


        tips = (TextView) view.findViewById(R.id.tips);
        tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageIndex = 1;
                obtainData();
                // Unlike the pull and broadcast reloads, this path also shows the loading
                // indicator, which onResponse dismisses.
                loading();
            }
        });
    }

    private void initValues() {
        // Starts with an empty list that the first response fills.
        adapter = new ReimbursementAdapter(mActivity, new ArrayList<ReimbursementBean>());
        reimListView.setAdapter(adapter);
        pageIndex = 1;
        obtainData();
        loading();
    }

    private void obtainData() {
        Map<String, String> map = new HashMap<String, String>();
        // All parameters travel as strings, with status "3" and the session token from
        // UPApplication sent on every page request.
        map.put("pageIndex", pageIndex + "");
        map.put("status", "3");
        map.put("pageSize", pageSize + "");
        map.put("token", UPApplication.token);
        // ParamTools.packParam builds the request for this path with the fragment as both
        // handlers, so the reply comes back to onResponse.
        mQueue.add(ParamTools.packParam("/ERbsm/Get_Reimbursement_List", this, this, map));
    }

    @Override
    public void onResponse(String response, String url) {
        // Dismissed first, so the indicator closes even when parsing fails.
        dismissLoading();
        try {
            JSONObject json = new JSONObject(response);
            int code = json.optInt("Code");
            if (code == 0) {
                // Advanced before the list is checked, so an empty page also moves the index on.
                pageIndex++;
                List<ReimbursementBean> list = ParseModel.parseReimbursementBeanList(json.getString("ResultData"));
                if (list == null || list.size() == 0) {
                    // Only an empty first page clears the list and shows the no-form message; an
                    // empty later page leaves the shown rows as they are.
                    if (pageIndex == 2) {
                        tips.setVisibility(View.VISIBLE);
                        tips.setText(R.string.no_approval_form);
                        adapter.getDataSet().clear();
                        adapter.notifyDataSetChanged();
                    }
                    return;
                }
                tips.setVisibility(View.GONE);
                // A first page replaces the old rows; e.g. after a pull-down the list is cleared
                // and refilled with up to 15 new ones, while later pages are added at the end.
                if (pageIndex == 2) {
                    adapter.getDataSet().clear();
                }
                adapter.addData(list);
            } else if (code == 1) {
                // Code 1 shows the server message and then passes the activity to
                // Tools.dealErrorMsg; any other non-zero code only shows the message.
                toastShow(json.optString("Message"));
                Tools.dealErrorMsg(mActivity);
            } else {
                toastShow(json.optString("Message"));
            }
        } catch (JSONException e) {
            // A reply that is not valid JSON or lacks ResultData is only logged, and the list
            // stays unchanged.
            e.printStackTrace();
        } finally {
            // Both indicators are closed in every outcome, whichever one started the request.
            pullRefresh.onFooterRefreshComplete();
            pullRefresh.onHeaderRefreshComplete();
        }
    }

    /**
     * Reloads page 1 on each save broadcast without showing the loading indicator.
     */
    private class ApprovadFragmentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            pageIndex = 1;
            obtainData();
        }
    }

}
