/*
 * Shows a swipeable gallery of the image urls passed in the extras, opening on the page of the
 * given url, and reports the user's choice back to the caller through setResult. onCreate runs
 * init, which binds views, reads the extras, fills the pager and wires the buttons. After that,
 * onCreate reads the screen width for the dialog and hides delete for the loan-detail caller.
 * Delete returns AthID 0. Update opens a take-photo or choose-photo dialog, and each of its
 * buttons returns its own flag.
 */
package com.jalneria.BPOCS.activity.consumption;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.jalneria.BPOCS.R;
import com.jalneria.BPOCS.activity.BaseActivity;
import com.jalneria.BPOCS.adapter.FangAnAdapter;
import com.jalneria.BPOCS.tools.Tools;
import com.jalneria.BPOCS.view.gallery.HackyViewPager;

import java.util.ArrayList;

/**
 * 图片浏览
 */
public class ImageShowActivity extends BaseActivity {

    public static final int IMAGE = 0;
    public static final int ADVISER = 1;
    public static final int DETAIL = 2;
    private static final String TAG = ImageShowActivity.class.getSimpleName();
    public static final int GESTURE_UP = 1;
    public static final int GESTURE_DOWN = 3;
    public static final String SCOPE = "all";
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    String SENT_SMS_ACTION = "SENT_SMS_ACTION";
    String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";
    String pathname = null;
    private HackyViewPager mHackyViewPager;
    private FangAnAdapter mFangAnAdapter;
    private View mWindowView;
    private Dialog mCustomDialog;
    /**
     * Screen width in pixels, read in onCreate. showHeadImageDialog uses it to size the dialog.
     */
    private int screenWidth1;
    private Button update;
    private Button delete;
    private ProgressBar pb;
    private String url;
    private ArrayList<String> urls;
    /**
     * Index of the page on screen. It is seeded from the position of url in urls and then kept
     * current by the page listener.
     */
    private int mAttireSchemePosition = 0;
    private boolean positionFlag;
    private boolean canEdit;
    private View ll;
    private String athId;
    private String docEntry;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must run first because it binds delete, which the lines below act on.
        init();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // 获得屏幕宽度
        screenWidth1 = dm.widthPixels;


        String flag = getIntent().getStringExtra("LOANDETAILACTIVITY");
        if ("LOANDETAILACTIVITY".equals(flag)) {
            delete.setVisibility(View.GONE);
        } else {
            delete.setVisibility(View.VISIBLE);
        }
    }

    public void init() {
        setContentView(R.layout.activity_show_image);
        pb = (ProgressBar) findViewById(R.id.pbLoading);
        mHackyViewPager = (HackyViewPager) findViewById(R.id.pic_gallery);
        update = (Button) findViewById(R.id.update);
        delete = (Button) findViewById(R.id.delete);
        ll = findViewById(R.id.ll);

        Bundle b = getIntent().getExtras();
        // The views are bound before this check, so onCreate's later call on delete still has a
        // view to act on even when the activity is finishing.
        if (b == null) {
            finish();
            return;
        }
        url = b.getString("url");
        urls = b.getStringArrayList("urls");
        athId = b.getString("athId");
        docEntry = b.getString("docEntry");
        // Bundle.getBoolean gives false when canEdit is absent, and ll then keeps its visibility
        // from the layout.
        canEdit = b.getBoolean("canEdit");
        String flag = b.getString("flagpictrue");
        // The caller passes "pictrue" under flagpictrue to hide the update button. Any other
        // value, or none, shows it.
        if ("pictrue".equals(flag)) {
            update.setVisibility(View.GONE);
        } else {
            update.setVisibility(View.VISIBLE);
        }
        if (canEdit) {
            ll.setVisibility(View.VISIBLE);
        }


        // indexOf gives -1 when url is not in urls.
        mAttireSchemePosition = urls.indexOf(url);
        mFangAnAdapter = new FangAnAdapter(this, urls);
        mHackyViewPager.setAdapter(mFangAnAdapter);
        mHackyViewPager.setCurrentItem(mAttireSchemePosition);

        mHackyViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // While a drag is in progress, arg0 is the leftmost visible page, so the index can
                // briefly name the page being left. onPageSelected then settles it.
                mAttireSchemePosition = arg0;
            }

            @Override
            public void onPageSelected(int arg0) {
                mAttireSchemePosition = arg0;
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });


        update.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                showHeadImageDialog();

            }
        });

        delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Delete is reported as RESULT_OK with AthID 0. The caller tells it apart from the
                // photo results by these extras.
                intent.putExtra("AthID", 0);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }

    @Override
    public void onResponse(String response, String url) {

    }


    private void showHeadImageDialog() {
        mCustomDialog = null;
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        mWindowView = inflater.inflate(R.layout.dialog_choose_photo, null);

        // The dialog is 7/8 of the screen width, and the division happens first. For example, 1080
        // / 8 = 135, and 135 * 7 = 945 pixels.
        mCustomDialog = Tools.createDialog(this, mWindowView, screenWidth1 / 8 * 7, true);

        mWindowView.findViewById(R.id.takePhoto).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent();
                // Both a boolean and a string extra mark the take-photo choice. The choose-photo
                // button does the same with its own keys.
                intent.putExtra("takePhoto", true);
                intent.putExtra("TAKEPHOTO", "takePhoto");
                setResult(RESULT_OK, intent);
                finish();
                mCustomDialog.dismiss();

            }

        });

        mWindowView.findViewById(R.id.choosePhoto).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("choosePhoto", true);
                intent.putExtra("CHOOSEPHOTO", "choosePhoto");
                setResult(RESULT_OK, intent);
                finish();
                mCustomDialog.dismiss();


            }
        });

        mCustomDialog.show();

    }

}
