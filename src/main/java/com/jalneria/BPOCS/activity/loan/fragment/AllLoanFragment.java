/*
 * Shows a paged list of loans requested with status 0 and keeps it current. On attach it registers
 * a receiver for a save broadcast, and building the view fetches page one. Pull-down, pull-up, a
 * tap on the empty-list tip and the broadcast each queue another request on the base class's
 * Volley queue. Every answer comes back in onResponse. That method advances pageIndex, replaces
 * the rows when the answer is for page one, and appends them otherwise. pageIndex is the only
 * paging state the handlers share. saveConsumptionDetails sends a file with the token through a
 * separate HTTP helper.
 */
package com.jalneria.BPOCS.activity.loan.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalneria.BPOCS.R;
import com.jalneria.BPOCS.activity.UPApplication;
import com.jalneria.BPOCS.activity.fragment.BaseFragment;
import com.jalneria.BPOCS.activity.loan.LoanDetailActivity;
import com.jalneria.BPOCS.adapter.LoanListAdapter;
import com.jalneria.BPOCS.bean.LoanListBean;
import com.jalneria.BPOCS.model.ParseModel;
import com.jalneria.BPOCS.tools.LogUtil;
import com.jalneria.BPOCS.tools.ParamTools;
import com.jalneria.BPOCS.tools.Tools;
import com.jalneria.BPOCS.tools.XHttpHelper;
import com.jalneria.BPOCS.view.PullToRefreshView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AllLoanFragment extends BaseFragment {

    private Activity mActivity;

    private View view;

    private ListView loanListView;

    private LoanListAdapter adapter;

    /**
     * Next page to request, starting at 1. Every full reload resets it to 1, and each answer with
     * Code 0 raises it by one.
     */
    private int pageIndex = 1;
    /**
     * Rows asked for per page, sent as a string with each request.
     */
    private int pageSize = 15;

    private PullToRefreshView pullRefresh;

    /**
     * Hidden while rows are shown and shown with a no-data message when the first page comes back
     * empty; tapping it reloads from page 1.
     */
    private TextView tips;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.jalneria.bpocs.reim.save");
        // Stored in the base receiver field so BaseFragment.onDetach unregisters it.
        mActivity.registerReceiver(receiver = new ApprovadFragmentReceiver(), filter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Sends the page currently in pageIndex without changing it; this fragment is passed as both
     * listener and error listener, so the answer reaches onResponse or onErrorResponse.
     */
    private void obtainData() {
        Map<String, String> map = new HashMap<>();
        map.put("pageIndex", "" + pageIndex);
        map.put("pageSize", "" + pageSize);
        // The status value is the only request parameter that differs from ApprovadLoanFragment,
        // which sends 4.
        map.put("status", "0");
        map.put("token", UPApplication.token);

        mQueue.add(ParamTools.packParam("/Loan/Get_Loan_List?", this, this, map));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the fragment manager adds the returned view to the container
        // itself.
        view = inflater.inflate(R.layout.fragment_all_loan, container, false);

        Log.e("Fragment", "AllLoanFragment");
        // initViews must run first, because initValues sets the adapter on the list view that
        // initViews looks up.
        initViews();
        initValues();
        return view;
    }

    private void initViews() {
        loanListView = (ListView) view.findViewById(R.id.loanListView);
        pullRefresh = (PullToRefreshView) view.findViewById(R.id.pullRefresh);

        loanListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mActivity, LoanDetailActivity.class);
                // Passes the tapped row's DocEntry as "id" and its status to the detail screen.
                intent.putExtra("id", adapter.getItem(position).getDocEntry());
                intent.putExtra("status", adapter.getItem(position).getStatus());
                startActivity(intent);
            }
        });

        pullRefresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                Log.e("AllLoanFragment", "~~~~~~~~HeaderRefresh");
                // Pull-down resets to page 1 so the answer replaces the list; pull-up keeps
                // pageIndex and so appends the next page.
                pageIndex = 1;
                obtainData();
            }
        });
        pullRefresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                Log.e("AllLoanFragment", "~~~~~~~~FooterRefresh");
                obtainData();
            }
        });

        tips = (TextView) view.findViewById(R.id.tips);
        tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageIndex = 1;
                obtainData();
                // The request is only queued here and Volley delivers answers on the main thread
                // after this handler returns, so the dialog is up before onResponse closes it.
                loading();
            }
        });
    }

    private void initValues() {
        // Starts with an empty list so the adapter exists before the first answer arrives.
        adapter = new LoanListAdapter(mActivity, new ArrayList<LoanListBean>());
        loanListView.setAdapter(adapter);
        pageIndex = 1;

        obtainData();
        loading();
    }

    @Override
    public void onResponse(String response, String url) {
        LogUtil.e("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~Get_Loan_List:" + response);
        dismissLoading();
        try {
            JSONObject json = new JSONObject(response);
            // optInt gives 0 when Code is missing or not a number, so such an answer takes the
            // success branch; a missing ResultData then throws and is caught below.
            int code = json.optInt("Code");
            if (code == 0) {
                // Raised before the rows are checked, so pageIndex == 2 below means this answer
                // was for page 1. Example: a header refresh sends page 1, the answer lifts
                // pageIndex to 2, the rows are cleared and refilled, and the next pull-up asks for
                // page 2.
                pageIndex++;
                List<LoanListBean> list = ParseModel.parseLoanListBeanList(json.getString("ResultData"));
                if (list == null || list.size() == 0) {
                    // An empty later page leaves the shown rows as they are; only an empty first
                    // page clears them and shows the tip.
                    if (pageIndex == 2) {
                        tips.setVisibility(View.VISIBLE);
                        tips.setText(R.string.no_approval_form);
                        adapter.getDataSet().clear();
                        adapter.notifyDataSetChanged();
                    }
                    // The finally block still runs on this return, so the pull indicators are
                    // reset here too.
                    return;
                }
                tips.setVisibility(View.GONE);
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
            e.printStackTrace();
        } finally {
            // Both indicators are reset whichever one started the request, and also after a parse
            // error.
            pullRefresh.onFooterRefreshComplete();
            pullRefresh.onHeaderRefreshComplete();
        }
    }

    /**
     * Any broadcast matching the filter reloads from page 1 without showing the loading dialog.
     */
    private class ApprovadFragmentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            pageIndex = 1;
            obtainData();
        }
    }

    /**
     * 提交图片 和数据
     */
    public void saveConsumptionDetails(File file) throws IOException {

        // The file goes as a body part and the token as a query parameter, through XHttpHelper
        // rather than mQueue, so the cancel in onDetach does not cover this request.
        RequestParams params = new RequestParams();
        params.addBodyParameter("file", file);
        params.addQueryStringParameter("token", UPApplication.token);

        loading();
        new XHttpHelper(false, "http://appinterface.example:81/v2/Loan/Save_Loan?", params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                // Both outcomes close the dialog opened above; only a failure shows a message.
                dismissLoading();
                toastShow(getString(R.string.add_failuer));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissLoading();
                try {
                    new JSONObject(responseInfo.result).optInt("Code");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
