/*
 * Shows a confirmation dialog over an activity asking whether to hide the floating ball, reusing
 * the voice-verification layout and rewriting its message and buttons in onCreate. Text size is
 * picked from the screen's pixel area. The negative button stores a false float status, removes
 * the float view and finishes the activity; the positive one stores true and shows the float view
 * again.
 */
package com.game.sdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.GameSDKApi;
import com.game.sdk.util.DimensionUtil;
import com.game.sdk.util.JSUtils;
import com.game.sdk.util.MResource;

public class ShowPickFloatViewDialog extends Dialog {
    private Activity activity;
    /**
     * The theme comes before the activity here; the activity is kept because every resource
     * lookup, size query and button action below uses it.
     */
    public ShowPickFloatViewDialog(int theme,Activity activity){
        super(activity,theme);
        this.activity = activity;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Pixel area decides the text size: 1080x1920 gives 2073600, exactly 1440*1440, so it gets
        // 44; 720x1280 gives 921600 and keeps 30, as does anything smaller.
        int screen = metrics.widthPixels * metrics.heightPixels;
        int textsize = 30;
        if (screen >= 1440 * 1440) {
            textsize = 44;
        }
        if (screen >= 821600 && screen < 1440 * 1440) {
            textsize = 30;
        }
        int resID = MResource.getLayoutID(activity, "a_sdk_dialog_vertify_voice");
        ViewGroup root = (ViewGroup) LayoutInflater.from(activity).inflate(resID, null);
        root.setBackgroundColor(MResource.getColorInt(activity, "yxf_sdk_bg_tran"));
        try {
            // Walks the reused layout by position: root LinearLayout, its first child
            // RelativeLayout, then that one's first child LinearLayout, which must have at least
            // three children. The first is hidden and the second becomes the message; if the shape
            // differs nothing changes, and a second child that is not a TextView throws into the
            // catch below.
            if(root instanceof LinearLayout && root.getChildCount()>0){
                View view = root.getChildAt(0);
                if(view instanceof RelativeLayout && ((ViewGroup) view).getChildCount()>0){
                    View view1 = ((ViewGroup) view).getChildAt(0);
                    if(view1 instanceof LinearLayout && ((ViewGroup) view1).getChildCount()>2){
                        ((ViewGroup) view1).getChildAt(0).setVisibility(View.GONE);
                        TextView tv_message =(TextView) ((ViewGroup) view1).getChildAt(1);
                        tv_message.setText("关闭悬浮球后，可以通过摇一摇重新显示悬浮球～");
                        tv_message.setTextColor(MResource.getColorInt(activity, "yxf_sdk_gray_title"));
                        tv_message.setTextSize( DimensionUtil.px2dip(activity,textsize));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.setContentView(root);
        //设置dilog位置
        Window dialogWindow = ShowPickFloatViewDialog.this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The window takes the width and height DimensionUtil reports for the activity and is
        // centered.
        lp.width = DimensionUtil.getWidth(activity);
        lp.height = DimensionUtil.getHeight(activity);
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);

        Button btn_no = findViewById(MResource.getIdentifier(activity,"id","btn_no"));
        btn_no.setTextSize(DimensionUtil.px2dip(activity,textsize));
        btn_no.setText("隐藏三天");
        btn_no.setTextColor(MResource.getColorInt(activity,"yxf_sdk_gray_result"));
        // Hiding path: the dialog is dismissed first, then the stored float status turns false,
        // the float view is removed and the host activity is finished.
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowPickFloatViewDialog.this.dismiss();
                JSUtils.setFloatStatus(activity,false);
                GameSDKApi.getInstance(activity).removeFloatView();
                if(activity!=null){
                    activity.finish();
                }
            }
        });

        Button btn_yes = findViewById(MResource.getIdentifier(activity,"id","btn_yes"));
        btn_yes.setTextSize(DimensionUtil.px2dip(activity,textsize));
        btn_yes.setText("暂不隐藏");
        btn_yes.setTextColor(MResource.getColorInt(activity,"yxf_sdk_gray_title"));
        // Keeping path: stores true and shows the float view again, leaving the activity open.
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowPickFloatViewDialog.this.dismiss();
                JSUtils.setFloatStatus(activity,true);
                GameSDKApi.getInstance(activity).showFloatView();
            }
        });
        // The back key dismisses without running either listener, so float status and activity
        // stay as they were.
        this.setCancelable(true);
    }

}
