/*
 * Collects a new companion's name, email, company, job and department from a form and posts them
 * with the session token to the Save_Attendance_Client endpoint. Tapping the confirm view runs
 * createPanter, which queues the request and shows a loading indicator. onResponse then dismisses
 * the indicator and reads the JSON reply. On code 0 the created AtndsUser is returned to the
 * calling screen under the extra "user" with RESULT_OK before the activity closes; other codes
 * only show the server message.
 */
package com.jalneria.BPOCS.activity.panter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalneria.BPOCS.R;
import com.jalneria.BPOCS.activity.BaseActivity;
import com.jalneria.BPOCS.activity.UPApplication;
import com.jalneria.BPOCS.bean.AtndsUser;
import com.jalneria.BPOCS.model.ParseModel;
import com.jalneria.BPOCS.tools.ParamTools;
import com.jalneria.BPOCS.tools.Tools;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新建同行人
 */
public class NewPanterActivity extends BaseActivity
{
    /**
     * Holds the user parsed from a successful reply; it is set only in onResponse and is then put
     * into the result intent.
     */
    private AtndsUser user ;
    @ViewInject(R.id.name)
    private EditText name ;
    @ViewInject(R.id.email)
    private EditText email ;
    @ViewInject(R.id.company)
    private EditText company ;
    @ViewInject(R.id.job)
    private EditText job ;
    @ViewInject(R.id.bumen)
    private EditText bumen ;

    @ViewInject(R.id.sure)
    private TextView sure ;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_panter);
        ViewUtils.inject(this);
        Tools.setTranslucentStatus(this);
        initTitle();
        title.setText(R.string.new_panter);
       sure.setOnClickListener(new View.OnClickListener()
       {
           @Override
           public void onClick(View v)
           {
               createPanter() ;
           }
       });
    }

    private void createPanter()
    {
        Map<String ,String> map = new HashMap<String, String>() ;
        map.put("token", UPApplication.token) ;
        String nameStr = name.getText().toString() ;
        String emailStr = email.getText().toString() ;
        String companyStr = company.getText().toString() ;
        String jobStr = job.getText().toString() ;
        String bumenStr = bumen.getText().toString() ;
        // Only name and company are mandatory; email, job and department may be empty strings and
        // are still sent.
        if(Tools.isNull(nameStr)||Tools.isNull(companyStr))
        {
            toastShow(R.string.hint_create_panter);
            return ;
        }
        map.put("clientDept",bumenStr) ;
        map.put("clientCompany",companyStr) ;
        map.put("clientName",nameStr) ;
        map.put("clientPosition",jobStr) ;
        map.put("clientEmail",emailStr) ;

        // The activity is passed as both context and listener, so the reply arrives in onResponse
        // below together with the request url.
        mQueue.add(ParamTools.packParam("/Expense/Save_Attendance_Client",this,this,map));
        loading();
    }


    @Override
    public void onResponse(String result, String url)
    {
        dismissLoading();
        try
        {
            JSONObject obj = new JSONObject(result) ;
            int code = obj.optInt("Code") ;
            // Code 0 means success. Code 1 shows the message and also passes the activity to
            // Tools.dealErrorMsg. Any other value only shows the message and leaves the form open
            // for another try.
            if(code == 0)
            {
                user = ParseModel.parseAtndsUser(obj.getString("ResultData")) ;
                toastShow(R.string.submit_success);
                Intent it = new Intent() ;
                it.putExtra("user",user);
                setResult(Activity.RESULT_OK,it);
                finish() ;
            }
            else if(code == 1)
            {
                toastShow(obj.optString("Message"));
                Tools.dealErrorMsg(this);
            }
            else
            {
                toastShow(obj.optString("Message"));
            }
        }
        catch (JSONException e)
        {
            // A malformed reply is only logged; the loading indicator is already dismissed, so the
            // user stays on the form with no toast.
            e.printStackTrace();
        }

    }

}
