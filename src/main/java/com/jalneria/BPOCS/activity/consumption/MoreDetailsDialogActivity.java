/*
 * Picker for the options of one dropdown field. It reads fieldCode, fieldName, fieldValue and type
 * from the intent and requests that field's option list. When the list arrives, it preselects the
 * option whose name equals fieldValue. sure returns the checked option's name and value under
 * fildValueName and fildValueCode, which MoreDetailsActivity reads for request 101. dismissView
 * cancels, and finish always plays the push-up animation.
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
import com.jalneria.BPOCS.adapter.MoreDetailsDialogAdapter;
import com.jalneria.BPOCS.bean.UDFOptionBean;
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

/**
 * 选择更多信息的对话框
 */
public class MoreDetailsDialogActivity extends BaseActivity {

    @ViewInject(R.id.dismissView)
    private TextView dismissView;
    @ViewInject(R.id.sure)
    private TextView sure;
    @ViewInject(R.id.chooseType)
    private TextView chooseType;
    @ViewInject(R.id.listView)
    private ListView listView;
    private MoreDetailsDialogAdapter adapter;
    /**
     * The caller's current display name, or null if the field has no value yet. Matching is by
     * option name, not by code.
     */
    private String defaultStr;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_details_dialog);
        ViewUtils.inject(this);
        setTranslucentStatus(this);
        UPApplication.getInstance().addActivity(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setCheckPosition(position);
                adapter.notifyDataSetChanged();
            }
        });

        defaultStr = getIntent().getStringExtra("fieldValue");
        // The title is the "choose" string followed by the field's name.
        chooseType.setText(getString(R.string.choose) + getIntent().getStringExtra("fieldName"));

        // The type defaults to 0 here when absent. MoreDetailsActivity always passes its own type.
        obtainData(getIntent().getIntExtra("type", 0), getIntent().getStringExtra("fieldCode"));
    }

    private void obtainData(int UDFType, String FieldCode) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("FieldCode", FieldCode);
        map.put("UDFType", UDFType + "");
        map.put("token", UPApplication.token);
        mQueue.add(ParamTools.packParam("/ExtField/Get_CompanyUDFOptionList", this, this, map));
        loading();
    }

    @OnClick({R.id.sure, R.id.dismissView})
    public void clickMethod(View v) {

        Intent intent = new Intent();
        if (v.getId() == R.id.sure) {
            // No options yet, or a check position of -1, means nothing was chosen. sure then
            // cancels, and the caller keeps its current value.
            if (adapter == null || adapter.getCheckPosition() == -1) {
                setResult(RESULT_CANCELED, intent);
                finish();
            } else {
                intent.putExtra("fildValueName", adapter.getItem(adapter.getCheckPosition()).getOptionName());
                intent.putExtra("fildValueCode", adapter.getItem(adapter.getCheckPosition()).getOptionValue());
                setResult(RESULT_OK, intent);
                finish();
            }

        } else if (v.getId() == R.id.dismissView) {
            // Cancelling returns an empty intent, so the caller keeps its current value.
            setResult(RESULT_CANCELED, intent);
            finish();
        }

    }

    @Override
    public void finish() {
        super.finish();
        // Both results go through this override, so the closing animation matches on confirm and
        // cancel.
        overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
    }

    @Override
    public void onResponse(String response, String url) {
        dismissLoading();

        try {
            JSONObject json = new JSONObject(response);
            int code = json.optInt("Code");

            if (code == 0) {
                List<UDFOptionBean> list = ParseModel.parseUDFOptionBeanList(json.getString("ResultData"));
                adapter = new MoreDetailsDialogAdapter(MoreDetailsDialogActivity.this, list);
                // Only the first option whose name matches defaultStr is preselected. If none
                // matches, setCheckPosition1 is never called.
                for (UDFOptionBean u : list) {
                    if (u.getOptionName().equals(defaultStr)) {
                        adapter.setCheckPosition1(list.indexOf(u));
                        break;
                    }
                }
                // The adapter is attached after the preselection, so the first draw already shows
                // the checked option.
                listView.setAdapter(adapter);

            } else if (code == 1) {
                toastShow(json.optString("Message"));
                Tools.dealErrorMsg(this);
            } else {
                toastShow(json.optString("Message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    /**
     * Same status-bar setup as in MoneyTypeDialogActivity. On KitKat and later it sets the
     * translucent flag, and on every version it applies a transparent tint.
     */
    public static void setTranslucentStatus(Activity context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window win = context.getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            win.setAttributes(winParams);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(context);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(android.R.color.transparent);
    }
}
