/*
 * Base for fragments that fetch string answers through a Volley queue and show a loading dialog
 * and custom toasts. Each attach builds a fresh request queue before the superclass call. Each
 * detach unregisters whatever receiver a subclass stored in receiver, cancels every queued request
 * and stops the queue, so requests can only be added between those two calls. Failed requests only
 * close the loading dialog here. Successful ones go to the subclass's onResponse with the body and
 * the request URL. loading and dismissLoading share one lazily built dialog, and both toastShow
 * overloads share one lazily inflated toast layout.
 */
package com.jalneria.BPOCS.activity.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.jalneria.BPOCS.R;
import com.jalneria.BPOCS.view.dialog.LoadDialog;

public abstract class BaseFragment extends Fragment implements Response.ErrorListener,
        Response.Listener<String> {

    /**
     * Built on the first loading() call and reused afterwards; it stays null until then, which
     * dismissLoading allows for.
     */
    private LoadDialog loading;

    /**
     * Created anew on every attach and stopped on detach, so it is only usable while the fragment
     * is attached.
     */
    public RequestQueue mQueue;

    /** The receiver a list fragment registers when it attaches; it is unregistered when it detaches. */
    protected BroadcastReceiver receiver;

    /**
     * Inflated once and then reused as the content view of every toast this fragment shows.
     */
    private View toastView;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onAttach(Activity activity) {
        // Created before super.onAttach, so subclasses that call super first can already queue
        // requests in their own onAttach or later.
        mQueue = Volley.newRequestQueue(getActivity());
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        if (receiver != null) {
            // This is the only place a receiver is unregistered, so a subclass must assign the
            // receiver it registers to this field.
            getActivity().unregisterReceiver(receiver);
        }
        // answers still on their way would reach a fragment that has no activity any more
        mQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                // Accepting every request makes cancelAll drop the whole queue, whatever each
                // request's tag.
                return true;
            }
        });
        // Stopping ends the queue's dispatcher threads; the next attach builds a new queue rather
        // than restarting this one.
        mQueue.stop();
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Errors only close the dialog; a subclass that wants to report them has to override this.
        dismissLoading();

    }

    @Override
    public abstract void onResponse(String response, String url);

    /**
     * 显示正在加载
     */
    public void loading() {
        if (loading == null)
            loading = new LoadDialog(getActivity());
        // Dismissing a dialog that is already up before showing it again leaves one dialog visible
        // even when loading() is called twice in a row.
        if (loading.isShowing())
            loading.dismiss();
        loading.show();
    }

    /**
     * 关闭加载
     */
    public void dismissLoading() {

        // Does nothing when loading() never ran or the dialog is already closed.
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }

    }

    public void toastShow(String tvString) {
        if (toastView == null) {
            toastView = LayoutInflater.from(getActivity()).inflate(R.layout.toast_view, null);
        }
        // Because the view is shared, a new call rewrites the text in the view that a
        // still-visible toast is using.
        TextView text = (TextView) toastView.findViewById(R.id.content);
        text.setText(tvString);
        Toast toast = new Toast(getActivity());
        // Centred vertically with no offset, instead of the default position near the bottom.
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastView);
        toast.show();
    }

    public void toastShow(int res) {
        if (toastView == null) {
            toastView = LayoutInflater.from(getActivity()).inflate(R.layout.toast_view, null);
        }
        TextView text = (TextView) toastView.findViewById(R.id.content);
        // Resolves the string resource here; the remaining steps match the String overload.
        text.setText(getResources().getString(res));
        Toast toast = new Toast(getActivity());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastView);
        toast.show();
    }
}
