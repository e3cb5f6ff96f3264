/*
 * Shows a list of three document categories and returns the chosen row index as text. A "pid"
 * extra preselects a row; tapping a row moves the highlight and updates category. The sure button
 * returns category under "data", while the dismiss view returns RESULT_OK with no data, and the
 * overridden finish plays the same animation on either path.
 */
package com.jalneria.BPOCS.activity.approval;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalneria.BPOCS.R;
import com.jalneria.BPOCS.activity.BaseActivity;
import com.jalneria.BPOCS.activity.UPApplication;
import com.jalneria.BPOCS.adapter.Categorylistadapter;
import com.jalneria.BPOCS.tools.LogUtil;
import com.jalneria.BPOCS.tools.SystemBarTintManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

/**
 * 单据类别选择界面
 */
public class CategoryActivity extends BaseActivity {
    private ListView listView;
    private ArrayList<String> list = new ArrayList<>();
    /**
     * Index of the selected row as text. The default "0" selects the first row.
     */
    private String category = "0";
    private String pid = "0";
    private Categorylistadapter categorylistadapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        ViewUtils.inject(this);
        setTranslucentStatus(this);//设置状态栏颜色
        UPApplication.getInstance().addActivity(this);
        list.add("全部");
        list.add("借款申请");
        list.add("费用报销");

        Intent i = getIntent();
        categorylistadapter = new Categorylistadapter(this, list);
        listView = (ListView) findViewById(R.id.categorylistview);
        listView.setAdapter(categorylistadapter);
        // pid must be a numeric string because Integer.valueOf parses it for the highlight; for
        // example, "2" highlights the third row.
        if (i.getStringExtra("pid") != null) {
            pid = i.getStringExtra("pid");
            // Also seeds category, so confirming without tapping returns the preselected index.
            category = i.getStringExtra("pid");
            categorylistadapter.setFoucusposition(Integer.valueOf(pid));
            categorylistadapter.notifyDataSetChanged();
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                LogUtil.e("~~~~~~~~~~~~~~~~~~~~~~" + list.get(position));
                // Tapping the third row sets category to "2".
                category = position + "";
                categorylistadapter.setFoucusposition(position);
                categorylistadapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Makes no requests, so there are no replies to handle.
     */
    @Override
    public void onResponse(String response, String url) {

    }

    /**
     * On KitKat and later it adds the translucent status flag. It then sets a transparent tint
     * through SystemBarTintManager on every version.
     */
    public static void setTranslucentStatus(Activity context) {
        // 透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = context.getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            // The OR keeps the window's existing flags.
            winParams.flags |= bits;
            window.setAttributes(winParams);
        }
        // 设置顶部 TintManager
        SystemBarTintManager tintManager = new SystemBarTintManager(context);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(android.R.color.transparent);
    }

    @OnClick({R.id.sure, R.id.dismissView})
    public void clickMethod(View view) {
        switch (view.getId()) {
            case R.id.sure:
                //确定
                Intent resultIntent = new Intent();
                resultIntent.putExtra("data", category);
                setResult(RESULT_OK, resultIntent);
                finish();
                break;
            case R.id.dismissView:
                //退出
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
    }


}
