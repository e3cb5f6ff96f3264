/*
 * Asks the server for the currency list when the screen opens. The reply fills a grid in which
 * tapping an item marks it as checked. sure returns the checked currency's name and rate, and
 * dismissView cancels. The activity registers itself with UPApplication and overrides finish so
 * that every exit plays the push-up animation.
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
import android.widget.GridView;
import android.widget.TextView;

import com.jalneria.BPOCS.R;
import com.jalneria.BPOCS.activity.BaseActivity;
import com.jalneria.BPOCS.activity.UPApplication;
import com.jalneria.BPOCS.adapter.MoneyTypeAdapter;
import com.jalneria.BPOCS.bean.CurrencyBean;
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
 * 货币类型的dialog形式的activity
 */
public class MoneyTypeDialogActivity extends BaseActivity {

    @ViewInject(R.id.dismissView)
    private TextView dismissView;
    @ViewInject(R.id.sure)
    private TextView sure;
    @ViewInject(R.id.moneyTypeGrid)
    private GridView moneyTypeGrid;

    /**
     * Stays null until a reply with Code 0 and a non-null list arrives. clickMethod checks it
     * before reading a selection.
     */
    private MoneyTypeAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_type_dialog);
        ViewUtils.inject(this);
        setTranslucentStatus(this);
        UPApplication.getInstance().addActivity(this);

        moneyTypeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the adapter records which cell is checked. Redrawing shows the new mark.
                adapter.setCheckPosition(position);
                adapter.notifyDataSetChanged();
            }
        });

        obtainData();
    }

    /**
     * On KitKat and later, the status bar is made translucent. The tint manager is set to
     * transparent on every version.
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

    /**
     * sure returns the checked currency's name and rate. dismissView, or sure before the currency
     * list has come, cancels with an empty intent.
     */
    @OnClick({R.id.sure, R.id.dismissView})
    public void clickMethod(View v) {

        Intent intent = new Intent();
        if (v.getId() == R.id.sure && adapter != null) {
            intent.putExtra("name", adapter.getItem(adapter.getCheckPosition()).getCurrency());
            intent.putExtra("rate", adapter.getItem(adapter.getCheckPosition()).getRate());
            setResult(RESULT_OK, intent);
            finish();
        } else {
            setResult(RESULT_CANCELED, intent);
            finish();
        }

    }

    private void obtainData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", UPApplication.token);
        // Passing this as the listener sends the reply to onResponse below.
        mQueue.add(ParamTools.packParam("/APPInterface/Get_Currency_List", this, this, map));


    }

    @Override
    public void finish() {
        // Every path through clickMethod ends here, so the closing animation runs on both confirm
        // and cancel.
        super.finish();
        overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
    }

    @Override
    public void onResponse(String response, String url) {

        dismissLoading();
        try {
            JSONObject json = new JSONObject(response);
            // optInt gives 0 when Code is missing, so such a reply takes the success branch.
            int code = json.optInt("Code");

            if (code == 0) {
                // A missing ResultData or CurrencyList throws JSONException. The catch then leaves
                // the grid empty and the adapter null.
                List<CurrencyBean> list = ParseModel.parseCurrencyBeanList(json.getJSONObject("ResultData").getString("CurrencyList"));
                if (list != null) {
                    adapter = new MoneyTypeAdapter(MoneyTypeDialogActivity.this, list);
                    moneyTypeGrid.setAdapter(adapter);
                }

            } else if (code == 1) {
                toastShow(json.optString("Message"));
                // Code 1 shows the message and then also hands off to Tools.dealErrorMsg. Other
                // non-zero codes only show the message.
                Tools.dealErrorMsg(this);
            } else {
                toastShow(json.optString("Message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }

    }

}
