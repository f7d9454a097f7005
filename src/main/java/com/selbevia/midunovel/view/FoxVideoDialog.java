/*
 * Shows a full-screen dialog holding a WebView that loads the URL from the fragment arguments and
 * lets that page drive an app download-and-install flow. The page calls the TAHandler bridge to
 * request a download, close the dialog or open a landing page. These bridge calls, and file
 * downloads started inside the WebView, fill the shared newDownloadBean and then run downloadState
 * on the UI thread. downloadState first tries to open the installed app, then to install an APK
 * that has already finished, and otherwise starts an okdownload task whose listener posts
 * notifications, renames the finished file and opens it. Results go back to the page through its
 * JavaScript functions downloadProgress, downloadSuccess, downloadFail and installSuccess, and
 * onResume checks again for an install each time the dialog returns to the foreground.
 */
package com.selbevia.midunovel.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.selbevia.midunovel.base.util.FoxBaseAppUtil;
import com.selbevia.midunovel.base.util.FoxBaseCommonUtils;
import com.selbevia.midunovel.base.util.FoxBaseDownloadUtils;
import com.selbevia.midunovel.base.util.FoxBaseEncryptUtils;
import com.selbevia.midunovel.base.util.FoxBaseFileUtils;
import com.selbevia.midunovel.base.util.FoxBaseToastUtils;
import com.selbevia.midunovel.base.util.FoxBaseUtils;
import com.selbevia.midunovel.view.video.bean.NewDownloadBean;
import com.selbevia.midunovel.view.video.utils.FoxGsonUtil;
import com.selbevia.midunovel.view.video.utils.FoxSdkWebView;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.StatusUtil;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;

import java.io.File;

/**
 * The dialog cannot be cancelled, so it closes only through the bridge methods close and
 * closeWebView. The back key only steps back through the WebView history.
 */
public class FoxVideoDialog extends DialogFragment {

    /**
     * Argument key whose value initView loads into the WebView; with no bundle or an empty value,
     * nothing is loaded.
     */
    public static final String KEY_URL = "url";
    private String mUrl;
    private FoxSdkWebView mWebView;
    private ImageView imageView;
    /**
     * The okdownload task from the last dealDownload call, or null before any download; taskEnd
     * cancels it on error.
     */
    public DownloadTask commonTask;
    /**
     * Shared download request that the bridge or the WebView download listener set, and that
     * onResume, toOpenApp, toInstallApp, dealDownload and the download listener read. It is null
     * until the page asks for a download.
     */
    private NewDownloadBean newDownloadBean;

    private OnDialogMessage onDialogMessage;

    /**
     * Returns this so the call can be chained after newInstance, before the dialog is shown.
     */
    public FoxVideoDialog setOnMessageListener(OnDialogMessage onDialogMessage) {
        this.onDialogMessage = onDialogMessage;
        return this;
    }

    public static FoxVideoDialog newInstance(Bundle args) {
        FoxVideoDialog dialog = new FoxVideoDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.FoxDialogFragmentStyle);
    }


    /**
     * Stretches the dialog window to fill the screen. This happens in onStart because the Dialog
     * and its Window exist by then.
     */
    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        if (null != dialog) {
            final Window window = dialog.getWindow();
            if (null != window) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(initRootView(), container, false);
        mWebView = view.findViewById(R.id.webView);
        imageView = view.findViewById(R.id.iv_background);
        // Back presses and outside touches do not dismiss the dialog; initView's key listener only
        // uses back for WebView history.
        setCancelable(false);
        initWebView();
        initView();
        return view;
    }

    /**
     * Runs when the user returns, for example from the system installer. If the known package is
     * now installed, the page is told installSuccess. Otherwise toInstallApp(false) only tells the
     * page downloadSuccess when the renamed APK exists, without opening it again.
     */
    @Override
    public void onResume() {
        super.onResume();
        // A request from the WebView download listener carries only a URL, so it has no package
        // name and returns here until taskEnd reads the name from the APK.
        if (newDownloadBean == null || TextUtils.isEmpty(newDownloadBean.getPackageName())) {
            return;
        }
        if (newDownloadBean != null) {
            if (FoxBaseAppUtil.isAppInstall(getContext(), newDownloadBean.getPackageName())) {
                mWebView.loadUrl("javascript:installSuccess()");
                return;
            }
        }
        if (toInstallApp(false)) {
            return;
        }
    }

    private int initRootView() {
        return R.layout.fox_dialog_webview;
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void initWebView() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.addJavascriptInterface(new TAHandler(), "TAHandler");

        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);        //滚动条风格，为0就是不给滚动条留空间，滚动条覆盖在网页上。

        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setSupportMultipleWindows(true);

        //将图片调整到适合webView的大小
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setSupportZoom(false);
        //设置UA
        mWebView.getSettings().setUserAgentString(FoxBaseCommonUtils.getUserAgent() + ";dui882");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mWebView.getSettings().setSafeBrowsingEnabled(false);
        }
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setTextZoom(100);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
/**
 * 设置自定义UA
 */
        String ua = mWebView.getSettings().getUserAgentString();
        // The string read back already ends with the suffix set above, so the final user agent
        // carries both appended tokens, and the second is added with no separator.
        mWebView.getSettings().setUserAgentString(ua + "duiba882");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        // Turns a file download inside the page into the same flow as the bridge download call.
        // The new request has only the URL, so toOpenApp returns false and the flow goes to
        // install or download.
        mWebView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            NewDownloadBean newDownloadBean = new NewDownloadBean();
            newDownloadBean.setUrl(url);
            this.newDownloadBean = newDownloadBean;
            downloadState();
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
        });
        mWebView.setWebViewClient(new WebViewClient() {

            // onPageFinished can fire before the page is fully loaded, for example during
            // redirects. The cover image fades out over 800 ms and is then set to GONE only once
            // progress reaches 100.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (mWebView.getProgress() == 100) {
                    AlphaAnimation animation = new AlphaAnimation(1f, 0f);
                    animation.setDuration(800);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            imageView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    imageView.startAnimation(animation);
                }
            }

            // Schemes other than http and https go to a system activity through the application
            // context. On Android O and later, returning false lets the WebView load http(s)
            // itself; on older versions the URL is loaded by hand and true is returned. An
            // exception also ends with true, so the navigation counts as handled.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url == null) {
                    return false;
                }
                try {
                    if (super.shouldOverrideUrlLoading(view, url)) {
                        return true;
                    }
                    if (!url.startsWith("http:") && !url.startsWith("https:")) {
                        FoxBaseCommonUtils.startActivity(FoxBaseUtils.getApp(), Uri.parse(url));
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            return false;
                        } else {
                            if (mWebView != null) {
                                mWebView.loadUrl(url);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }


            // Cancelling the handler stops the page load on any certificate error instead of going
            // on with it.
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

        });
    }

    /**
     * JavaScript calls these methods on a WebView background thread, so each one switches to the
     * UI thread through the host Activity. This assumes getContext() is an Activity, and each
     * method returns early once the fragment is detached.
     */
    public class TAHandler {


        @JavascriptInterface
        public void download(String json) {
            if (TextUtils.isEmpty(json) || getContext() == null) {
                newDownloadBean = null;
                return;
            }
            newDownloadBean = FoxGsonUtil.GsonToBean(json, NewDownloadBean.class);
            if (newDownloadBean == null) {
                return;
            }
            ((Activity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    downloadState();
                }
            });
        }


        @JavascriptInterface
        public void close() {
            if (getContext() == null) {
                return;
            }
            ((Activity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isHidden()) {
                        dismissAllowingStateLoss();
                    }
                }
            });
        }

        @JavascriptInterface
        public void closeWebView(String message) {
            if (getContext() == null) {
                return;
            }
            ((Activity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (onDialogMessage != null && !TextUtils.isEmpty(message)) {
                        onDialogMessage.closeMessage(message);
                    }
                    if (!isHidden()) {
                        dismissAllowingStateLoss();
                    }
                }
            });
        }


        @JavascriptInterface
        public void toLandingPage(String url) {
            if (getContext() == null) {
                return;
            }
            ((Activity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(getContext(), LandActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("BUNDLE_KEY_URL", url);
                    getContext().startActivity(intent);
                }
            });
        }
    }


    private void initView() {
        // getDialog() is already set up when onCreateView runs, which is why the listener can be
        // attached here.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // MotionEvent.ACTION_UP has the same value, 1, as KeyEvent.ACTION_UP, so this
                // reacts to the key release. Returning false when there is no history leaves back
                // to the non-cancelable dialog, which ignores it.
                if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (mWebView != null && mWebView.canGoBack()) {
                        mWebView.goBack();
                        return true;
                    }
                }
                return false;
            }
        });
        try {
            Bundle bundle = getArguments();
            if (bundle == null) {
                return;
            }
            mUrl = bundle.getString(KEY_URL);
            if (FoxBaseCommonUtils.isEmpty(mUrl)) {
                return;
            }
            mWebView.loadUrl(mUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The order matters. An installed app is opened, and on success the page is told
     * installSuccess; an APK that already finished is handed to the installer; only after both
     * fail does a new download start.
     */
    private void downloadState() {
        try {
            if (toOpenApp(true)) {
                mWebView.loadUrl("javascript:installSuccess()");
                return;
            }
            if (toInstallApp(true)) {
                return;
            }
            dealDownload();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks toInstallApp again so a finished file is never downloaded twice. The target file is
     * the MD5 of the URL plus ".apk" in the "tm" download directory, so each URL maps to one file.
     */
    private void dealDownload() {
        try {
            if (newDownloadBean == null) {
                return;
            }
            if (FoxBaseCommonUtils.isEmpty(newDownloadBean.getUrl())) {
                return;
            }
            if (!FoxBaseCommonUtils.isEmpty(newDownloadBean.getUrl())) {
                if (toInstallApp(true)) {
                    return;
                }
                // The task uses three connections. With setPassIfAlreadyCompleted(false), an
                // earlier completed record does not make okdownload skip the task.
                commonTask = new DownloadTask.Builder(newDownloadBean.getUrl(), FoxBaseCommonUtils.getDownLoadPath("tm"),
                        FoxBaseEncryptUtils.encryptMD5ToString(newDownloadBean.getUrl()) + ".apk")
                        .setMinIntervalMillisCallbackProcess(30)
                        .setPassIfAlreadyCompleted(false)
                        .setAutoCallbackToUIThread(true)
                        .setConnectionCount(3)
                        .setMinIntervalMillisCallbackProcess(300)
                        .build();
                commonTask.addTag(1, FoxBaseEncryptUtils.encryptMD5ToString(newDownloadBean.getUrl()));
                // Listeners attached to this task id are removed automatically once the task ends.
                FoxBaseDownloadUtils.getListenerManager().addAutoRemoveListenersWhenTaskEnd(commonTask.getId());
                // A task that is already running for the same URL is not enqueued again. The
                // listener is only attached so that progress still reaches this dialog, and a
                // short "downloading" toast is shown.
                if (StatusUtil.getStatus(commonTask) != StatusUtil.Status.RUNNING) {
                    FoxBaseDownloadUtils.getListenerManager().attachListener(commonTask, downloadListener1);
                    FoxBaseDownloadUtils.getListenerManager().enqueueTaskWithUnifiedListener(commonTask, downloadListener1);
                } else {
                    FoxBaseDownloadUtils.getListenerManager().attachListener(commonTask, downloadListener1);
                    FoxBaseToastUtils.showShort("下载中...");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A finished download is marked by the renamed file, the MD5 of the URL plus "tm.apk". If it
     * exists, the page is told downloadSuccess and true is returned. With isShow set, it also
     * posts an install notification on channel "0" and opens the file. It returns false on a
     * missing context, a missing URL, no file, or an exception.
     */
    private boolean toInstallApp(boolean isShow) {
        try {
            if (FoxSDK.getContext() == null) {
                return false;
            }
            if (newDownloadBean == null || FoxBaseCommonUtils.isEmpty(newDownloadBean.getUrl())) {
                return false;
            }
            File fileexit = FoxBaseCommonUtils.checkFileExit("tm", FoxBaseEncryptUtils.encryptMD5ToString(newDownloadBean.getUrl()) + "tm.apk");
            if (fileexit != null && fileexit.exists()) {
                mWebView.loadUrl("javascript:downloadSuccess()");
                if (isShow) {
                    FoxBaseCommonUtils.showChannelNewNotification(FoxSDK.getContext(), "0", !FoxBaseCommonUtils.isEmpty(newDownloadBean.getApplicationName()) ? newDownloadBean.getApplicationName() : "立即安装", "下载安装即可", !FoxBaseCommonUtils.isEmpty(newDownloadBean.getPackageName()) ? newDownloadBean.getPackageName() : "", 100, fileexit, !FoxBaseCommonUtils.isEmpty(newDownloadBean.getTmId()) ? newDownloadBean.getTmId() : "", R.drawable.fox_notification_install);
                    FoxBaseAppUtil.openFile(FoxSDK.getContext(), fileexit);
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Callbacks run on the UI thread because the task was built with
     * setAutoCallbackToUIThread(true). The retry and connected callbacks do nothing.
     */
    private DownloadListener1 downloadListener1 = new DownloadListener1() {
        @Override
        public void retry(@NonNull DownloadTask task, @NonNull ResumeFailedCause cause) {

        }

        @Override
        public void connected(@NonNull DownloadTask task, int blockCount, long currentOffset, long totalLength) {

        }

        @Override
        public void progress(@NonNull DownloadTask task, long currentOffset, long totalLength) {
            try {
                // Progress is ignored once the dialog is gone or hidden, so neither a notification
                // nor page JavaScript is updated.
                if (getDialog() == null || !getDialog().isShowing()) {
                    return;
                }

                // A total length of 0 or less means the size is unknown, so no percentage is
                // computed and nothing is shown.
                if (totalLength > 0) {
                    Context context = FoxSDK.getContext();
                    String applicationName = !FoxBaseCommonUtils.isEmpty(newDownloadBean.getApplicationName()) ? newDownloadBean.getApplicationName() : "正在下载";
                    String packageName = !FoxBaseCommonUtils.isEmpty(newDownloadBean.getPackageName()) ? newDownloadBean.getPackageName() : "";
                    String tmID = !FoxBaseCommonUtils.isEmpty(newDownloadBean.getTmId()) ? newDownloadBean.getTmId() : "";
                    // The percentage is computed in long arithmetic. For example, 5,242,880 of
                    // 10,485,760 bytes gives 524,288,000 / 10,485,760 = 50. The progress
                    // notification uses channel "1" and passes no file.
                    FoxBaseCommonUtils.showChannelNewNotification(context, "1", applicationName, ".", packageName, (int) ((currentOffset * 100) / totalLength), null, tmID, R.drawable.fox_notification_download);
                    int progress = (int) ((currentOffset * 100) / totalLength);
                    mWebView.loadUrl("javascript:downloadProgress(" + progress + ")");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void taskStart(@NonNull DownloadTask task, @NonNull Listener1Assist.Listener1Model model) {
            try {
                if (getDialog() == null || !getDialog().isShowing()) {
                    return;
                }
                FoxBaseToastUtils.showShort("开始下载");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Only the ERROR and COMPLETED causes are handled; the other EndCause names contain
        // neither word, so those outcomes send no page callback.
        @Override
        public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, @NonNull Listener1Assist.Listener1Model model) {
            try {
                task.cancel();
                if (cause.name().contains(EndCause.ERROR.name())) {
                    if (commonTask != null) {
                        commonTask.cancel();
                    }
                    if (newDownloadBean != null) {
                        // The partial ".apk" file is deleted on error, so a later dealDownload
                        // starts from scratch and toInstallApp never sees a broken file.
                        File fileCancelExit = FoxBaseCommonUtils.checkFileExit("tm", FoxBaseEncryptUtils.encryptMD5ToString(newDownloadBean.getUrl()) + ".apk");
                        if (fileCancelExit != null && fileCancelExit.exists()) {
                            FoxBaseFileUtils.delete(fileCancelExit);
                        }
                    }
                    mWebView.loadUrl("javascript:downloadFail()");
                } else if (cause.name().contains(EndCause.COMPLETED.name())) {
                    if (newDownloadBean == null) {
                        return;
                    }
                    File fileexits = FoxBaseCommonUtils.checkFileExit("tm", FoxBaseEncryptUtils.encryptMD5ToString(newDownloadBean.getUrl()) + ".apk");
                    if (fileexits == null || !fileexits.exists()) return;
                    // The package name is read from the finished APK when the request had none, so
                    // that onResume and toOpenApp can later detect the install.
                    if (TextUtils.isEmpty(newDownloadBean.getPackageName())) {
                        String path = fileexits.getPath();
                        String packageName = getPackageName(path);
                        newDownloadBean.setPackageName(packageName);
                    }
                    // The rename to the "tm.apk" name marks the download as complete for
                    // toInstallApp. If the rename fails, the ".apk" file is opened directly, and
                    // in that case a later toInstallApp call will not find it.
                    boolean isRename = FoxBaseFileUtils.rename(fileexits, FoxBaseEncryptUtils.encryptMD5ToString(newDownloadBean.getUrl()) + "tm.apk");
                    if (isRename) {
                        File fileRenameExit = FoxBaseCommonUtils.checkFileExit("tm", FoxBaseEncryptUtils.encryptMD5ToString(newDownloadBean.getUrl()) + "tm.apk");
                        if (fileRenameExit != null && fileRenameExit.exists()) {
                            FoxBaseAppUtil.openFile(FoxBaseUtils.getApp(), fileRenameExit);
                            mWebView.loadUrl("javascript:downloadSuccess()");
                        }
                    } else {
                        FoxBaseAppUtil.openFile(FoxBaseUtils.getApp(), fileexits);
                        mWebView.loadUrl("javascript:downloadSuccess()");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Reads the package name from an APK archive through PackageManager. It returns "" for an
     * empty path or a file that PackageManager cannot parse.
     */
    private String getPackageName(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }
        String packageName = "";
        // 通过 PackageManager，获取 apk 里面的包名
        PackageManager pm = FoxBaseUtils.getApp().getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
// 获取 apk 包的安装信息
        if (info != null) {
            packageName = info.applicationInfo.packageName;
        }
        return packageName;
    }

    /**
     * Needs a known package name. With isShow set, it posts an "open app" notification on channel
     * "0" before the launch attempt and returns whether openOtherApp succeeded. With isShow false,
     * it always returns false.
     */
    private boolean toOpenApp(boolean isShow) {
        try {
            if (FoxSDK.getContext() == null) {
                return false;
            }
            if (newDownloadBean == null || FoxBaseCommonUtils.isEmpty(newDownloadBean.getPackageName())) {
                return false;
            }
            if (isShow) {
                FoxBaseCommonUtils.showChannelNewNotification(FoxSDK.getContext(), "0", !FoxBaseCommonUtils.isEmpty(newDownloadBean.getApplicationName()) ? newDownloadBean.getApplicationName() : "打开应用领奖", "应用已安装完毕,快打开领奖吧!", !FoxBaseCommonUtils.isEmpty(newDownloadBean.getPackageName()) ? newDownloadBean.getPackageName() : "", 100, null, !FoxBaseCommonUtils.isEmpty(newDownloadBean.getTmId()) ? newDownloadBean.getTmId() : "", R.drawable.fox_notification_open);
                return FoxBaseAppUtil.openOtherApp(FoxSDK.getContext(), newDownloadBean.getPackageName());
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * Adds the fragment with commitAllowingStateLoss, so showing it after the host has saved its
     * state does not throw; any exception is only printed.
     */
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 关闭按钮
     */
    public interface OnDialogMessage {
        /**
         * Receives the non-empty message that the page passes to closeWebView, just before the
         * dialog is dismissed.
         */
        void closeMessage(String url);
    }
}
