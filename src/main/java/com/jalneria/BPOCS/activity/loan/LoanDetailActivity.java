/*
 * Shows and edits one loan request. onCreate reads "id" and "status" from the launching intent and
 * decides whether the form is editable (status 0, 1 or 3). When id is nonzero it queues requests
 * for the loan and its approval history, and the replies fill the LoanDescBean held in bean
 * through onResponse. Picks for currency, date, project and cost centers, remark, extra approvers
 * and attachments come back through onActivityResult by request code and are written into bean and
 * the views. Each attachment is uploaded as soon as it is chosen, and save serializes bean with
 * Gson into a file that is posted for saving or submitting.
 */
package com.jalneria.BPOCS.activity.loan;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalneria.BPOCS.R;
import com.jalneria.BPOCS.activity.BaseActivity;
import com.jalneria.BPOCS.activity.UPApplication;
import com.jalneria.BPOCS.activity.consumption.DateDialogActivity;
import com.jalneria.BPOCS.activity.consumption.ImageShowActivity;
import com.jalneria.BPOCS.activity.consumption.MoneyTypeDialogActivity;
import com.jalneria.BPOCS.activity.consumption.RemarkInfoDialogActivity;
import com.jalneria.BPOCS.activity.panter.PanterActivity;
import com.jalneria.BPOCS.activity.reimbursement.ApprovalHistoryActivity;
import com.jalneria.BPOCS.activity.reimbursement.ProjectCenterActivity;
import com.jalneria.BPOCS.adapter.AttachmentGridViewAdapter;
import com.jalneria.BPOCS.bean.ApprovalHistroyBean;
import com.jalneria.BPOCS.bean.AtndsUser;
import com.jalneria.BPOCS.bean.ConsumptionBean;
import com.jalneria.BPOCS.bean.LoanDescBean;
import com.jalneria.BPOCS.bean.PictrueBean;
import com.jalneria.BPOCS.bean.ReimbursementBean;
import com.jalneria.BPOCS.model.ParseModel;
import com.jalneria.BPOCS.tools.LogUtil;
import com.jalneria.BPOCS.tools.ParamTools;
import com.jalneria.BPOCS.tools.PictureUtil;
import com.jalneria.BPOCS.tools.Tools;
import com.jalneria.BPOCS.tools.XHttpHelper;
import com.jalneria.BPOCS.view.MyGridview;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Members used here but not declared, such as title, mQueue, loading, dismissLoading and
 * toastShow, come from BaseActivity. onResponse overrides the callback that ParamTools requests
 * report to.
 */
public class LoanDetailActivity extends BaseActivity {
    @ViewInject(R.id.save)
    private Button save;
    @ViewInject(R.id.submit)
    private Button submit;
    @ViewInject(R.id.business)
    private EditText business;
    @ViewInject(R.id.money)
    private EditText money;
    @ViewInject(R.id.consumptionDate)
    private TextView consumptionDate;
    @ViewInject(R.id.moneyType)
    private TextView moneyType;
    @ViewInject(R.id.moneyTypeView)
    private LinearLayout moneyTypeView;
    @ViewInject(R.id.consumptionDateView)
    private LinearLayout consumptionDateView;
    @ViewInject(R.id.project_center)
    private TextView project_center;
    @ViewInject(R.id.ll_project_center)
    private LinearLayout ll_project_center;
    @ViewInject(R.id.cost_center)
    private TextView cost_center;
    @ViewInject(R.id.ll_cost_center)
    private LinearLayout ll_cost_center;
    @ViewInject(R.id.remark)
    private TextView remark;
    @ViewInject(R.id.remarkView)
    private LinearLayout remarkView;
    @ViewInject(R.id.tianjiafujian)
    private ImageView tianjiafujian;
    @ViewInject(R.id.attachmentgridview)
    private MyGridview gridView;
    @ViewInject(R.id.ll_attach)
    private View ll_attach;
    /**
     * Last text of the money field that passed the checks in afterTextChanged. A rejected edit is
     * rolled back to this value, and losing focus formats this value rather than the field text.
     */
    private String moneyStr;
    private Boolean click = false;
    @ViewInject(R.id.saveandsubmit)
    private RelativeLayout saveandsubmit;
    private AttachmentGridViewAdapter attachmentGridViewAdapter;
    /**
     * MediaStore row created just before the camera is launched. onActivityResult falls back to it
     * when the camera result carries no data URI.
     */
    private Uri imageUri;
    /**
     * Image chosen most recently, from either the gallery URI or imageUri. Request code 9 sets it
     * to the crop result.
     */
    private Uri uri;
    @ViewInject(R.id.scrollview)
    private ScrollView scrollView;
    @ViewInject(R.id.hide)
    private TextView hide;
    @ViewInject(R.id.approval_name)
    private TextView approval_name;
    @ViewInject(R.id.approval_record)
    private TextView approval_record;
    @ViewInject(R.id.date)
    private TextView date;
    @ViewInject(R.id.approval_histroy)
    private LinearLayout approval_histroy;
    /**
     * Filled from the approval history reply with addAll and handed whole to
     * ApprovalHistoryActivity. Each reply appends, so a second reply would add its entries a
     * second time.
     */
    private List<ApprovalHistroyBean> ahList = new ArrayList<>();
    // true：可编辑，false：不可编辑
    private Boolean editable = false;
    /**
     * Photo source dialog. It is null whenever no dialog is showing, which dismissPopupwindow
     * relies on.
     */
    private Dialog mCustomDialog;
    /**
     * First holds the delete-item layout inflated in initValues. showHeadImageDialog then replaces
     * it with the photo-choice layout.
     */
    private View mWindowView;


    /**
     * Screen width in pixels. The photo dialog is made seven eighths of this wide.
     */
    private int screenWidth;
    private String strRemark;
    private String gridviewvisiable;

    /**
     * Copied from the "status" extra, which is 0 when the extra is absent. Only 0, 1 and 3 make
     * the form editable.
     */
    private int status;
    private LoanDescBean bean;
    /**
     * Set to "v" when editable and "G" otherwise, and passed unchanged to
     * AttachmentGridViewAdapter, which decides what the value means.
     */
    private String visiable;
    /**
     * Attachments shown in the grid. The adapter is built on this same list, and save replaces it
     * with adapter.getList() before sending.
     */
    private ArrayList<PictrueBean> arrayList;
    /**
     * Kept index for index with arrayList. initData and a successful upload add to both lists, or
     * set the same position in both.
     */
    private ArrayList<PictrueBean> athIDArrayList;
    /**
     * Grid position last tapped. Request code 2 and an upload in "change" mode replace the
     * attachment at this index.
     */
    private int clickPosition;

    /**
     * docEntry of the loan. 0, the default when the extra is absent, means a new loan, so nothing
     * is fetched.
     */
    private int id;
    /**
     * Decode each side at half size, so a 4000x3000 photo becomes 2000x1500, a quarter of the
     * pixels, before it is compressed and uploaded.
     */
    private static final int INSAMPLE_SIZE = 2;

    private String path = null;

    @ViewInject(R.id.attach_approval_person)
    private TextView attach_approval_person;
    /**
     * Always two decimals, for example 12.5 becomes "12.50". Split shares are rounded by
     * formatting with this and parsing back.
     */
    private DecimalFormat df2 = new DecimalFormat("0.00");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_detail);
        ViewUtils.inject(this);
        initTitle();
        UPApplication.getInstance().addActivity(this);
        Tools.setTranslucentStatus(this);
        bean = new LoanDescBean();
        id = getIntent().getIntExtra("id", 0);
        status = getIntent().getIntExtra("status", 0);
        // Any other status, such as 2, leaves the form read-only: the add-attachment icon is
        // hidden and initValues disables the inputs.
        editable = status == 1 || status == 0 || status == 3;
        if (editable) {
            visiable = "v";
            tianjiafujian.setVisibility(View.VISIBLE);
        } else {
            visiable = "G";
            tianjiafujian.setVisibility(View.GONE);
        }
        // initValues queues the loan request before it creates arrayList and the adapter further
        // down. initData, which runs from the reply, adds to those lists, so the reply has to
        // arrive after initValues returns.
        initValues();
        // The reply to this request decides whether the extra-approver row ll_attach is shown.
        obtainStepData();
        money.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On losing focus the stored text is reformatted. An empty value becomes "0.00",
                // and "12.5" becomes "12.50". The amount is then copied into bean and the project
                // and cost-center shares are split again.
                if (!hasFocus) {
                    if (Tools.isNull(moneyStr)) {
                        moneyStr = "0.00";
                    }
                    try {
                        money.setText(df2.format(Double.parseDouble(moneyStr)));
                        bean.setAmount(Double.valueOf(money.getText().toString()));
                        resetProjectAndCostCenter();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                } else {
                    // On gaining focus a "0.00" is cleared, so typing starts in an empty field
                    // instead of after the zeros.
                    if ("0.00".equals(money.getText().toString())) {
                        money.setText("");
                    }
                }
            }
        });
        money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // When the previous value or the new text is empty, the new text is accepted
                // without checks. This covers the first character typed and a cleared field.
                if (Tools.isNull(moneyStr) || Tools.isNull(money.getText().toString())) {
                    moneyStr = money.getText().toString();
                } else {
                    String str = money.getText().toString();
                    try {
                        // Text that does not parse as a double is rolled back to moneyStr, with
                        // the cursor placed at the end.
                        Double.parseDouble(str);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        money.setText(moneyStr);
                        money.setSelection(moneyStr.length());
                        return;
                    }
                    // At most two digits after the point: "12.345" gives 6 - 2 = 4 > 3 and is
                    // rolled back, while "12.34" gives 3 and passes. The integer part may have at
                    // most 7 digits.
                    if (str.contains(".")) {
                        if (str.length() - str.indexOf(".") > 3) {
                            money.setText(moneyStr);
                        } else {
                            if (str.substring(0, str.indexOf(".")).length() <= 7) {
                                moneyStr = str;
                            } else {
                                money.setText(moneyStr);
                                money.setSelection(moneyStr.length());
                            }
                        }
                    } else {
                        // Without a point, up to 7 characters are accepted, so "1234567" passes
                        // and "12345678" is rolled back. Calling setText here runs this watcher
                        // again with moneyStr, which passes the checks and keeps its value.
                        if (str.length() <= 7) {
                            moneyStr = str;
                        } else {
                            money.setText(moneyStr);
                            money.setSelection(moneyStr.length());
                        }
                    }
                }
            }
        });
    }

    private void initValues() {
        // A new loan gets the add title and no approval history row. An existing one fetches both
        // the loan and its history; onResponse tells the replies apart by URL path.
        if (id == 0) {
            title.setText(R.string.add_loan);
            approval_histroy.setVisibility(View.GONE);
        } else {
            title.setText(R.string.loan);
            approval_histroy.setVisibility(View.VISIBLE);
            obtainData(id);
            obtainApprovalHistory(id);
        }
        if (editable) {
            saveandsubmit.setVisibility(View.VISIBLE);
            business.setEnabled(true);
            money.setEnabled(true);
            moneyTypeView.setEnabled(true);
            consumptionDateView.setEnabled(true);
            tianjiafujian.setEnabled(true);
        } else {
            saveandsubmit.setVisibility(View.GONE);
            business.setEnabled(false);
            money.setEnabled(false);
            moneyTypeView.setEnabled(false);
            consumptionDateView.setEnabled(false);
            tianjiafujian.setEnabled(false);
        }
        // Focus is parked on the title so no input starts focused. Each picker click below calls
        // title.requestFocus() too. That takes focus from the money field and runs its formatting
        // and re-split before the result comes back.
        title.setFocusable(true);
        title.setFocusableInTouchMode(true);
        title.requestFocus();
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("保存", "点击了保存按钮");
                try {
                    // false saves without submitting. Anything save throws while serializing or
                    // writing the file is caught and only printed, so the screen stays open.
                    save(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("提交", "点击了提交按钮");
                try {
                    // true sets isSubmit to 1 in the request body. Otherwise this runs the same
                    // path as the save button.
                    save(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
            }
        });
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        mWindowView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_delete_item, null);
        // 币种
        moneyTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("币种", "点击了币种选择");
                Intent intent = new Intent(LoanDetailActivity.this, MoneyTypeDialogActivity.class);
                // The reply, request code 103, sets the currency text together with bean's
                // currency and rate.
                startActivityForResult(intent, 103);
                overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                title.requestFocus();
            }
        });
        // 日期
        consumptionDate.setText(Tools.getDateStr("" + System.currentTimeMillis()));
        consumptionDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("日期", "点击了日期选择");
                Intent intent = new Intent(LoanDetailActivity.this, DateDialogActivity.class);
                startActivityForResult(intent, 104);
                overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                title.requestFocus();
            }
        });

        // 项目中心
        ll_project_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("项目中心", "点击了项目中心");
                // When the field holds an amount different from bean's formatted amount, bean is
                // synced and the shares are split again before the picker opens. For example, with
                // amount 100 and field "150.00", two project lines become 75.00 each.
                if (!Tools.isNull(money.getText().toString()) && !Tools.stringByFormat(bean.getAmount()).equals(money.getText().toString())) {
                    bean.setAmount(Double.valueOf(money.getText().toString()));
                    resetProjectAndCostCenter();
                }
                Intent intent = new Intent(LoanDetailActivity.this, ProjectCenterActivity.class);
                // tag 1 asks ProjectCenterActivity for projects and tag 2 for cost centers.
                // "count" passes the amount text, and "isUpdate" follows editable. The chosen list
                // returns under request code 101 or 102.
                intent.putExtra("tag", 1);
                intent.putExtra("count", money.getText().toString());
                if (bean.getProjectList() != null) {
                    intent.putExtra("list", (Serializable) bean.getProjectList());
                }
                if (editable) {
                    intent.putExtra("isUpdate", true);
                } else {
                    intent.putExtra("isUpdate", false);
                }
                startActivityForResult(intent, 101);
                overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                title.requestFocus();
            }
        });
        // 成本中心
        ll_cost_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("成本中心", "点击了成本中心");
                if (!Tools.isNull(money.getText().toString()) && !Tools.stringByFormat(bean.getAmount()).equals(money.getText().toString())) {
                    bean.setAmount(Double.valueOf(money.getText().toString()));
                    resetProjectAndCostCenter();
                }
                Intent intent = new Intent(LoanDetailActivity.this, ProjectCenterActivity.class);
                intent.putExtra("tag", 2);
                intent.putExtra("count", money.getText().toString());
                if (bean.getCostCenterList() != null) {
                    intent.putExtra("list", (Serializable) bean.getCostCenterList());
                }
                if (editable) {
                    intent.putExtra("isUpdate", true);
                } else {
                    intent.putExtra("isUpdate", false);
                }
                startActivityForResult(intent, 102);
                overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                title.requestFocus();
            }
        });
        // 备注信息
        remarkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("备注信息", "点击了备注信息");
                Intent intent = new Intent(LoanDetailActivity.this, RemarkInfoDialogActivity.class);
                // The current remark goes to the dialog. Request code 105 only updates the remark
                // view; bean's memo is read from that view at save time.
                if (remark.getText() != null) {
                    String strRemark = remark.getText().toString();
                    intent.putExtra("remark", strRemark);
                }
                if (editable) {
                    intent.putExtra("editable", true);

                } else {
                    intent.putExtra("editable", false);
                }
                startActivityForResult(intent, 105);
                overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                title.requestFocus();
            }
        });
        ll_attach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoanDetailActivity.this, PanterActivity.class);
                // tag 1 opens the approver picker for editing and tag 2 read-only. Any current
                // choice is rebuilt from bean's comma-separated ids and names.
                intent.putExtra("tag", editable ? 1 : 2);
                String ids = bean.getOtherCheck();
                String names = bean.getOtherCheckName();
                if (!Tools.isNull(names)) {
                    String[] namesArray = names.split(",");
                    String[] idsArray = ids.split(",");
                    // A list is passed only when the counts match. For example, ids "3,7" with
                    // names "A,B" give two entries, while ids "3" with names "A,B" give none.
                    if (idsArray.length == namesArray.length) {
                        List<ConsumptionBean.Atdn> list = new ArrayList<>();
                        for (int i = 0; i < idsArray.length; i++) {
                            list.add(new ConsumptionBean.Atdn(Integer.parseInt(idsArray[i]), 0, namesArray[i], "I", null, null, null, null));
                        }
                        intent.putExtra("list", (Serializable) list);
                    }
                }
                startActivityForResult(intent, 106);
                overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                title.requestFocus();
            }
        });
        //附件
        arrayList = new ArrayList<>();
        athIDArrayList = new ArrayList<>();
        attachmentGridViewAdapter = new AttachmentGridViewAdapter(this, arrayList, visiable);
        tianjiafujian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("添加图片");
                showHeadImageDialog();
                title.requestFocus();
            }
        });
        gridView.setAdapter(attachmentGridViewAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.e("进入图片详情");
                Intent intent = new Intent(LoanDetailActivity.this, ImageShowActivity.class);
                // Stored so that request code 1 can lead to a replacement at this index through
                // request code 2.
                clickPosition = position;
                Bundle bundle = new Bundle();
                bundle.putString("url", arrayList.get(position).getImageUrl());
                bundle.putString("flagpictrue", "pictrue");
                if (editable) {
                    bundle.putBoolean("canEdit", true);
                } else {
                    bundle.putBoolean("canEdit", false);
                }
                ArrayList<String> list = new ArrayList<>();
                list.add(arrayList.get(position).getImageUrl());
                intent.putExtras(bundle);
                intent.putStringArrayListExtra("urls", list);
                intent.putExtra("LOANDETAILACTIVITY", "LOANDETAILACTIVITY");
                // ImageShowActivity can return a request to retake or re-pick the photo; see
                // request code 1 in onActivityResult.
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                title.requestFocus();
            }
        });

        approval_histroy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoanDetailActivity.this, ApprovalHistoryActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("ahList", (Serializable) ahList);
                intent.putExtras(bundle);
                startActivity(intent);
                overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                title.requestFocus();
            }
        });
    }

    /**
     * Splits bean's amount evenly over each non-empty list. Each share is rounded to two decimals
     * and the last line takes the remainder, so the shares add up to the amount. For 100 over 3
     * lines: 33.33, 33.33 and 100 - 66.66 = 33.34. The total is parsed from the money field, so
     * the field must hold a number; both shown callers have just copied that same text into bean.
     */
    public void resetProjectAndCostCenter() {
        if (bean.getCostCenterList() != null && bean.getCostCenterList().size() > 0) {
            int size = bean.getCostCenterList().size();
            for (ReimbursementBean.CostCenter c : bean.getCostCenterList()) {
                c.setAmount(Double.parseDouble(df2.format(bean.getAmount() / size)));
                c.setSplitType(0);
                c.setEdited(true);
                c.setTotalAmount(Double.parseDouble(money.getText().toString()));
            }
            // With one line the loop has already given it the whole amount, so no remainder is
            // needed.
            if (size > 1) {
                bean.getCostCenterList().get(size - 1).setAmount(Double.parseDouble(df2.format(bean.getAmount() - ((Double.parseDouble(df2.format(bean.getAmount() / size))) * (size - 1)))));
            }
        }
        if (bean.getProjectList() != null && bean.getProjectList().size() > 0) {
            int size = bean.getProjectList().size();
            for (ReimbursementBean.Project c : bean.getProjectList()) {
                c.setAmount(Double.parseDouble(df2.format(bean.getAmount() / size)));
                c.setSplitType(0);
                c.setEdited(true);
                c.setTotalAmount(Double.parseDouble(money.getText().toString()));
            }
            if (size > 1) {
                bean.getProjectList().get(size - 1).setAmount(Double.parseDouble(df2.format(bean.getAmount() - ((Double.parseDouble(df2.format(bean.getAmount() / size))) * (size - 1)))));
            }
        }
    }

    /**
     * Asks for the history of this docEntry with flowType "1". The reply is matched in onResponse
     * by the "/Approval/Get_Approval_Histroy" path.
     */
    private void obtainApprovalHistory(int id) {
        Map<String, String> map = new HashMap<>();
        map.put("docEntry", id + "");
        map.put("token", UPApplication.token);
        map.put("flowType", "1");
        mQueue.add(ParamTools.packParam("/Approval/Get_Approval_Histroy", this, this, map));
    }

    /**
     * The reply is matched by "/Loan/Get_Loan?" and parsed into bean, and initData then fills the
     * form.
     */
    private void obtainData(int id) {
        Map<String, String> map = new HashMap<>();
        map.put("docEntry", id + "");
        map.put("token", UPApplication.token);
        mQueue.add(ParamTools.packParam("/Loan/Get_Loan?", this, this, map));
    }

    /**
     * Sends pid "1". The "Exist" value in the reply decides whether ll_attach is visible.
     */
    private void obtainStepData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("pid", 1 + "");
        map.put("token", UPApplication.token);
        mQueue.add(ParamTools.packParam("/Approval/Get_HasOtherApproverStep?", this, this, map));
    }

    /**
     * Copies a fetched bean into the views. moneyStr is seeded from the loaded amount, so the text
     * watcher checks later edits against it.
     */
    private void initData() {
        business.setText(bean.getDocName());
        money.setText(Tools.stringByFormat(bean.getAmount()));
        moneyStr = money.getText().toString();
        moneyType.setText(bean.getCurrency());
        consumptionDate.setText(Tools.getDateStr(bean.getUseDate()));
        if (bean.getProjectList() != null && bean.getProjectList().size() > 0) {
            String str = "";
            for (ReimbursementBean.Project project : bean.getProjectList()) {
                str += project.getPrjName() + "、";
            }
            // Drops the trailing separator, so "A、B、" becomes "A、B". The size check above ensures
            // at least one name was added.
            str = str.substring(0, str.length() - 1);
            project_center.setText(Tools.getText(str));
        } else {
            project_center.setText("");
        }
        if (bean.getCostCenterList() != null && bean.getCostCenterList().size() > 0) {
            String str = "";
            for (ReimbursementBean.CostCenter cost : bean.getCostCenterList()) {
                str += cost.getCCName() + "、";
            }
            str = str.substring(0, str.length() - 1);
            cost_center.setText(Tools.getText(str));
        } else {
            cost_center.setText("");
        }
        remark.setText(bean.getMemo());
        strRemark = bean.getMemo();
        // Loaded attachments go into both arrayList and athIDArrayList, keeping their indexes
        // matched.
        ArrayList<PictrueBean> arrayListPictrueBean = bean.getAthList();
        for (int i = 0; i < arrayListPictrueBean.size(); i++) {
            arrayList.add(arrayListPictrueBean.get(i));
            athIDArrayList.add(arrayListPictrueBean.get(i));
        }
        attachmentGridViewAdapter.setList(arrayList);
        attachmentGridViewAdapter.notifyDataSetChanged();
    }

    /**
     * One handler serves every queued request and picks its branch by URL substring. Code 0 is
     * success, code 1 shows the message and calls Tools.dealErrorMsg, and any other code only
     * shows the message. On any failure of the loan fetch, including unparsable JSON, bean is
     * reset to an empty LoanDescBean so later code never sees null.
     */
    @Override
    public void onResponse(String response, String url) {
        LogUtil.e("~~~~~~~~~~~~~~~~~~~~~~~LoanDetailActivity:" + response);
        dismissLoading();
        try {
            JSONObject json = new JSONObject(response);
            int code = json.optInt("Code");
            if (code == 0) {
                if (url.contains("/Loan/Get_Loan?")) {
                    bean = ParseModel.parseLoanDescBean(json.getString("ResultData"));
                    if (bean != null) {
                        initData();
                    } else {
                        bean = new LoanDescBean();
                    }
                }
                if (url.contains("/Approval/Get_HasOtherApproverStep?")) {
                    int authority = 0;
                    JSONObject jsonOb = json.optJSONObject("ResultData");
                    authority = jsonOb.optInt("Exist");
                    LogUtil.e("~~~~~~~~~~~~~~~~~~~authority:", authority + "");
                    // Only an Exist value of 1 shows the extra-approver row; 0 and every other
                    // value hide it.
                    if (authority == 0) {
                        ll_attach.setVisibility(View.GONE);
                    } else if (authority == 1) {
                        ll_attach.setVisibility(View.VISIBLE);
                    } else {
                        ll_attach.setVisibility(View.GONE);
                    }
                }
                if (url.contains("/Approval/Get_Approval_Histroy")) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<ApprovalHistroyBean>>() {
                    }.getType();
                    List<ApprovalHistroyBean> lists = gson.fromJson(json.getString("ResultData"), type);
                    if (lists != null && lists.size() > 0) {
                        // Only the first entry fills the summary; this local bean hides the field
                        // of the same name. The formatted time is split on spaces, and the first
                        // two parts go on separate lines.
                        ApprovalHistroyBean bean = lists.get(0);
                        String[] str = Tools.getDateByStr2(bean.getPOTime()).split(" ");
                        date.setText(str[0] + "\n" + str[1]);
                        String operationUserName = bean.getOperationUserName();
                        String applyStep = bean.getApplyStep();
                        approval_name.setText(operationUserName + "-" + applyStep);
                        ahList.addAll(lists);
                    }
                }
            } else if (code == 1) {
                toastShow(json.optString("Message"));
                Tools.dealErrorMsg(this);
                if (url.contains("/Loan/Get_Loan?")) {
                    bean = new LoanDescBean();
                }
            } else {
                toastShow(json.optString("Message"));
                if (url.contains("/Loan/Get_Loan?")) {
                    bean = new LoanDescBean();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (url.contains("/Loan/Get_Loan?")) {
                bean = new LoanDescBean();
            }
        }
    }

    /**
     * 头像对话框
     */
    private void showHeadImageDialog() {
        // A fresh dialog is built each time. Width is computed with integer division first, so
        // 1080 pixels gives 1080/8*7 = 945.
        mCustomDialog = null;
        mWindowView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_choose_photo, null);
        mCustomDialog = Tools.createDialog(LoanDetailActivity.this, mWindowView, screenWidth / 8 * 7, true);
        // Both option handlers must be attached before show, and each one dismisses the dialog
        // before it launches its picker.
        headCamera(mWindowView);
        headGallery(mWindowView);
        mCustomDialog.show();
    }

    /**
     * 头像对话框——照相
     *
     * @param view
     */
    private void headCamera(View view) {
        // The camera writes into a new MediaStore row whose URI is kept in imageUri. Request code
        // 0 then treats the result as a new attachment.
        view.findViewById(R.id.takePhoto)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissPopupwindow();
                        // 激活系统照相程序
                        ContentValues values = new ContentValues();
                        imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        startActivityForResult(intent, 0);
                    }
                });
    }

    /**
     * 头像对话框——相册
     *
     * @param view
     */
    private void headGallery(View view) {
        // The gallery result arrives under request code 0 as a data URI, so it is appended like a
        // camera photo.
        view.findViewById(R.id.choosePhoto)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissPopupwindow();
                        // 激活系统图库，选择一张图片
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, 0);
                    }
                });
    }

    /**
     * 撤销对话框
     */
    void dismissPopupwindow() {
        // Nulling the field makes a second call, or a call with no dialog, do nothing.
        if (mCustomDialog != null) {
            mCustomDialog.dismiss();
            mCustomDialog = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A new attachment. The gallery returns its URI in data, and the camera falls back to
            // imageUri. The upload runs in "nochange" mode, so a successful reply appends to both
            // lists.
            case 0: {
                switch (resultCode) {
                    case RESULT_OK:
                        // 如果直接从相册获取
                        if (data != null && data.getData() != null) {
                            uri = data.getData();
                        } else {
                            // 如果是调用相机拍照时
                            uri = imageUri;
                        }
                        try {
                            uploadHeaderImage(getBitmapFromUri(uri), arrayList, attachmentGridViewAdapter, "nochange");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        break;

                }
            }
            break;
            // ImageShowActivity returned a retake or re-pick request. Both paths relaunch under
            // request code 2, so the result replaces the attachment at clickPosition instead of
            // adding one.
            case 1: {
                switch (resultCode) {
                    case RESULT_OK:
                        if (data != null) {
                            if ("takePhoto".equals(data.getStringExtra("TAKEPHOTO"))) {
                                // 激活系统照相程序
                                ContentValues values = new ContentValues();
                                imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                startActivityForResult(intent, 2);
                            }
                            if ("choosePhoto".equals(data.getStringExtra("CHOOSEPHOTO"))) {
                                // 激活系统图库，选择一张图片
                                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                startActivityForResult(intent, 2);
                            }
                        }
                        break;
                }
            }
            break;
            // Replaces the tapped attachment. The slot first gets a local entry holding only the
            // picked URI. If the upload callback runs later, it overwrites the same slot with the
            // server's record.
            case 2: {
                switch (resultCode) {
                    case RESULT_OK:
                        // 如果直接从相册获取
                        if (data != null && data.getData() != null) {
                            uri = data.getData();
                        } else {
                            // 如果是调用相机拍照时
                            uri = imageUri;
                        }
                        try {
                            uploadHeaderImage(getBitmapFromUri(uri), arrayList, attachmentGridViewAdapter, "change");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        PictrueBean pictrueBean = new PictrueBean();
                        pictrueBean.setImageUrl(uri.toString());
                        arrayList.set(clickPosition, pictrueBean);
                        attachmentGridViewAdapter.setList(arrayList);
                        attachmentGridViewAdapter.notifyDataSetChanged();
                        break;
                }
            }
            break;
            // A crop result is stored in uri only. Nothing is uploaded or shown from this branch.
            case 9:
                // 处理结果
                uri = PictureUtil.pictrueCrop(LoanDetailActivity.this, data);
                break;
            case 101:
                switch (resultCode) {
                    case RESULT_OK:
                        Log.e("项目中心返回", "返回数据：" + data.getSerializableExtra("list"));
                        // The returned list replaces bean's project list outright and may be null,
                        // which leaves the project text empty.
                        bean.setProjectList((List<ReimbursementBean.Project>) data.getSerializableExtra("list"));
                        if (bean.getProjectList() != null && bean.getProjectList().size() > 0) {
                            String str = "";
                            for (ReimbursementBean.Project project : bean.getProjectList()) {
                                str += project.getPrjName() + "、";
                            }
                            str = str.substring(0, str.length() - 1);
                            project_center.setText(Tools.getText(str));
                        } else {
                            project_center.setText("");
                        }
                        break;
                }
                break;
            case 102:
                switch (resultCode) {
                    case RESULT_OK:
                        Log.e("成本中心返回", "返回数据：" + data.getSerializableExtra("list"));
                        // Same handling as 101, for the cost-center list and its text.
                        bean.setCostCenterList((List<ReimbursementBean.CostCenter>) data.getSerializableExtra("list"));
                        if (bean.getCostCenterList() != null && bean.getCostCenterList().size() > 0) {
                            String str = "";
                            for (ReimbursementBean.CostCenter cost : bean.getCostCenterList()) {
                                str += cost.getCCName() + "、";
                            }
                            str = str.substring(0, str.length() - 1);
                            cost_center.setText(Tools.getText(str));
                        } else {
                            cost_center.setText("");
                        }
                        break;
                }
                break;
            case 103:
                switch (resultCode) {
                    case RESULT_OK:
                        Log.e("币种返回", "返回数据：" + data.getStringExtra("name"));
                        moneyType.setText(data.getStringExtra("name"));
                        bean.setCurrency(data.getStringExtra("name"));
                        // The rate defaults to 1.0 when the dialog sends none, so the later
                        // conversion in save leaves the amount unchanged.
                        bean.setRate(data.getDoubleExtra("rate", 1.0));
                        break;
                }
                break;
            case 104:
                switch (resultCode) {
                    case RESULT_OK:
                        if (data != null) {
                            // Parts are joined unpadded, with defaults when missing. The
                            // "yyyy-MM-dd" pattern still parses single-digit months and days, and
                            // the result is stored as milliseconds in the default time zone, as a
                            // string.
                            String dateStr = data.getIntExtra("year", 2016) + "-" + data.getIntExtra("month", 1) + "-" + data.getIntExtra("date", 1);
                            consumptionDate.setText(dateStr);
                            Log.e("日期返回", "返回数据" + dateStr);
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                            try {
                                long millionSeconds = sdf.parse(dateStr).getTime();
                                bean.setUseDate(millionSeconds + "");
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                }
                break;
            case 105:
                switch (resultCode) {
                    case RESULT_OK:
                        // Only the view changes here; save reads the memo from it.
                        remark.setText(data.getStringExtra("content"));
                        break;
                }
                break;
            case 106:
                switch (resultCode) {
                    case RESULT_OK:
                        if (data != null) {
                            List<AtndsUser> list = (List<AtndsUser>) data.getSerializableExtra("list");
                            // A null list leaves the current choice as it is. An empty list clears
                            // the ids, names and shown text.
                            if (list == null) {
                                // do nothing
                            } else if (list.size() == 0) {
                                bean.setOtherCheck("");
                                bean.setOtherCheckName("");
                                attach_approval_person.setText("");
                            } else {
                                String ids = "";
                                String names = "";
                                for (AtndsUser user : list) {
                                    ids += user.getUserID() + ",";
                                    names += user.getUserName() + ",";
                                }
                                // Joins with commas and drops the last one. For example, users 3
                                // "A" and 7 "B" give "3,7" and "A,B", the form the ll_attach click
                                // splits back apart.
                                ids = ids.substring(0, ids.length() - 1);
                                names = names.substring(0, names.length() - 1);
                                bean.setOtherCheck(ids);
                                bean.setOtherCheckName(names);
                                attach_approval_person.setText(Tools.getText(names));
                            }
                        }
                        break;
                }
                break;

            default:
                break;
        }
    }

    /**
     * BitmapFactory returns null when the stream cannot be decoded, and this method also returns
     * null when the URI cannot be opened. uploadHeaderImage then shows the upload-failure toast
     * and sends nothing.
     */
    public Bitmap getBitmapFromUri(Uri uri) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = INSAMPLE_SIZE;
            bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri),
                    null, options);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public void save(boolean sumbitFlag) throws Exception {
        // Checks run in order and stop at the first failure. The name is checked first, then an
        // empty amount, then an amount whose text is exactly "0" or "0.00".
        if (Tools.isNull(business.getText().toString())) {
            toastShow("请填写单据名称");
        } else if (Tools.isNull(money.getText().toString())) {
            toastShow("请填写借款金额");

        } else if ("0".equals(money.getText().toString()) || "0.00".equals(money.getText().toString())) {
            toastShow("金额不能为0");
        } else {
            bean.setDocName(business.getText().toString());
            bean.setAmount(Double.parseDouble(money.getText().toString()));
            bean.setMemo(remark.getText() + "");
            bean.setIsSubmit(sumbitFlag ? 1 : 0);
            // A missing currency, or the literal text "null", counts as "RMB".
            if (bean.getCurrency() == null || "null".equals(bean.getCurrency())) {
                bean.setCurrency("RMB");
            }
            // Kept so the form's own currency and rate can be put back after serializing.
            String currency = bean.getCurrency();
            double rate = bean.getRate();
            // Any other currency is sent as RMB at rate 1. For example, 100 at rate 6.5 is sent as
            // 650. The conversion always starts from the field text, so saving again gives the
            // same amount.
            if (!"RMB".equals(bean.getCurrency())) {
                bean.setCurrency("RMB");
                bean.setAmount(Double.parseDouble(money.getText().toString()) * bean.getRate());
                bean.setRate(1.0);
            }
            // A new loan whose date was never picked is stamped with the current time.
            if (Tools.isNull(bean.getUseDate())) {
                bean.setUseDate(System.currentTimeMillis() + "");
            }
            // The adapter's list becomes both arrayList and the bean's attachment list, so
            // replacements made through the adapter are sent.
            arrayList = attachmentGridViewAdapter.getList();
            bean.setAthList(arrayList);

            Gson gson = new Gson();
            JSONObject json = new JSONObject(gson.toJson(bean));
            // the form keeps its currency, so a save that the server refuses converts again
            bean.setCurrency(currency);
            bean.setRate(rate);
            // Tools.save writes the JSON to a file, and that file is the request body.
            File file = Tools.save(json);
            saveReimbursementDetail(file, sumbitFlag);
        }
    }

    /**
     * Posts the saved file with the token as a query parameter. The loading indicator is dismissed
     * in both callbacks. Code 0 broadcasts two actions, shows a toast that depends on submitFlag,
     * and closes the screen. Code 1 also calls Tools.dealErrorMsg. A network failure, another
     * code, or an unparsable reply keeps the form open.
     */
    public void saveReimbursementDetail(File file, final boolean submitFlag) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("file", file);
        params.addQueryStringParameter("token", UPApplication.token);
        loading();
        new XHttpHelper(false, "http://api.expense-app.example:81/v2/Loan/Save_Loan?",
                params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String msg) {
                dismissLoading();
                toastShow(getString(R.string.add_failuer));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissLoading();
                LogUtil.e("~~~~~~~~~~~~~~~~~~~~~~~~~LoanDetailActivity:" + responseInfo.result);
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    int code = json.optInt("Code");
                    if (code == 0) {
                        sendBroadcast(new Intent("com.jalneria.bpocs.reim.save"));
                        sendBroadcast(new Intent("com.jalneria.bpocs.consumption.save"));
                        toastShow(submitFlag ? "提交成功" : "保存成功");
                        finish();
                    } else if (code == 1) {
                        toastShow(json.optString("Message"));
                        Tools.dealErrorMsg(LoanDetailActivity.this);
                    } else {
                        toastShow(json.optString("Message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Uploads one image and records the server's attachment entry. With "nochange" the entry is
     * appended to both lists, with "change" it replaces the one at clickPosition, and any other
     * value only refreshes the grid.
     */
    public void uploadHeaderImage(Bitmap bitmap, final ArrayList<PictrueBean> arrayList,
                                  final AttachmentGridViewAdapter adapter, final String change) throws IOException {
        if (bitmap == null) {
            toastShow(getString(R.string.tips_upload_failuer));
            return;
        }
        RequestParams params = new RequestParams();
        // A fixed temp.png at the root of external storage is overwritten by each upload.
        // Tools.getimage then returns the file that is actually sent.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/temp.png");
        if (!file.exists()) {
            file.createNewFile();
        }
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        bos.flush();
        bos.close();
        file = Tools.getimage(file.getAbsolutePath());
        params.addBodyParameter("file", file);
        params.addBodyParameter("upLoadType", "0");
        // bean's attachment id and docEntry tie the upload to this loan. For a new loan they are
        // whatever an empty bean holds.
        params.addBodyParameter("athId", bean.getAthID() + "");
        params.addBodyParameter("docEntry", bean.getDocEntry() + "");
        params.addBodyParameter("token", UPApplication.token);
        loading();
        new XHttpHelper(false, "http://api.expense-app.example:81/FileServer/APPInterface/Upload_Attachment",
                params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String msg) {
                dismissLoading();
                toastShow(getString(R.string.tips_upload_failuer));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissLoading();
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    Log.e("~~~~~~~~~~~~~~上传", json.toString());
                    int code = json.optInt("Code");
                    if (code == 0) {
                        // Each field is read with a getter that throws when the key is missing. A
                        // reply lacking any of these fields ends in the JSONException catch, and
                        // no entry is added.
                        JSONObject obj = json.getJSONObject("ResultData");
                        PictrueBean pictrueBean = new PictrueBean();
                        pictrueBean.setAthID(obj.getInt("AthID"));
                        pictrueBean.setImageUrl(obj.getString("ImageUrl"));
                        pictrueBean.setThumbnailUrl(obj.getString("ThumbnailUrl"));
                        pictrueBean.setAthGuid(obj.getString("AthGuid"));
                        pictrueBean.setCompID(obj.getInt("CompID"));
                        pictrueBean.setUserID(obj.getInt("UserID"));
                        toastShow(getString(R.string.tips_upload_success));
                        path = Environment.getExternalStorageDirectory().getAbsolutePath()
                                + "/temp.jpg";
                        if ("nochange".equals(change)) {
                            arrayList.add(pictrueBean);
                            athIDArrayList.add(pictrueBean);
                        }
                        if ("change".equals(change)) {
                            arrayList.set(clickPosition, pictrueBean);
                            athIDArrayList.set(clickPosition, pictrueBean);
                        }
                        attachmentGridViewAdapter.setList(arrayList);
                        attachmentGridViewAdapter.notifyDataSetChanged();
                    } else if (code == 1) {
                        toastShow(json.optString("Message"));
                        Tools.dealErrorMsg(LoanDetailActivity.this);
                    } else {
                        toastShow(json.optString("Message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Waits about 100 ms on a background thread, then moves focus to the title on the main thread,
     * the same focus step initValues and the click handlers use.
     */
    private class FinishRefresh extends AsyncTask<Void, Void, Void> {

        private View view;

        public FinishRefresh(View view) {
            this.view = view;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // An interruption only cuts the wait short; onPostExecute still runs and moves the
                // focus.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // onPostExecute runs on the main thread, so changing focus on the title view is
            // allowed here.
            title.setFocusable(true);
            title.setFocusableInTouchMode(true);
            title.requestFocus();
        }

    }


}
