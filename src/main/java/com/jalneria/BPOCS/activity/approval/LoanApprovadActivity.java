/*
 * Shows one loan approval document read-only and lets the approver pass or return it. initValue
 * takes the ApprovalBean from the intent, queues the detail and history requests and wires every
 * click handler. Both requests, and the later save, come back through the shared onResponse, which
 * tells them apart by URL: the detail result fills bean and then the form through initData, and
 * the history result fills the summary row and ahList. Pass and reject open RejectDialogActivity
 * for a result, and onActivityResult stores the returned comment in poComment before calling
 * submit, whose success broadcasts and closes the screen.
 */
package com.jalneria.BPOCS.activity.approval;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalneria.BPOCS.R;
import com.jalneria.BPOCS.activity.BaseActivity;
import com.jalneria.BPOCS.activity.UPApplication;
import com.jalneria.BPOCS.activity.consumption.ImageShowActivity;
import com.jalneria.BPOCS.activity.panter.PanterActivity;
import com.jalneria.BPOCS.activity.reimbursement.ApprovalHistoryActivity;
import com.jalneria.BPOCS.activity.reimbursement.ProjectCenterActivity;
import com.jalneria.BPOCS.adapter.AttachmentGridViewAdapter;
import com.jalneria.BPOCS.bean.ApprovalBean;
import com.jalneria.BPOCS.bean.ApprovalHistroyBean;
import com.jalneria.BPOCS.bean.ConsumptionBean;
import com.jalneria.BPOCS.bean.PictrueBean;
import com.jalneria.BPOCS.bean.ReimbursementBean;
import com.jalneria.BPOCS.model.ParseModel;
import com.jalneria.BPOCS.tools.LogUtil;
import com.jalneria.BPOCS.tools.ParamTools;
import com.jalneria.BPOCS.tools.SavePreferencesData;
import com.jalneria.BPOCS.tools.Tools;
import com.jalneria.BPOCS.view.MyGridview;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 借款审批
 */
public class LoanApprovadActivity extends BaseActivity {
  @ViewInject(R.id.ll_attach)
  private LinearLayout ll_attach;//审批人

  @ViewInject(R.id.ll_project_center)
  private LinearLayout ll_project_center;//项目中心

  @ViewInject(R.id.ll_cost_center)
  private LinearLayout ll_cost_center;//费用中心

  @ViewInject(R.id.attachmentgridview)
  private MyGridview gridView;

  @ViewInject(R.id.cost_center)
  private TextView cost_center;  //费用中心点击

  @ViewInject(R.id.remark)
  private TextView remark;//备注点击

  @ViewInject(R.id.project_center)
  private TextView project_center;//项目中心点击

  @ViewInject(R.id.buyernametext)
  private EditText buyernametext;//借款人

  @ViewInject(R.id.loanmoneytext)
  private EditText loanmoneytext;//借款金额

  @ViewInject(R.id.loandatetext)
  private EditText loandatetext;//借款日期

  @ViewInject(R.id.approval_name)
  private TextView approval_name;//审批人姓名

  @ViewInject(R.id.approval_record)
  private TextView approval_record;//审批记录

  @ViewInject(R.id.attach_approval_person)
  private TextView attach_approval_person;//审批人

  @ViewInject(R.id.ll)
  private View ll;
  /**
   * Preference store read for the "Token" value that every request in this screen sends.
   */
  private SavePreferencesData data;
  /**
   * Attachment list handed to the grid adapter; the item click handler indexes it by grid
   * position, so it must hold the same entries as the adapter.
   */
  private ArrayList<PictrueBean> arrayList;

  private AttachmentGridViewAdapter attachmentGridViewAdapter;
  /**
   * Null until a detail response with Code 0 has been parsed; the click handlers check for null,
   * while initData assumes it is set.
   */
  private ReimbursementBean bean;
  /**
   * Created up front so the history screen gets an empty list when opened before the history
   * response arrives; onResponse appends to it.
   */
  private ArrayList<ApprovalHistroyBean> ahList = new ArrayList<ApprovalHistroyBean>();

  @ViewInject(R.id.pass)
  private Button pass;

  @ViewInject(R.id.reject)
  private Button reject;

  /**
   * Taken from the intent; supplies docEntry and PID for the requests and the task, flow and step
   * ids that submit sends.
   */
  private ApprovalBean approvalBean;

  private String id;
  /**
   * Set from the dialog's "feedback" extra in onActivityResult just before submit reads it.
   */
  private String poComment;//审批备注
  /**
   * Holds the bean's PID and is sent as "flowType" with the detail and history requests.
   */
  private int flowType;//审批类别

  @ViewInject(R.id.date)
  private TextView date;

  @ViewInject(R.id.ll2)
  private LinearLayout ll2;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_loan_approvad);
    ViewUtils.inject(this);
    Tools.setTranslucentStatus(this);
    initTitle();
    data = new SavePreferencesData(LoanApprovadActivity.this);
    title.setText("借款审批");
    // Giving the title focus keeps the first focus off the form fields.
    title.setFocusable(true);
    title.setFocusableInTouchMode(true);
    title.requestFocus();
    // Must run after data is created, since the requests it queues read the token from it.
    initValue();
    UPApplication.getInstance().addActivity(this);
  }

  private void initValue() {
    Bundle bundle = getIntent().getExtras();
    // getInt returns 0 when the extra is absent, so ll stays visible unless the caller passes 1.
    int isApproved = bundle.getInt("isApproved");
    if (isApproved == 1) { //直接查看详情
      ll.setVisibility(View.GONE);
    }
    // The "ApprovalBean" extra is required: the next line dereferences it.
    approvalBean = (ApprovalBean) bundle.getSerializable("ApprovalBean");
    id = approvalBean.getDocEntry() + "";
    flowType = approvalBean.getPID();
    // The two requests are queued together and may answer in either order; onResponse handles each
    // by its URL.
    if (!TextUtils.isEmpty(id)) {
      getApprovalDetail(id);
      getApprovalHistory(id);
    }
    buyernametext.setEnabled(false);
    loanmoneytext.setEnabled(false);
    loandatetext.setEnabled(false);
    // Opens the history list with whatever ahList holds at the moment of the click.
    ll2.setOnClickListener(new View.OnClickListener() {//审批记录

      @Override
      public void onClick(View v) {
        Intent intent = new Intent(LoanApprovadActivity.this, ApprovalHistoryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("ahList", ahList);
        intent.putExtras(bundle);
        startActivity(intent);
      }
    });
    // The same ProjectCenterActivity is opened here with tag 1 and the project list, and below
    // with tag 2 and the cost-centre list; both pass the displayed amount as "count" and isUpdate
    // false.
    ll_project_center.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        Intent intent = new Intent(LoanApprovadActivity.this, ProjectCenterActivity.class);
        intent.putExtra("count", loanmoneytext.getText().toString());
        // bean is assigned only once a successful detail response has been parsed in onResponse;
        // until then the centres open without a list.
        if (bean != null && bean.getProjectList() != null) {
          intent.putExtra("list", (Serializable) bean.getProjectList());
        }
        intent.putExtra("tag", 1);
        intent.putExtra("isUpdate", false);
        startActivity(intent);
      }
    });

    ll_cost_center.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        Intent intent = new Intent(LoanApprovadActivity.this, ProjectCenterActivity.class);
        intent.putExtra("count", loanmoneytext.getText().toString());
        if (bean != null && bean.getCostCenterList() != null) {
          intent.putExtra("list", (Serializable) bean.getCostCenterList());
        }
        intent.putExtra("tag", 2);
        intent.putExtra("isUpdate", false);
        startActivity(intent);
      }
    });

    // Rebuilds the user list from two comma-separated strings paired by index, and passes it only
    // when both give the same count. Example: ids "3,7" and names "A,B" give entries (3, "A") and
    // (7, "B"); ids "3" with names "A,B" open the screen with no list. Each id must be an integer,
    // or parseInt throws.
    ll_attach.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        Intent intent = new Intent(LoanApprovadActivity.this, PanterActivity.class);
        intent.putExtra("tag", 2);
        String ids = bean == null ? null : bean.getOtherCheck();  //逗号分隔的审批人id
        String names = bean == null ? null : bean.getOtherCheckName();  //逗号分隔的审批人姓名
        if(!Tools.isNull(names)){
          String[] namesArray=names.split(",");
          String[] idsArray=ids.split(",");
          if(idsArray.length==namesArray.length){
            List<ConsumptionBean.Atdn> userList = new ArrayList<>();
            for (int i = 0; i < idsArray.length; i++) {
              userList.add(new ConsumptionBean.Atdn(Integer.parseInt(idsArray[i]),
                  0, namesArray[i], "I", null, null, null, null));
            }
            intent.putExtra("list", (Serializable) userList);
          }
        }
        startActivity(intent);

      }
    });
    // Pass uses tag 1 and request code 1; reject uses tag 2 and request code 2, and
    // onActivityResult maps the code straight to poResult.
    pass.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        Intent intent = new Intent(LoanApprovadActivity.this, RejectDialogActivity.class);
        intent.putExtra("tag", 1);
        startActivityForResult(intent, 1);
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
      }
    });
    reject.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        Intent intent = new Intent(LoanApprovadActivity.this, RejectDialogActivity.class);
        intent.putExtra("tag", 2);
        startActivityForResult(intent, 2);
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
      }
    });
  }

  /**
   * Called only from onResponse after bean is parsed and checked for null; fills the read-only
   * form from it.
   */
  private void initData() {
    buyernametext.setText(bean.getDocName());
    loanmoneytext.setText(Tools.stringByFormat(bean.getAmount()));
    /*加载附件图片*/
    arrayList = new ArrayList<>();
    ArrayList<PictrueBean> arrayListPictrueBean = bean.getAthList();
    for (int i = 0; i < arrayListPictrueBean.size(); i++) {
      arrayList.add(arrayListPictrueBean.get(i));
    }
    attachmentGridViewAdapter = new AttachmentGridViewAdapter(this, arrayList, "G");
    gridView.setAdapter(attachmentGridViewAdapter);
    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      /**
       * 点击图片进入图片详情
       */
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtil.e("进入图片详情");
        Intent intent = new Intent(LoanApprovadActivity.this, ImageShowActivity.class);
        Bundle bundle = new Bundle();
        // The tapped image's URL goes both in "url" and as the only entry of "urls".
        bundle.putString("url", arrayList.get(position).getImageUrl());
        bundle.putBoolean("canEdit", false);
        bundle.putString("flagpictrue", "pictrue");
        ArrayList<String> list = new ArrayList<String>();
        list.add(arrayList.get(position).getImageUrl());
        intent.putExtras(bundle);
        intent.putStringArrayListExtra("urls", list);
        intent.putExtra("LOANDETAILACTIVITY", "LOANDETAILACTIVITY");
        startActivityForResult(intent, 1);
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
      }
    });
    loandatetext.setText(Tools.getDateStr(bean.getUseDate()));
    remark.setText(bean.getMemo());
    // Joins the names with "、" and cuts the trailing separator. Example: projects "A" and "B"
    // build "A、B、", then "A、B". The size check keeps the string non-empty, so the substring cannot
    // go negative.
    if (bean.getProjectList() != null && bean.getProjectList().size() > 0) {
      String str = "";
      for (ReimbursementBean.Project project : bean.getProjectList()) {
        str += project.getPrjName() + "、";
      }
      str = str.substring(0, str.length() - 1);
      project_center.setText(Tools.getText(str));
    }
    // Same join as the project names, over cost-centre names.
    if (bean.getCostCenterList() != null && bean.getCostCenterList().size() > 0) {
      String str = "";
      for (ReimbursementBean.CostCenter Cost : bean.getCostCenterList()) {
        str += Cost.getCCName() + "、";
      }
      str = str.substring(0, str.length() - 1);
      cost_center.setText(Tools.getText(str));
    }
    attach_approval_person.setText(Tools.getText(bean.getOtherCheckName()));
  }

  /**
   * 获取审批详情
   */
  private void getApprovalDetail(String id) {
    Map<String, String> map = new HashMap<String, String>();
    map.put("docEntry", id);
    map.put("token", data.getStringData("Token"));  //密钥
    map.put("flowType", flowType + "");
    // The activity is passed as the callback target, so the answer arrives in onResponse; loading
    // is dismissed there.
    mQueue.add(ParamTools.packParam("/Approval/Get_ApprovalDetail", this, this, map));
    loading();
  }

  /**
   * 获取审批历史
   */
  private void getApprovalHistory(String id) {
    Map<String, String> map = new HashMap<String, String>();
    map.put("docEntry", id);
    map.put("token", data.getStringData("Token"));  //密钥
    map.put("flowType", flowType + "");
    // No loading indicator here; the detail request's indicator covers both.
    mQueue.add(ParamTools.packParam("/Approval/Get_Approval_Histroy", this, this, map));
  }

  /**
   * 提交审批结果
   */
  private void submit(int poResult) {
    Map<String, String> map = new HashMap<String, String>();
    map.put("PID", approvalBean.getPID() + "");
    map.put("docEntry", id);
    map.put("token", data.getStringData("Token"));
    map.put("poResult", poResult + "");
    map.put("taskId", approvalBean.getTaskId() + "");
    map.put("flowId", approvalBean.getFlowId() + "");
    map.put("stepId", approvalBean.getStepId() + "");
    map.put("poComment", poComment);  //审批备注
    mQueue.add(ParamTools.packParam("/Approval/Save_Approval", this, this, map));
    // poResult 1 shows the submitting text, 2 the returning text, any other value an empty
    // message.
    String msg = "";
    if (poResult == 1) {
      msg = "提交中...";
    } else if (poResult == 2) {
      msg = "退回中...";
    }
    loading();
    showMessage(msg);
  }

  @Override
  public void onResponse(String response, String url) {
    LogUtil.e("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~:" + response);
    // Dismissed first, for every response, whatever its code.
    dismissLoading();
    JSONObject json;
    int code;
    try {
      json = new JSONObject(response);
      // optInt gives 0 when "Code" is missing, so such a response takes the success path.
      code = json.optInt("Code");
      if (code == 0) {
        if (url.contains("/Approval/Get_ApprovalDetail")) {
          // getString throws when "ResultData" is absent; the catch below only prints it, and the
          // form stays empty.
          bean = ParseModel.parseReimbursementBean(json.getString("ResultData"));
          if (bean != null) {
            initData();
          }
        } else if (url.contains("/Approval/Get_Approval_Histroy")) {
          Gson gson = new Gson();
          Type type = new TypeToken<ArrayList<ApprovalHistroyBean>>() {
          }.getType();
          List<ApprovalHistroyBean> lists = gson.fromJson(json.getString("ResultData"), type);
          if (lists != null && lists.size() > 0) {
            // The first entry of the list fills the summary row.
            ApprovalHistroyBean historyBean = lists.get(0);
            // The formatted time must contain a space: the date goes on the first line, the part
            // after the space on the second, and without one str[1] throws.
            String[] str = Tools.getDateByStr2(historyBean.getPOTime()).split(" ");
            date.setText(str[0] + "\n" + str[1]);
            String operationUserName = historyBean.getOperationUserName();
            String applyStep = historyBean.getApplyStep();
            approval_name.setText(operationUserName + "-" + applyStep);
            ahList.addAll(lists);
          }
        }
        // A plain if rather than else-if: a save URL matches neither branch above, so it is
        // checked on its own.
        if (url.contains("/Approval/Save_Approval")) {
          Intent intent = new Intent("com.jalneria.bpocs.approval.success");
          sendBroadcast(intent);
          toastShow(json.optString("Message"));
          finish();
        }
      } else if (code == 1) {
        toastShow(json.optString("Message"));
        // Code 1 shows the server message and then hands off to Tools.dealErrorMsg; any other
        // nonzero code only shows the message.
        Tools.dealErrorMsg(this);
      } else {
        toastShow(json.optString("Message"));
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only RESULT_OK with data submits: request code 1 sends poResult 1 and code 2 sends poResult
    // 2. Cancelled results leave the screen open, and code 3 does nothing.
    switch (requestCode) {
      case 1:
        switch (resultCode) {
          case Activity.RESULT_OK:
            if (data != null) {
              poComment = data.getStringExtra("feedback");
              submit(1);
            }
            break;
        }
        break;
      case 2:
        switch (resultCode) {
          case Activity.RESULT_OK:
            if (data != null) {
              poComment = data.getStringExtra("feedback");
              submit(2);
            }
            break;
        }
        break;
      case 3:
        switch (resultCode) {
          case Activity.RESULT_OK:
            break;
        }
    }
  }
}
