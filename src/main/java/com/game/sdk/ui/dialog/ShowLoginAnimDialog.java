/*
 * Plays a short login animation for the stored user, with a spinning ring, then reports login
 * success. A handler drives it on a timer: after 3.5 s it swaps the first panel for the second,
 * and 1.5 s later it dismisses and calls LoginSuccess with mode 2. Tapping the first panel cancels
 * the timer, clears the automatic-login flags and opens the login UI instead. Static helpers
 * supply the rotation and load images from the memory cache, then the local cache, then the
 * network, writing results back to the caches.
 */
package com.game.sdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.GameSDKApi;
import com.game.sdk.SDKAppService;
import com.game.sdk.util.BitmapCache;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.LruCacheUtils;
import com.game.sdk.util.MResource;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ShowLoginAnimDialog extends Dialog {

    private static final String TAG = "-----ShowLoginAnimDialog-----";

    Context mContext;
    RelativeLayout ll_login_anim1, ll_login_anim2;
    Activity mAcontext;

    TextView tv_name1, tv_name2;
    ImageView iv_circle, iv_img;

    /**
     * Bound to the looper of the thread that builds the dialog. Message 0 swaps the panels and
     * schedules message 1, and message 1 finishes the login.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    ll_login_anim1.setVisibility(View.GONE);
                    ll_login_anim2.setVisibility(View.VISIBLE);
                    handler.sendEmptyMessageDelayed(1, 1500);
                    return true;
                case 1:
                    dismiss();
                    GameSDKApi.getInstance(mAcontext).LoginSuccess(mAcontext, 2,
                            SDKAppService.logincallBack);
                    return true;
                default:
                    break;
            }
            return false;
        }
    });

    public ShowLoginAnimDialog(Context context, final int theme, Activity mAcontext) {
        super(context, theme);
        this.mContext = context;
        this.mAcontext = mAcontext;
    }

    /**
     * Leaves mAcontext null, which the timed login and the panel click pass to GameSDKApi.
     */
    public ShowLoginAnimDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mContext == null) {
            LogUtil.getInstance(TAG).d("登录动画-----ShowLoginAnimDialog========= ");
            return;
        }
        setContentView(MResource.getLayoutID(mContext, "a_sdk_dialog_login_anim"));
        setCanceledOnTouchOutside(false);
        ll_login_anim1 = findViewById(MResource.getIdentifier(mContext, "id", "ll_login_anim1"));
        ll_login_anim2 = findViewById(MResource.getIdentifier(mContext, "id", "ll_login_anim2"));
        iv_img = findViewById(MResource.getIdentifier(mContext, "id", "iv_img"));
        iv_circle = findViewById(MResource.getIdentifier(mContext, "id", "iv_circle"));
        tv_name1 = findViewById(MResource.getIdentifier(mContext, "id", "tv_name1"));
        tv_name2 = findViewById(MResource.getIdentifier(mContext, "id", "tv_name2"));

        ll_login_anim1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every pending message stops the timed LoginSuccess from firing after
                // the user switches to the manual login UI.
                handler.removeCallbacksAndMessages(null);
                SDKAppService.isAutomatic = false;
                SDKAppService.buffLogin = false;
                GameSDKApi.getInstance(mAcontext).showUiLogin();
                dismiss();
            }
        });
        iv_img.setImageResource(MResource.getIdentifier(mContext, "drawable", "a_sdk_user_icon"));
        // SDKAppService.yxfUserInfo must already be set before the dialog is shown.
        tv_name1.setText(SDKAppService.yxfUserInfo.username);
        tv_name2.setText(SDKAppService.yxfUserInfo.username);
        iv_circle.startAnimation(rotaAnimation());
        // Total time before LoginSuccess is 3500 + 1500 = 5000 ms, unless the first panel is
        // tapped.
        handler.sendEmptyMessageDelayed(0, 3500);
    }


    /**
     * 旋转
     */
    public static Animation rotaAnimation() {
        // Turns 0 to 355 degrees around the view's centre at a constant speed, 888 ms per turn,
        // restarting from 0 forever until the view clears the animation.
        RotateAnimation ra = new RotateAnimation(0, 355, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        ra.setInterpolator(new LinearInterpolator());
        ra.setDuration(888);
        ra.setRepeatCount(Animation.INFINITE);// 设定无限循环
        ra.setStartOffset(0);
        ra.setRepeatMode(Animation.RESTART);
        return ra;
    }

    public interface OnGetBitmapCallBack {
        void getBitmap(Bitmap bitmap);
    }

    /**
     * Lookup order is memory cache, then local cache, then network. A local hit is shown at once,
     * but the network fetch still runs and replaces it. The downloaded bitmap is posted to the
     * view's thread and added to the memory cache; compressRatio only affects the local copy.
     */
    public static void onNetAcition(final ImageView imageview, final String url,
                                    int compressRatio) {
        Context context = null;
        if (imageview != null)
            context = imageview.getContext();
        Bitmap bitmap = LruCacheUtils.getInstance().getBitmapFromMemCache(url);
        if (bitmap != null) {
            if (imageview != null)
                imageview.setImageBitmap(bitmap);
        } else {
            bitmap = new BitmapCache().getBitmapFromLocal(url, context);
            if (bitmap != null)
                imageview.setImageBitmap(bitmap);
            getBitmap4UrlCon(url, new OnGetBitmapCallBack() {
                @Override
                public void getBitmap(final Bitmap bitmap) {
                    imageview.post(new Runnable() {
                        @Override
                        public void run() {
                            if (bitmap != null) {
                                if (imageview != null) {
                                    imageview.setImageBitmap(bitmap);
                                }
                                LruCacheUtils.getInstance().addBitmapToMemoryCache(url,
                                        bitmap);
                            }
                        }
                    });
                }
            }, context, compressRatio);
        }
    }

    /**
     * An empty url returns without calling back. Otherwise each call starts a new thread that
     * decodes the stream and stores the result locally. The callback runs on that background
     * thread only for a non-null bitmap, and an IOException is printed with no callback.
     */
    public static void getBitmap4UrlCon(final String url,
                                        final OnGetBitmapCallBack callBack, final Context context,
                                        final int compressRatio) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL imageUrl = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection) imageUrl
                            .openConnection();
                    conn.setUseCaches(true);
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    Bitmap bitmap = BitmapFactory.decodeStream(is);
                    new BitmapCache().setBitmap2Local(url, bitmap, context, compressRatio);
                    is.close();
                    if (bitmap != null) {
                        callBack.getBitmap(bitmap);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

}
