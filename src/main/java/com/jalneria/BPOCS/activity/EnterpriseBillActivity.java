/*
 * Shows a billing-information screen: a grid of three fixed document labels rendered by
 * GridViewAdapter, under the title set in onCreate. The activity registers itself with
 * UPApplication and sends no requests, so onResponse has nothing to handle.
 */
package com.jalneria.BPOCS.activity;

import android.os.Bundle;
import android.widget.GridView;

import com.jalneria.BPOCS.R;
import com.jalneria.BPOCS.adapter.GridViewAdapter;
import com.jalneria.BPOCS.tools.Tools;
import com.lidroid.xutils.ViewUtils;

import java.util.ArrayList;

public class EnterpriseBillActivity extends BaseActivity{

    private GridView gridView;
    private  GridViewAdapter gridViewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_bill);
        ViewUtils.inject(this);
        initTitle();
        title.setText("开票信息");
        Tools.setTranslucentStatus(EnterpriseBillActivity.this);

        UPApplication.getInstance().addActivity(this);

        // The grid is looked up directly rather than injected, and the list is built from three
        // fixed strings.
        gridView=(GridView)findViewById(R.id.gridview);
        ArrayList<String> list=new ArrayList<>();
        list.add("营业执照");
        list.add("开户许可证");
        list.add("税务登记证");


         gridViewAdapter=new GridViewAdapter(this,list);
          gridView.setAdapter(gridViewAdapter);
    }

    @Override
    public void onResponse(String response, String url) {

    }


}
