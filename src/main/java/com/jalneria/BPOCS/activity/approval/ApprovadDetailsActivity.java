/*
 * Shows one approval document for review and lets the approver pass or reject it. Starting from
 * the ApprovalBean extra, it queues a detail request and a history request, and onResponse tells
 * the replies apart by URL: the detail fills bean and the form through initData, and the first
 * history entry fills the header. The budgets carried by the detail drive a banner that turns red
 * when any budget's RealFree is below zero. Pass and reject open a comment dialog, and
 * onActivityResult stores the comment in poComment before calling submit; the submit reply
 * broadcasts success and closes the screen. bean and ahList are filled asynchronously, so every
 * handler that reads bean checks it for null first.
 */
package com.jalneria.BPOCS.activity.approval;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalneria.BPOCS.R;
import com.jalneria.BPOCS.activity.BaseActivity;
import com.jalneria.BPOCS.activity.UPApplication;
import com.jalneria.BPOCS.activity.consumption.MoreDetailsActivity;
import com.jalneria.BPOCS.activity.consumption.RemarkInfoDialogActivity;
import com.jalneria.BPOCS.activity.panter.PanterActivity;
import com.jalneria.BPOCS.activity.reimbursement.ApprovalHistoryActivity;
import com.jalneria.BPOCS.activity.reimbursement.BudgetListActivity;
import com.jalneria.BPOCS.activity.reimbursement.ProjectCenterActivity;
import com.jalneria.BPOCS.adapter.ReimDetailConsumAdapter1;
import com.jalneria.BPOCS.bean.ApprovalBean;
import com.jalneria.BPOCS.bean.ApprovalHistroyBean;
import com.jalneria.BPOCS.bean.ConsumptionBean;
import com.jalneria.BPOCS.bean.ReimbursementBean;
import com.jalneria.BPOCS.model.ParseModel;
import com.jalneria.BPOCS.tools.ParamTools;
import com.jalneria.BPOCS.tools.SavePreferencesData;
import com.jalneria.BPOCS.tools.Tools;
import com.jalneria.BPOCS.view.weight.swipelistview.SwipeListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so a single onClick serves every button and row registered in
 * initValues; onResponse overrides the base-class reply callback.
 */
public class ApprovadDetailsActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.tipsImage)
    private ImageView tipsImage;
    @ViewInject(R.id.tipsText)
    private TextView tipsText;
    @ViewInject(R.id.jiantou)
    private ImageView jiantou;
    @ViewInject(R.id.budgetView)
    private View budgetView;

    /**
     * Collects the received history entries; the whole list is passed to ApprovalHistoryActivity
     * when the record row is tapped, and it is empty until the history reply arrives.
     */
    private ArrayList<ApprovalHistroyBean> ahList = new ArrayList<ApprovalHistroyBean>();
    /**
     * DocEntry as text; it is sent as docEntry by the detail, history and submit requests.
     */
    private String id;
    /**
     * Parsed detail document; stays null until a detail reply with Code 0 parses successfully.
     */
    private ReimbursementBean bean;
    /**
     * Budgets behind the banner; set to null whenever the banner is hidden.
     */
    private List<ReimbursementBean.Budget> budgetList;
    private SavePreferencesData data;
    private ReimDetailConsumAdapter1 adapter;
    private ApprovalBean approvalBean;
    /**
     * The approval's PID, sent as flowType with the detail and history requests; submit reads PID
     * from approvalBean again.
     */
    private int flowType;

    /**
     * Hidden when the isApproved extra equals 1.
     */
    @ViewInject(R.id.ll)
    private View ll;
    @ViewInject(R.id.total_money)
    private TextView total_money;
    @ViewInject(R.id.reim_able_money)
    private TextView reim_able_money;
    @ViewInject(R.id.money_type)
    private TextView money_type;
    @ViewInject(R.id.more_details)
    private TextView more_details;
    @ViewInject(R.id.cost_name)
    private EditText cost_name;
    @ViewInject(R.id.project_center)
    private TextView project_center;
    @ViewInject(R.id.cost_center)
    private TextView cost_center;
    @ViewInject(R.id.date)
    private TextView date;
    @ViewInject(R.id.approval_name)
    private TextView approval_name;
    @ViewInject(R.id.approval_record)
    private TextView approval_record;
    @ViewInject(R.id.attach_approval_person)
    private TextView attach_approval_person;
    @ViewInject(R.id.remark)
    private TextView remark_info;
    @ViewInject(R.id.number_consu)
    private TextView number_consu;
    @ViewInject(R.id.pass)
    private Button pass;
    @ViewInject(R.id.reject)
    private Button reject;
    @ViewInject(R.id.ll_cost_center)
    private View ll_cost_center;
    @ViewInject(R.id.ll_project_center)
    private View ll_project_center;
    @ViewInject(R.id.consumRecord)
    private SwipeListView consumRecord;
    @ViewInject(R.id.ll_more_details)
    private View ll_more_details;
    @ViewInject(R.id.ll_attach)
    private View ll_attach;
    @ViewInject(R.id.ll_remark)
    private View ll_remark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_detail);
        ViewUtils.inject(this);
        Tools.setTranslucentStatus(this);
        initTitle();
        // Must be created before initValues, because the requests started there read the token
        // from it.
        data = new SavePreferencesData(this);
        title.setText(R.string.approval);
        initValues();
        UPApplication.getInstance().addActivity(this);
    }

    /**
     * Reads the extras, starts both requests, makes the name and remark fields read-only, wires
     * the click listeners and attaches an empty adapter that initData fills later.
     */
    private void initValues() {
        Bundle extras = getIntent().getExtras();
        // getInt returns 0 when the key is absent, so the container stays visible unless the
        // caller passes 1.
        int isApproved = extras.getInt("isApproved");
        if (isApproved == 1) {
            ll.setVisibility(View.GONE);
        }
        // The ApprovalBean extra is required, because its DocEntry and PID are read straight away.
        approvalBean = (ApprovalBean) extras.getSerializable("ApprovalBean");
        id = approvalBean.getDocEntry() + "";
        flowType = approvalBean.getPID();
        if (!TextUtils.isEmpty(id)) {
            getApprovalDetail(id);
            getApprovalHistory(id);
        }
        cost_name.setEnabled(false);
        remark_info.setEnabled(false);

        ll_more_details.setOnClickListener(this);
        approval_record.setOnClickListener(this);
        ll_attach.setOnClickListener(this);

        pass.setOnClickListener(this);
        reject.setOnClickListener(this);

        ll_cost_center.setOnClickListener(this);
        ll_project_center.setOnClickListener(this);
        ll_remark.setOnClickListener(this);

        // The offset is the screen width less 63dp in pixels; for example, a 1080 px screen with
        // 63dp equal to 189 px gives 891.
        consumRecord.setOffsetLeft(getResources().getDisplayMetrics().widthPixels - Tools.dip2px(this, 63));
        // Starts with an empty list; initData adds the expenses once the detail arrives.
        adapter = new ReimDetailConsumAdapter1(this, consumRecord, new ArrayList<ConsumptionBean>());
        consumRecord.setAdapter(adapter);
    }

    /**
     * 填充数据
     */
    private void initData() {
        // Runs from onResponse once bean has parsed, copying the amounts, currency, name and memo
        // into the views.
        total_money.setText(Tools.stringByFormat(bean.getAmount()));
        reim_able_money.setText(Tools.stringByFormat(bean.getRAmount()));
        money_type.setText(bean.getCurrency());
        cost_name.setText(bean.getDocName());
        remark_info.setText(bean.getMemo());

        // Joins the project names with '、' and drops the trailing separator: names A and B build
        // "A、B、", and removing the last character leaves "A、B". The size check means substring
        // never runs on an empty builder.
        if (bean.getProjectList() != null && bean.getProjectList().size() > 0) {
            StringBuilder projectSb = new StringBuilder();
            for (ReimbursementBean.Project p : bean.getProjectList()) {
                projectSb.append(p.getPrjName()).append("、");
            }
            String projectStr = projectSb.toString();
            projectStr = projectStr.substring(0, projectStr.length() - 1);
            project_center.setText(Tools.getText(projectStr));
        }
        // Same joining as for projects, applied to the cost centre names.
        if (bean.getCostCenterList() != null && bean.getCostCenterList().size() > 0) {
            StringBuilder projectSb = new StringBuilder();
            for (ReimbursementBean.CostCenter p : bean.getCostCenterList()) {
                projectSb.append(p.getCCName()).append("、");
            }
            String projectStr = projectSb.toString();
            projectStr = projectStr.substring(0, projectStr.length() - 1);
            cost_center.setText(Tools.getText(projectStr));
        }
        attach_approval_person.setText(Tools.getText(bean.getOtherCheckName()));
        if (bean.getExpenseList() != null) {// 消费记录
            // The count label shows the expense list size, including zero for an empty but
            // non-null list.
            number_consu.setText(getString(R.string.count) + bean.getExpenseList().size() + getString(R.string.consumption));
        }
        // Budget handling needs at least one expense. With none, no banner logic runs here.
        if (bean.getExpenseList() != null && bean.getExpenseList().size() > 0) {
            adapter.addData(bean.getExpenseList());
            adapter.setCostName(bean.getDocName());
            try {
                String requestData = toRequestData(bean.getExpenseList());
                // toRequestData returns null for an empty list. A null or blank result hides the
                // banner.
                if (Tools.isNull(requestData)) {
                    budgetView.setVisibility(View.GONE);
                    budgetList = null;
                } else {
                    // obtainBudgetInfo takes its budgets from bean's own budget list.
                    obtainBudgetInfo(toRequestData(adapter.getDataSet()));
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * 设置可报销总费用皮肤颜色
     */
    public void setTextColor() {
        reim_able_money.setTextColor(Color.parseColor("#ef4949"));
    }

    /**
     * 获取审批历史
     */
    private void getApprovalHistory(String docEntry) {
        Map<String, String> map = new HashMap<String, String>();
        // The reply is handled in the history branch of onResponse. No loading indicator is
        // started for this request.
        map.put("docEntry", docEntry);
        map.put("token", data.getStringData("Token"));
        map.put("flowType", flowType + "");
        mQueue.add(ParamTools.packParam("/Approval/Get_Approval_Histroy", this, this, map));
    }

    private void obtainBudgetInfo(String data) {
        // When bean has no budgets, nothing changes and the banner keeps its current state.
        if (bean != null) {
            if (bean.getBudgetList() != null && bean.getBudgetList().size() > 0) {
                budgetList = bean.getBudgetList();
                budgetLogic();
            }
        }
    }

    /**
     * Turns each expense into an object with FeeCode, Period, Money and Rate, so two expenses give
     * a two-element JSON array string. A null or empty list returns null instead of "[]".
     */
    public String toRequestData(List<ConsumptionBean> consumList)
            throws JSONException {
        if (consumList == null || consumList.size() == 0)
            return null;

        JSONArray array = new JSONArray();
        for (ConsumptionBean c : consumList) {
            JSONObject jo = new JSONObject();
            jo.put("FeeCode", c.getFee1Code());
            jo.put("Period", c.getTransDate());
            jo.put("Money", c.getAmount());
            jo.put("Rate", c.getRate());
            array.put(jo);
        }
        return array.toString();
    }

    /**
     * Shows the banner for a non-empty budget list and hides it otherwise. One budget below zero
     * is enough to switch the banner to the red over-budget style.
     */
    public void budgetLogic() {
        if (budgetList != null && budgetList.size() != 0) {
            boolean status = false;
            for (ReimbursementBean.Budget budget : budgetList) {
                // Stops at the first negative value; for RealFree values 50, -10 and 30, status
                // becomes true at the second budget.
                if (budget.getRealFree() < 0) {
                    status = true;
                    break;
                }
            }

            if (status) {
                budgetView.setBackgroundColor(getResources().getColor(R.color.red));
                tipsImage.setImageResource(R.drawable.icom_chaobiaotishi);
                tipsText.setTextColor(getResources().getColor(R.color.white));
                jiantou.setImageResource(R.drawable.icom_chaobiaojiantou);
                tipsText.setText(R.string.chaozhi);
            } else {
                budgetView.setBackgroundColor(getResources().getColor(R.color.white));
                tipsImage.setImageResource(R.drawable.icom_meichaobiaotishi);
                tipsText.setTextColor(getResources().getColor(R.color.blue_text));
                jiantou.setImageResource(R.drawable.icon_jiantou);
                tipsText.setText(R.string.weichaozhi);
            }
            // The click passes the current budgetList, cast to Serializable, to
            // BudgetListActivity, so the list's runtime type must be serializable.
            budgetView.setVisibility(View.VISIBLE);
            budgetView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ApprovadDetailsActivity.this, BudgetListActivity.class);
                    intent.putExtra("list", (Serializable) budgetList);
                    startActivity(intent);
                }
            });
        } else {
            budgetView.setVisibility(View.GONE);
            budgetList = null;
        }
    }

    /**
     * 获取审批详情
     */
    private void getApprovalDetail(String docEntry) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("docEntry", docEntry);
        map.put("token", data.getStringData("Token"));
        map.put("flowType", flowType + "");
        // The detail reply is handled in the first branch of onResponse.
        mQueue.add(ParamTools.packParam("/Approval/Get_ApprovalDetail", this, this, map));
        // Starts the indicator that onResponse dismisses.
        loading();
    }

    @Override
    public void onResponse(String reStr, String url) {
        // Dismissed on every reply, including the history reply, which started no indicator.
        dismissLoading();
        try {
            JSONObject jo = new JSONObject(reStr);
            // optInt yields 0 when Code is missing, so such a reply takes the success path.
            int code = jo.optInt("Code");
            if (code == 0) {
                // Replies are matched by a substring of the request URL, so each branch relies on
                // the exact path used when queuing.
                if (url.contains("/Approval/Get_ApprovalDetail")) {// 审批详情
                    bean = ParseModel.parseReimbursementBean(jo.getString("ResultData"));
                    // If parsing yields null, the form stays empty and bean stays null.
                    if (bean != null) {
                        initData();
                    }
                } else if (url.contains("/Approval/Get_Approval_Histroy")) {// 审批历史
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<ApprovalHistroyBean>>() {
                    }.getType();
                    List<ApprovalHistroyBean> lists = gson.fromJson(jo.getString("ResultData"), type);

                    if (lists != null && lists.size() > 0) {
                        ApprovalHistroyBean aBean = lists.get(0);
                        // Uses the first entry for the header. The formatted time must contain a
                        // space, because str[1] is read, and the date and time are shown on two
                        // lines.
                        String[] str = Tools.getDateByStr2(aBean.getPOTime()).split(" ");
                        date.setText(str[0] + "\n" + str[1]);
                        String userName = aBean.getOperationUserName();
                        String status = aBean.getApplyStep();
                        approval_name.setText(userName + "-" + status);
                        // Entries are appended to ahList for the history screen.
                        ahList.addAll(lists);
                    }
                } else if (url.contains("/Approval/Save_Approval")) {// 提交审批
                    // Broadcasts the success action to any registered receivers, then shows the
                    // server message and closes this screen.
                    Intent intent = new Intent("com.jalneria.bpocs.approval.success");
                    sendBroadcast(intent);
                    toastShow(jo.optString("Message"));
                    finish();
                } else if (url.contains("/ERbsm/GetBudgetRoleInfo")) {
                    budgetList = ParseModel.parseBudgetList(jo.getString("ResultData"));
                    budgetLogic();
                }
            } else if (code == 1) {
                toastShow(jo.optString("Message"));
                Tools.dealErrorMsg(ApprovadDetailsActivity.this);
            } else {
                toastShow(jo.optString("Message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Feedback text returned by the pass or reject dialog; it is set just before submit reads it.
     */
    private String poComment;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, including a cancelled dialog, so nothing is
        // submitted.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request code 103 comes from the pass button and submits with result 1. Code 102
                // comes from reject and submits with result 2.
                case 103:// 审批通过
                    if (data != null) {
                        poComment = data.getStringExtra("feedback");
                        submit(1);
                    }
                    break;
                case 102:// 审批拒绝
                    if (data != null) {
                        poComment = data.getStringExtra("feedback");
                        submit(2);
                    }
                    break;
                // Code 101 comes from MoreDetailsActivity. The returned "list" replaces bean's
                // extra fields, and the next visit sends them back as "fields".
                case 101:
                    if (data != null && bean != null) {
                        bean.setExtFieldValue((List) data.getSerializableExtra("list"));
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pass:// 通过
                // Pass and reject open the same dialog; the tag 1 or 2 and request code 103 or 102
                // tell the results apart.
                Intent passIntent = new Intent(ApprovadDetailsActivity.this, RejectDialogActivity.class);
                passIntent.putExtra("tag", 1);
                startActivityForResult(passIntent, 103);
                overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                break;
            case R.id.reject:// 拒绝
                Intent rejectIntent = new Intent(ApprovadDetailsActivity.this, RejectDialogActivity.class);
                rejectIntent.putExtra("tag", 2);
                startActivityForResult(rejectIntent, 102);
                overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                break;
            case R.id.approval_record:// 审批历史
                Intent recordIntent = new Intent(ApprovadDetailsActivity.this, ApprovalHistoryActivity.class);
                Bundle extras = new Bundle();
                extras.putSerializable("ahList", ahList);
                recordIntent.putExtras(extras);
                startActivity(recordIntent);
                break;
            case R.id.ll_more_details:// 更多信息
                Intent moreDetailsIntent = new Intent(ApprovadDetailsActivity.this, MoreDetailsActivity.class);
                // bean is set only once the detail has loaded; until then the rows open without its data
                moreDetailsIntent.putExtra("docEntry", approvalBean.getDocEntry());
                moreDetailsIntent.putExtra("isUpdate", false);
                moreDetailsIntent.putExtra("from", "ApprovadDetails");
                if (bean != null && bean.getExtFieldValue() != null)
                    moreDetailsIntent.putExtra("fields", (Serializable) bean.getExtFieldValue());
                startActivityForResult(moreDetailsIntent, 101);
                break;
            case R.id.ll_project_center:// 项目中心
                Intent projectIntent = new Intent(ApprovadDetailsActivity.this, ProjectCenterActivity.class);
                // Passes the total amount exactly as displayed, i.e. the formatted text.
                projectIntent.putExtra("count", total_money.getText().toString());
                if (bean != null && bean.getProjectList() != null)
                    projectIntent.putExtra("list", (Serializable) bean.getProjectList());
                projectIntent.putExtra("tag", 1);
                projectIntent.putExtra("isUpdate", false);
                startActivity(projectIntent);
                break;
            case R.id.ll_cost_center:// 成本中心
                Intent costIntent = new Intent(ApprovadDetailsActivity.this, ProjectCenterActivity.class);
                costIntent.putExtra("count", total_money.getText().toString());
                if (bean != null && bean.getCostCenterList() != null)
                    costIntent.putExtra("list", (Serializable) bean.getCostCenterList());
                costIntent.putExtra("tag", 2);
                costIntent.putExtra("isUpdate", false);
                startActivity(costIntent);
                break;
            case R.id.ll_attach:// 附加审批人
                Intent pantterIntent = new Intent(this, PanterActivity.class);
                pantterIntent.putExtra("tag", 2);
                // Both values are null before the detail loads, in which case no list is passed.
                String otherCheckIds = bean == null ? null : bean.getOtherCheck();
                String otherCheckNames = bean == null ? null : bean.getOtherCheckName();
                // Ids and names are parallel comma-separated strings. Entries are built only when
                // the counts match: ids "5,8" with names "A,B" give two Atdn entries, while
                // mismatched counts open the screen without a list.
                if (!Tools.isNull(otherCheckNames)) {
                    String[] otherCheckNamesList = otherCheckNames.split(",");
                    String[] otherCheckIdsList = otherCheckIds.split(",");
                    if (otherCheckIdsList.length == otherCheckNamesList.length) {
                        List<ConsumptionBean.Atdn> panterList = new ArrayList<ConsumptionBean.Atdn>();
                        for (int i = 0; i < otherCheckIdsList.length; i++) {
                            String approverId = otherCheckIdsList[i];
                            String approverName = otherCheckNamesList[i];
                            String approverIdType = "I";
                            int status = 0;
                            // Each id must parse as an int. Status 0 and type "I" are the same for
                            // every entry.
                            ConsumptionBean.Atdn atdn = new ConsumptionBean.Atdn(Integer.parseInt(approverId), status, approverName, approverIdType, null, null, null, null);
                            panterList.add(atdn);
                        }
                        pantterIntent.putExtra("list", (Serializable) panterList);
                    }
                }
                startActivity(pantterIntent);
                break;
            case R.id.ll_remark:
                // The remark viewer opens only when a non-empty memo exists, and it opens
                // read-only.
                if (bean != null && !TextUtils.isEmpty(bean.getMemo())) {
                    Intent remarkInfoIntent = new Intent(ApprovadDetailsActivity.this, RemarkInfoDialogActivity.class);
                    remarkInfoIntent.putExtra("remark", bean.getMemo());
                    remarkInfoIntent.putExtra("editable", false);
                    startActivityForResult(remarkInfoIntent, 109);
                }
                break;
        }
    }

    private String strProject, strCost;

    /**
     * 提交审批
     *
     * @param poResult 1表示审批通过,2表示拒绝
     */
    private void submit(int poResult) {
        // Sends the decision together with the task, flow and step ids from approvalBean.
        // poComment can be null if the dialog returned no "feedback", and HashMap accepts a null
        // value.
        Map<String, String> map = new HashMap<String, String>();
        map.put("PID", approvalBean.getPID() + "");
        map.put("docEntry", id);
        map.put("token", data.getStringData("Token"));
        map.put("poResult", poResult + "");
        map.put("taskId", approvalBean.getTaskId() + "");
        map.put("flowId", approvalBean.getFlowId() + "");
        map.put("stepId", approvalBean.getStepId() + "");
        map.put("poComment", poComment);
        mQueue.add(ParamTools.packParam("/Approval/Save_Approval", this, this, map));
        String message = "";
        // Picks the progress text by result; any value other than 1 or 2 leaves it empty.
        if (poResult == 1) {
            message = "提交中...";
        } else if (poResult == 2) {
            message = "退回中...";
        }
        loading();
        showMessage(message);
    }

}
