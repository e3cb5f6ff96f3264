/*
 * Builds a cancelable loading dialog in the SimpleHUD style whose text starts as the loading
 * string; setMessage replaces that text and returns this so calls can chain.
 */
package com.jalneria.BPOCS.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.jalneria.BPOCS.R;

public class LoadDialog extends Dialog {

    private TextView message;

    public LoadDialog(Context context) {
        super(context, R.style.SimpleHUD);
        setContentView(R.layout.loading_dialog);
        // Must run after setContentView so the message view can be found.
        init();
    }

    private void init() {
        setCancelable(true);
        message = (TextView) findViewById(R.id.id_tv_loadingmsg);
        message.setText(R.string.loading);
    }

    public LoadDialog setMessage(String msg) {
        message.setText(msg);
        return this;
    }

}
