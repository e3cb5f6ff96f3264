/*
 * Builds, shows and wires a separate AlertDialog whose custom layout holds a message and three
 * buttons, with labels and visibility taken from the constructor. Each button runs its abstract
 * callback, which a subclass supplies, and then dismisses that inner dialog.
 */
package com.jalneria.BPOCS.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalneria.BPOCS.R;

public abstract class SimpleDialog extends AlertDialog {

    private AlertDialog alertDialog;

    public SimpleDialog(Context context, String content, String dialogsubmittext, String dialogcanceltext, int ignore, int submit, int cancel) {
        super(context);
        alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setCanceledOnTouchOutside(false);
        // The dialog is shown before its window content is replaced, because AlertDialog installs
        // its own layout on first show and would cover a custom one set earlier.
        alertDialog.show();
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.dialog_custom_content, null);
        alertDialog.getWindow().setContentView(layout);
        TextView dialogcontent = (TextView) layout.findViewById(R.id.dialogcontent);
        Button dialogignore = (Button) layout.findViewById(R.id.dialogignore);
        Button dialogsubmit = (Button) layout.findViewById(R.id.dialogsubmit);
        Button dialogcancel = (Button) layout.findViewById(R.id.dialogcancel);
        dialogcontent.setText(content);
        dialogsubmit.setText(dialogsubmittext);
        dialogcancel.setText(dialogcanceltext);
        // These three ints go straight to setVisibility, so callers pass values such as
        // View.VISIBLE or View.GONE.
        dialogignore.setVisibility(ignore);
        dialogsubmit.setVisibility(submit);
        dialogcancel.setVisibility(cancel);
        // A submit label equal to this exact string gets a gray look. API 16 and up use the
        // bordered drawable through setBackground, which is not available on older versions, so
        // those get only a gray color.
        if ("删除".equals(dialogsubmittext)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                Drawable buttonbordergray = ContextCompat.getDrawable(getContext(), R.drawable.buttonbordergray);
                dialogsubmit.setBackground(buttonbordergray);
            } else {
                dialogsubmit.setBackgroundColor(getContext().getResources().getColor(R.color.textgray));
            }
        }
        dialogignore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismissal, so it still sees the dialog open.
                dialogignoreclick();
                alertDialog.dismiss();
            }
        });
        dialogsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogsubmitclick();
                alertDialog.dismiss();
            }
        });
        dialogcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogcancelclick();
                alertDialog.dismiss();
            }
        });
    }

    public abstract void dialogignoreclick();

    public abstract void dialogsubmitclick();

    public abstract void dialogcancelclick();

}
