/*
 * Presents a dialog-style list of reimbursements loaded from the server and lets the user pick one
 * or create a new one. onCreate requests the list, and onResponse builds the adapter from the
 * reply. Item taps record the chosen position in that adapter. Confirm returns the chosen item's
 * name and id, or cancels when nothing is loaded or chosen. The add button opens
 * AddReimbursementDialogActivity under request code 101. An OK result from that screen is
 * forwarded to this screen's caller with name and memo extras, and this screen then closes as
 * well.
 */
package com.jalneria.BPOCS.activity.consumption;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalneria.BPOCS.R;
import com.jalneria.BPOCS.activity.BaseActivity;
import com.jalneria.BPOCS.activity.UPApplication;
import com.jalneria.BPOCS.adapter.ReimbursementDialogAdapter;
import com.jalneria.BPOCS.bean.ReimbursementBean;
import com.jalneria.BPOCS.model.ParseModel;
import com.jalneria.BPOCS.tools.ParamTools;
import com.jalneria.BPOCS.tools.SystemBarTintManager;
import com.jalneria.BPOCS.tools.Tools;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseReimbursementDialogActivity extends BaseActivity {

    @ViewInject(R.id.add)
    private TextView add;

    @ViewInject(R.id.dismissView)
    private TextView dismissView;

    @ViewInject(R.id.chooseType)
    private TextView chooseType;

    @ViewInject(R.id.sure)
    private TextView sure;

    @ViewInject(R.id.listView)
    private ListView listView;

    /**
     * Stays null until a reply with code 0 arrives; each such reply replaces it, which also resets
     * any earlier selection.
     */
    private ReimbursementDialogAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_reimbursement_dialog);
        ViewUtils.inject(this);
        setTranslucentStatus(this);
        UPApplication.getInstance().addActivity(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the tapped row in the adapter and redraws the rows so they reflect it;
                // nothing is returned until confirm is tapped.
                adapter.setCheckPosition(position);
                adapter.notifyDataSetChanged();
            }
        });
        obtainData();
    }

    /**
     * Asks for the first page (index 0) of up to 100 entries with status "1"; the activity is
     * passed as the listener arguments, and onResponse below parses the reply.
     */
    private void obtainData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("pageIndex", "0");
        map.put("status", "1");
        map.put("pageSize", "100");
        map.put("token", UPApplication.token);
        mQueue.add(ParamTools.packParam("/ERbsm/Get_Reimbursement_List", this, this, map));
    }

    public static void setTranslucentStatus(Activity context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window win = context.getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            winParams.flags |= bits;
            win.setAttributes(winParams);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(context);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(android.R.color.transparent);
    }

    @OnClick({R.id.sure, R.id.dismissView, R.id.add})
    public void clickMethod(View v) {
        Intent intent = new Intent();
        if (v.getId() == R.id.sure) {
            // A missing adapter (list not loaded or failed) or a negative check position (no row
            // tapped) makes confirm act as a cancel.
            if (adapter == null || adapter.getCheckPosition() < 0) {
                setResult(RESULT_CANCELED, intent);
                finish();
            } else {
                // The name comes from getDocName and the id from getDocEntry of the same checked
                // row.
                intent.putExtra("name", adapter.getItem(adapter.getCheckPosition()).getDocName());
                intent.putExtra("id", adapter.getItem(adapter.getCheckPosition()).getDocEntry());
                setResult(RESULT_OK, intent);
                finish();
            }
        } else if (v.getId() == R.id.dismissView) {
            setResult(RESULT_CANCELED, intent);
            finish();
        } else if (v.getId() == R.id.add) {
            Intent addIntent = new Intent(this, AddReimbursementDialogActivity.class);
            // Request code 101 is the value onActivityResult matches to recognise the add screen's
            // reply.
            startActivityForResult(addIntent, 101);
            overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK reply from the add screen is forwarded; a cancel there leaves this list open.
        // On that path data always carries the extras set in saveReimbursement.
        if (resultCode == RESULT_OK && requestCode == 101) {
            Intent intent = new Intent();
            intent.putExtra("name", data.getStringExtra("name"));
            intent.putExtra("memo", data.getStringExtra("memo"));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
    }

    @Override
    public void onResponse(String response, String url) {
        // Code 0 fills the list, code 1 is passed to Tools.dealErrorMsg, and any other code shows
        // Message. If parsing fails, including a missing ResultData, the stack trace is printed
        // and the adapter keeps its previous value.
        dismissLoading();
        try {
            JSONObject json = new JSONObject(response);
            int code = json.optInt("Code");
            if (code == 0) {
                List<ReimbursementBean> list = ParseModel.parseReimbursementBeanList(json.getString("ResultData"));
                adapter = new ReimbursementDialogAdapter(this, list);
                listView.setAdapter(adapter);
            } else if (code == 1) {
                Tools.dealErrorMsg(this);
            } else {
                toastShow(json.optString("Message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
