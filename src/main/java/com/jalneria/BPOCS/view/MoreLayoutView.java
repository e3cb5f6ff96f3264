/*
 * Configures and shows this popup in one of three layouts. Each method sets the content view and
 * size before showing, so every call overwrites what an earlier call set. The first and third fill
 * the window, while the second is full width with wrapped height below an anchor.
 */
package com.jalneria.BPOCS.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.jalneria.BPOCS.tools.Tools;

public class MoreLayoutView extends PopupWindow {
    public void showBottomPopupWindow(Activity context, View contentview, View view) {
        //设置View
        setContentView(contentview);
        //设置弹出窗体的宽

        setWidth(LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高

        setHeight(LayoutParams.MATCH_PARENT);
        //设置弹出窗体可点击

        setFocusable(true);

        //设置Popupwindow显示位置（从底部弹出）
        showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void showBottomPopupWindow1(Activity context, View contentview, View mview) {
        //设置View
        setContentView(contentview);
        //设置弹出窗体的宽

        setWidth(LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高

        setHeight(LayoutParams.WRAP_CONTENT);
        //设置弹出窗体可点击

        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable());
        // Dropped 5.0 below mview after conversion by Tools.dip2px, the only place context is
        // used.
        showAsDropDown(mview, 0, Tools.dip2px(context, 5.0F));
    }

    public void showBottomPopupWindow2(Activity context, View contentview, View mview) {
        //设置View
        setContentView(contentview);
        //设置弹出窗体的宽

        setWidth(LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高

        setHeight(LayoutParams.MATCH_PARENT);

        setBackgroundDrawable(new ColorDrawable());
        // NO_GRAVITY with zero offsets places the popup at the top-left of mview's window.
        showAtLocation(mview, Gravity.NO_GRAVITY, 0, 0);
    }

}
