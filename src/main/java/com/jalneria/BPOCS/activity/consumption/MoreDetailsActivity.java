/*
 * Edits the extra user-defined fields of a document. It loads the field definitions for the given
 * UDFType, then shows each field with its value, taken from the "fields" extra or, when editable,
 * from server defaults. Tapping a dropdown field opens MoreDetailsDialogActivity (request 101),
 * and tapping an input field opens RejectDialogActivity (request 102). Each result updates two
 * things: the adapter's map from field code to display name, and list, which holds full ExtField
 * entries. sure returns list to the caller.
 */
package com.jalneria.BPOCS.activity.consumption;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalneria.BPOCS.R;
import com.jalneria.BPOCS.activity.BaseActivity;
import com.jalneria.BPOCS.activity.UPApplication;
import com.jalneria.BPOCS.activity.approval.RejectDialogActivity;
import com.jalneria.BPOCS.adapter.MoreDetailsAdapter;
import com.jalneria.BPOCS.bean.ConsumptionBean;
import com.jalneria.BPOCS.bean.UDFBean;
import com.jalneria.BPOCS.model.ParseModel;
import com.jalneria.BPOCS.tools.ParamTools;
import com.jalneria.BPOCS.tools.Tools;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更多设置的activity
 */
public class MoreDetailsActivity extends BaseActivity {

    @ViewInject(R.id.moreDetailsListview)
    private ListView moreDetailsListview;
    @ViewInject(R.id.sure)
    private TextView sure;
    private MoreDetailsAdapter adapter;
    /**
     * The field last tapped. onActivityResult relies on it to know which field a returned value
     * belongs to.
     */
    private UDFBean currenOptions;
    /**
     * When false, dropdown taps do nothing and server defaults are not added. It is also passed on
     * to the input dialog.
     */
    private boolean isUpdate = true;
    private List<ConsumptionBean.ExtField> list = new ArrayList<>();//用来存储已选的信息
    //由消费类型进入，还是由审批详情进入
    private String from;
    /**
     * UDF type, which defaults to 1. It is sent both to the server request and to the option
     * dialog.
     */
    private int type;
    //单据id号
    private int docEntry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_details);
        ViewUtils.inject(this);
        Tools.setTranslucentStatus(this);
        initTitle();
        type = getIntent().getIntExtra("type", 1);
        docEntry = getIntent().getIntExtra("docEntry", 1);
        isUpdate = getIntent().getBooleanExtra("isUpdate", true);
        from = getIntent().getStringExtra("from");

        Serializable s = getIntent().getSerializableExtra("fields");
        // Without the "fields" extra, list starts empty and only defaults can fill it.
        if (s != null) {
            list = (List<ConsumptionBean.ExtField>) s;
        }

        title.setText(R.string.more_details);

        moreDetailsListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                currenOptions = adapter.getItem(position);
                // Input type 1 is a dropdown. Every other type is treated as a free-text input.
                if (currenOptions.getInputType() == 1) {//下拉框
                    if (isUpdate) {
                        //可编辑
                        Intent intent = new Intent(MoreDetailsActivity.this, MoreDetailsDialogActivity.class);
                        intent.putExtra("fieldCode", currenOptions.getFieldCode());
                        intent.putExtra("fieldName", currenOptions.getFieldName());
                        if (adapter.getMap().keySet().contains(currenOptions.getFieldCode())) {
                            // The current display name goes along so the dialog can preselect the
                            // option with that name.
                            intent.putExtra("fieldValue", adapter.getMap().get(currenOptions.getFieldCode()));
                        }
                        intent.putExtra("type", type);
                        startActivityForResult(intent, 101);
                        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                    }
                } else {//输入框
                    //由审批详情进入时，输入框没有内容则不能点击
                    if ("ApprovadDetails".equals(from)) {
                        String fieldValueName = null;
                        if (adapter.getMap().keySet().contains(currenOptions.getFieldCode())) {
                            fieldValueName = adapter.getMap().get(currenOptions.getFieldCode());
                        }
                        if (Tools.isNull(fieldValueName)) {
                            return;
                        }
                    }

                    Intent intent = new Intent(MoreDetailsActivity.this, RejectDialogActivity.class);
                    // This marks the caller for RejectDialogActivity, which answers under the
                    // "feedback" key read in onActivityResult.
                    intent.putExtra("from", "MoreDetailsActivity.class");
                    intent.putExtra("fieldName", currenOptions.getFieldName());
                    intent.putExtra("isUpdate", isUpdate);

                    if (adapter.getMap().keySet().contains(currenOptions.getFieldCode())) {
                        intent.putExtra("value", adapter.getMap().get(currenOptions.getFieldCode()));
                    }
                    startActivityForResult(intent, 102);
                    overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);

                }
            }
        });

        obtainData();

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                // list is returned even if nothing changed, including any defaults added in
                // onResponse.
                intent.putExtra("list", (Serializable) list);
                setResult(RESULT_OK, intent);
                finish();
            }
        });


    }

    private void obtainData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("UDFType", type + "");
        map.put("token", UPApplication.token);
        mQueue.add(ParamTools.packParam("/ExtField/Get_CompanyUDF", this, this, map));
        // onResponse hides this loading indicator on every reply, whether it succeeds or fails.
        loading();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled dialog changes nothing, so the field keeps its value.
        if (resultCode == RESULT_OK) {
            if (requestCode == 101) {
                //下拉框
                adapter.getMap().put(currenOptions.getFieldCode(), data.getStringExtra("fildValueName"));

                boolean has = false;
                // Updates the existing entry for this field code in place, so tapping a field
                // again does not add a second entry.
                for (ConsumptionBean.ExtField e : list) {
                    if (e.getFieldCode().equals(currenOptions.getFieldCode())) {
                        e.setFieldValueCode(data.getStringExtra("fildValueCode"));
                        e.setFieldValueName(data.getStringExtra("fildValueName"));
                        has = true;
                        break;
                    }
                }
                if (!has) {
                    list.add(new ConsumptionBean.ExtField(docEntry, currenOptions.getFieldCode(), currenOptions.getFieldName(), data.getStringExtra("fildValueCode"), data.getStringExtra("fildValueName")));
                }


                adapter.notifyDataSetChanged();

            } else if (requestCode == 102) {
                //输入框
                adapter.getMap().put(currenOptions.getFieldCode(), data.getStringExtra("feedback"));

                boolean has = false;
                for (ConsumptionBean.ExtField e : list) {
                    if (e.getFieldCode().equals(currenOptions.getFieldCode())) {
                        e.setFieldValueName(data.getStringExtra("feedback"));
                        has = true;
                        break;
                    }
                }
                if (!has) {
                    // Free-text fields have no option code, so the code is empty and the typed
                    // text is stored as the name.
                    list.add(new ConsumptionBean.ExtField(docEntry, currenOptions.getFieldCode(), currenOptions.getFieldName(), "", data.getStringExtra("feedback")));
                }
                adapter.notifyDataSetChanged();

            }
        }
    }

    @Override
    public void onResponse(String response, String url) {
        dismissLoading();

        try {
            JSONObject json = new JSONObject(response);
            int code = json.optInt("Code");

            if (code == 0) {
                List<UDFBean> result = ParseModel.parseUDFBeanList(json.getString("ResultData"));

                //处理每个条目的值，和默认值
                adapter = new MoreDetailsAdapter(MoreDetailsActivity.this, result);
                // Starts the display map from the values passed in.
                final Map<String, String> map = new HashMap<String, String>();
                for (ConsumptionBean.ExtField e : list) {
                    map.put(e.getFieldCode(), e.getFieldValueName());
                }
                adapter.setMap(map);

                if (isUpdate) {
                    boolean has;
                    for (UDFBean u : result) {
                        has = false;
                        for (ConsumptionBean.ExtField e : list) {
                            // A field counts as filled only if an entry with its code has a
                            // non-empty name. If an entry has an empty name, a default is appended
                            // after it. The later loop puts entries in list order, so that
                            // appended default is what the map ends up showing.
                            if (e.getFieldCode().equals(u.getFieldCode()) && !Tools.isNull(e.getFieldValueName())) {
                                has = true;
                            }
                        }
                        if (!has) {
                            // When there is both a default name and a default value, the value
                            // becomes the option code and the name becomes the display name. When
                            // there is only a value, it is shown as the name and the code is left
                            // empty.
                            if (!Tools.isNull(u.getDefaultName()) && !Tools.isNull(u.getDefaultValue())) {
                                list.add(new ConsumptionBean.ExtField(docEntry, u.getFieldCode(), u.getFieldName(), u.getDefaultValue(), u.getDefaultName()));
                            } else if (!Tools.isNull(u.getDefaultValue())) {
                                list.add(new ConsumptionBean.ExtField(docEntry, u.getFieldCode(), u.getFieldName(), "", u.getDefaultValue()));
                            }
                        }
                    }
                    // Rebuilds the map so the defaults just added are shown too.
                    for (ConsumptionBean.ExtField e : list) {
                        map.put(e.getFieldCode(), e.getFieldValueName());
                    }
                    adapter.setMap(map);
                }

                // The adapter is attached only after its map is final, so the first draw already
                // shows every value.
                moreDetailsListview.setAdapter(adapter);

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
}
