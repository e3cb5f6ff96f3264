/*
 * Shows a dialog-style form that collects a reimbursement name and remark and hands them back to
 * the screen that opened it as the activity result. onCreate injects the views, makes the status
 * bar translucent, registers the activity with the application and starts a layout listener that
 * keeps isShowing in step with the soft keyboard. A tap on the dimmed area first hides the
 * keyboard if it is up and otherwise cancels. A tap on the content only hides the keyboard.
 * Confirming requires a non-empty name and returns it with the remark. Every close path goes
 * through the overridden finish, which plays the slide-out animation.
 */
package com.jalneria.BPOCS.activity.consumption;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.jalneria.BPOCS.R;
import com.jalneria.BPOCS.activity.BaseActivity;
import com.jalneria.BPOCS.activity.UPApplication;
import com.jalneria.BPOCS.tools.SystemBarTintManager;
import com.jalneria.BPOCS.tools.Tools;
import com.jalneria.BPOCS.tools.XHttpHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class AddReimbursementDialogActivity extends BaseActivity {

    @ViewInject(R.id.dismissView)
    private TextView dismissView;

    @ViewInject(R.id.contentView)
    private View contentView;

    @ViewInject(R.id.sure)
    private TextView sure;

    @ViewInject(R.id.reimbursementName)
    private EditText reimbursementName;

    @ViewInject(R.id.reimbursementRemark)
    private EditText reimbursementRemark;

    /**
     * Written by the layout listener on each layout pass and read by the dimmed-area click, so a
     * tap there is resolved against the keyboard state from the latest layout.
     */
    private boolean isShowing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_reimbursement_dialog);
        ViewUtils.inject(this);
        setTranslucentStatus(this);
        UPApplication.getInstance().addActivity(this);
        final View root = findViewById(R.id.root);
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // the keyboard is up while it covers more than a quarter of the window
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                int height = root.getRootView().getHeight();
                // Example: a root view 2000 px tall with the visible frame ending at 1200 gives
                // 800 > 500, so the keyboard counts as shown; a frame ending at 1900 gives 100,
                // which is not more than 500.
                isShowing = height - visible.bottom > height / 4;
            }
        });
    }

    /**
     * Flags are OR-ed into the existing window attributes so other flags survive; the flag is set
     * only on KitKat and later, but the transparent tint is applied on every version.
     */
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

    @OnClick({R.id.sure, R.id.dismissView, R.id.add, R.id.contentView})
    public void clickMethod(View v) {
        Intent intent = new Intent();
        if (v.getId() == R.id.sure) {
            saveReimbursement();
        } else if (v.getId() == R.id.dismissView) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // With the keyboard up, the first tap only dismisses it and a second tap cancels the
            // dialog.
            if (isShowing) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            } else {
                setResult(RESULT_CANCELED, intent);
                finish();
            }
        } else if (v.getId() == R.id.contentView) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * The extras "name" and "memo" are the keys ChooseReimbursementDialogActivity reads back; the
     * remark may be empty, but a blank name only shows a hint and keeps the dialog open.
     */
    public void saveReimbursement() {
        String name = reimbursementName.getText().toString();
        String remark = reimbursementRemark.getText().toString();
        if (Tools.isNull(name)) {
            toastShow(R.string.hint_add_reimbursement);
        } else {
            Intent intent = new Intent();
            intent.putExtra("name", name);
            intent.putExtra("memo", remark);
            setResult(RESULT_OK, intent);
            finish();
        }

    }

    /**
     * Sends the file as a body part and the token as a query parameter; the loading indicator is
     * dismissed in both callbacks before the reply is read.
     */
    public void uploadHeaderImage(File file) throws IOException {

        RequestParams params = new RequestParams();
        params.addBodyParameter("file", file);
        params.addQueryStringParameter("token", UPApplication.token);
        loading();
        new XHttpHelper(false, "http://api.example:81/v2/ERbsm/Save_Reimbursement", params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException exception, String arg1) {
                dismissLoading();
                toastShow(getString(R.string.add_failuer));
            }

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                dismissLoading();
                try {
                    JSONObject json = new JSONObject(response.result);
                    int code = json.optInt("Code");
                    // Code 0 closes the screen after a success toast, code 1 is handed to
                    // Tools.dealErrorMsg, and any other code shows the server's Message text; a
                    // reply that is not JSON is only printed.
                    if (code == 0) {
                        toastShow(getString(R.string.add_success));
                        finish();
                    } else if (code == 1) {
                        Tools.dealErrorMsg(AddReimbursementDialogActivity.this);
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
     * No request here is queued through the shared request path, so this callback has nothing to
     * handle.
     */
    @Override
    public void onResponse(String response, String url) {

    }

    @Override
    public void finish() {
        // The transition is set after super.finish so that every exit, whether cancel, save or
        // upload success, uses the same push-up animation.
        super.finish();
        overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
    }
}
