/*
 * Shows a message popup with an image and a title that dismisses itself after three seconds unless
 * tapped; a tap opens a web page for the message's link or id, records the message as read,
 * removes the float view and dismisses. Both paths end in LoginPhoneActivity.loginSuccess with
 * SDKAppService.logincallBack. The static helpers load the image from a memory cache, then a local
 * cache, then the network on a background thread, handing the bitmap back through
 * OnGetBitmapCallBack.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.GameSDKApi;
import com.game.sdk.SDKAppService;
import com.game.sdk.ui.asyTask.ReadRecordTask;
import com.game.sdk.ui.mainUI.FloatWebActivity;
import com.game.sdk.ui.mainUI.LoginPhoneActivity;
import com.game.sdk.ui.weight.CircleImageView;
import com.game.sdk.util.BitmapCache;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.LruCacheUtils;
import com.game.sdk.util.MResource;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class ShowVoucherAnimDialog extends Dialog {

    Context mContext;
    private static final String TAG = "-----ShowVoucherAnimDialog-----";
    RelativeLayout rl_voucher_anim;
    CircleImageView iv_img;
    TextView tv_content;
    Activity mAcontext;
    String title;
    String  imgUrl;
    /**
     * msgId goes into the page path and the read record; a non-empty linkUrl takes precedence for
     * the page.
     */
    String msgId,linkUrl;

    public ShowVoucherAnimDialog(Context context, int theme,Activity mAcontext,String title,String imgUrl,String id,String linkUrl) {
        super(context, theme);
        this.mContext = context;
        this.mAcontext = mAcontext;
        this.title=title;
        this.imgUrl=imgUrl;
        this.msgId=id;
        this.linkUrl=linkUrl;
    }
    /**
     * Leaves every field but mContext null; the message fields are only set by the longer
     * constructor.
     */
    public ShowVoucherAnimDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mContext == null) {
            LogUtil.getInstance(TAG).d("代金卷" + TAG + "");
            return;
        }
        this.setContentView(MResource.getLayoutID(mContext, "a_sdk_dialog_voucher_anim"));
        setCanceledOnTouchOutside(false);
        rl_voucher_anim = (RelativeLayout) findViewById(MResource.getIdentifier(mContext, "id", "rl_voucher_anim"));
        iv_img = (CircleImageView) findViewById(MResource.getIdentifier(mContext, "id", "iv_img"));
        tv_content = (TextView) findViewById(MResource.getIdentifier(mContext, "id", "tv_content"));
        rl_voucher_anim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels the pending three-second auto-dismiss so the handler does not call
                // loginSuccess a second time.
                handler.removeMessages(0);
                String url = "";
                // A non-empty linkUrl is URL-encoded into a link path; otherwise the message id
                // goes into a message path as is.
                if(linkUrl != null && !"".equals(linkUrl)) {
                    url = "https://sdk4.platform.example/oauth/link/" + URLEncoder.encode(linkUrl);
                } else {
                    url = "https://sdk4.platform.example/oauth/message/" + msgId;
                }
                FloatWebActivity.Settings settings = FloatWebActivity.Settings.create()
                        .isCenter("false");
                FloatWebActivity.jump(mAcontext, url, settings, true);
                new ReadRecordTask(mContext, mAcontext, msgId).execute();
                GameSDKApi.getInstance(mAcontext).removeFloatView();
                ShowVoucherAnimDialog.this.dismiss();
                LoginPhoneActivity.loginSuccess(SDKAppService.logincallBack);
            }
        });
        // A null or empty imgUrl falls back to the default user icon drawable; otherwise the image
        // loads with ratio 0.
        if (imgUrl != null && !"".equals(imgUrl)) {
            onNetAcition(iv_img, imgUrl, 0);
        } else {
            iv_img.setImageResource(MResource.getIdentifier(mContext, "drawable", "a_sdk_user_icon"));
        }
            tv_content.setText(title);
        // Message 0 after 3000 ms triggers the auto-dismiss in handler.
        handler.sendEmptyMessageDelayed(0, 3000);
    }

    /**
     * Built without a Looper, so it binds to the looper of the thread constructing the dialog;
     * only what 0 is acted on.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 0 ) {
                ShowVoucherAnimDialog.this.dismiss();
                LoginPhoneActivity.loginSuccess(SDKAppService.logincallBack);
            }
        }
    };

    /**
     * 网络请求图像
     */
    public static void onNetAcition(final ImageView imageView, final String str, final int ratio) {
        // Lookup order is memory cache, then local cache, then network. A local hit is shown at
        // once, but the network fetch still runs and replaces it on success, adding the result to
        // the memory cache; a memory hit skips both.
        Context context = null;
        if (imageView != null) {
            context = imageView.getContext();
        }
        Bitmap bitmap = LruCacheUtils.getInstance().getBitmapFromMemCache(str);
        if (bitmap != null) {
            if (imageView != null) {
                imageView.setImageBitmap(bitmap);
            }
        } else {
            Bitmap bitmapFromLocal = new BitmapCache().getBitmapFromLocal(str, context);
            if (bitmapFromLocal != null) {
                imageView.setImageBitmap(bitmapFromLocal);
            }
            getBitmap4UrlCon(str, new OnGetBitmapCallBack() {
                @Override
                public void getBitmap(final Bitmap bitmap) {
                    // The callback arrives on the download thread, so the bitmap is posted to the
                    // view's UI thread before being set.
                    imageView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (bitmap != null) {
                                if (imageView != null) {
                                    imageView.setImageBitmap(bitmap);
                                }
                                LruCacheUtils.getInstance().addBitmapToMemoryCache(str, bitmap);
                            }
                        }
                    });
                }
            }, context, ratio);
        }
    }

    /**
     * Receives the decoded bitmap on the background thread that downloaded it; never called with
     * null.
     */
    public interface OnGetBitmapCallBack {
        void getBitmap(Bitmap bitmap);
    }

    /**
     * A null or empty path returns at once, and no callback follows.
     */
    public static void getBitmap4UrlCon(final String urlpath, final OnGetBitmapCallBack call, final Context context, final int ratio) {
        if (TextUtils.isEmpty(urlpath)) {
            return;
        }
        new Thread(new Runnable() {
            public void run() {
                try {
                    URL url = new URL(urlpath);
                    HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                    httpURLConnection.setUseCaches(true);
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.connect();

                    InputStream inputStream = httpURLConnection.getInputStream();

                    // The decoded result, null if the data cannot be decoded, is written to the
                    // local cache with ratio before the stream is closed.
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    new BitmapCache().setBitmap2Local(urlpath, bitmap, context, ratio);
                    inputStream.close();

                    // Only a decoded bitmap triggers the callback; a failed decode or an
                    // IOException ends the thread silently.
                    if (bitmap != null) {
                        call.getBitmap(bitmap);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

}
