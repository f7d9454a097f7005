/*
 * Downloads an APK through the system DownloadManager into the app's external Downloads folder.
 * When the download finishes, it makes the file world-readable and starts installing it. download
 * enqueues the request and registers one ACTION_DOWNLOAD_COMPLETE receiver on the application
 * context. That receiver calls checkStatus, which looks up the stored download id and acts on its
 * status. The manager, the latest download id and the registration flag are static and shared by
 * every call, so only the most recently enqueued download is checked.
 */
package com.ralmetec.apkdownloader;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.io.File;
import java.io.IOException;

/**
 * 自定义apk下载器
 */
public class ApkDownloaderAPI {
   private static final String TAG = "ApkDownloaderAPI";
    /**
     * Fetched on the first download call and reused afterwards; checkStatus queries through it and
     * assumes download has set it.
     */
    private static DownloadManager mDownloadManager;
    /**
     * Overwritten by each enqueue, so the completion receiver only ever asks about this id.
     */
    private static long mDownloadId;
    /**
     * True from registration until a successful or failed download unregisters the receiver.
     */
    private static boolean mReceiverRegistered;
    /**
     * name serves as both the notification title and the file name, so name "app" is saved as
     * app.apk in the app's external Downloads directory; desp becomes the notification
     * description.
     */
    public static void download(Context context, final String urlPath, final String name, String desp) {
        ToastUtils.showShort("开始下载···");
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(urlPath));
        //设置不允许漫游下载
        request.setAllowedOverRoaming(false);
        //设置通知样式
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setTitle(name);
        request.setDescription(desp);
        //设置显示在系统的下载管理中
        request.setVisibleInDownloadsUi(true);
        //设置下载路径
        request.setDestinationUri(Uri.fromFile(new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name + ".apk")));
        if (mDownloadManager == null){
            mDownloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        }
        // If the service lookup returned null, nothing is enqueued and mDownloadId keeps its
        // previous value.
        if (mDownloadManager != null){
            mDownloadId = mDownloadManager.enqueue(request);
        }
        //注册广播
        // Once, on the application, until a download ends, so repeated calls add no second one.
        if (!mReceiverRegistered) {
            context.getApplicationContext().registerReceiver(receiver,new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            mReceiverRegistered = true;
        }



    }
    /**
     * 监听下载事件
     */
    private static BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any completion broadcast triggers the check; the query by mDownloadId decides which
            // download is examined, not the broadcast's extras.
            checkStatus(context);
        }
    };
    /**
     * 检查状态
     */
    private static void checkStatus(Context context) {
        DownloadManager.Query query = new DownloadManager.Query();
        //通过下载的id查找
        query.setFilterById(mDownloadId);
        Cursor c = mDownloadManager.query(query);

        // An empty cursor, for an id the manager no longer knows, skips all handling; the cursor
        // is still closed below.
        if (c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            String filePath = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            String realFilePath = null;
            // Above API 23 the path comes from the local URI, for example the path part of a file:
            // URI; on 23 and below the local filename column is read directly. A null URI leaves
            // realFilePath null.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                if (filePath != null) {
                    realFilePath = Uri.parse(filePath).getPath();
                }

            } else {
                realFilePath = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
            }
            switch (status) {
                //下载暂停
                case DownloadManager.STATUS_PAUSED:
                    Log.i(TAG, "checkStatus: 由于其他原因暂停下载");
                    break;
                //等待网络连接
                case DownloadManager.PAUSED_WAITING_FOR_NETWORK:
                    Log.i(TAG, "checkStatus: 下载等待网络连接继续进行");
                    break;
                //下载完成
                case DownloadManager.STATUS_SUCCESSFUL:
                    // The order matters: permissions are changed before the installer is handed
                    // the path, then the receiver is dropped and the flag cleared so the next
                    // download registers again.
                    Log.i(TAG, "checkStatus: 下载完成");
                    setPermission(realFilePath);
                    //安装应用
                    AppUtils.installApp(realFilePath);
                    context.unregisterReceiver(receiver);
                    mReceiverRegistered = false;
                    break;
                //下载失败
                case DownloadManager.STATUS_FAILED:
                    // Failure also stops listening; every other status handled below only logs and
                    // keeps the receiver registered.
                    Log.i(TAG, "checkStatus: 下载失败");
                    context.unregisterReceiver(receiver);
                    mReceiverRegistered = false;
                    break;
                case DownloadManager.ERROR_CANNOT_RESUME:
                    Log.i(TAG, "checkStatus: 当可能出现暂时性错误但无法继续下载");
                    break;
                case DownloadManager.ERROR_DEVICE_NOT_FOUND:
                    Log.i(TAG, "checkStatus: 没有找到外部存储设备");
                    break;
                case DownloadManager.ERROR_FILE_ALREADY_EXISTS:
                    Log.i(TAG, "checkStatus: 当请求的目标文件已经存在");
                    break;
                case DownloadManager.ERROR_INSUFFICIENT_SPACE:
                    Log.i(TAG, "checkStatus: 存储空间不足");
                    break;
                case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
                    Log.i(TAG, "checkStatus: 重定向过多");
                    break;
                case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
                    Log.i(TAG, "checkStatus: 收到下载管理器无法处理的 HTTP 代码");
                    break;
                case DownloadManager.ERROR_UNKNOWN:
                    Log.i(TAG, "checkStatus: 列错误代码的值，此时下载已经完成，其中的错误不适用于任何其他错误代码");
                    break;
                case DownloadManager.ERROR_FILE_ERROR:
                    Log.i(TAG, "checkStatus: 出现存储问题");
                    break;
                case DownloadManager.ERROR_HTTP_DATA_ERROR:
                    Log.i(TAG, "checkStatus: 当在 HTTP 级别上发生接收或处理数据的错误");
                    break;
                //需要移动网络下载，但是默认禁止，请求等待wifi/漫游
                case DownloadManager.PAUSED_QUEUED_FOR_WIFI:
                    Log.i(TAG, "checkStatus: 当下载超过移动网络下载的大小限制并且下载管理器正在等待 Wi-Fi 连接");
                    break;
                //网络出现错误，等待重试
                case DownloadManager.PAUSED_WAITING_TO_RETRY:
                    Log.i(TAG, "checkStatus: 由于网络出现错误，下载管理器正在等待重新尝试请求");
                    break;
                default:
                    break;
            }

        }
        c.close();
    }

    /**
     * 修改文件权限
     *
     * @param path 文件路径
     */
    private static void setPermission(String path) {
        // Mode 644 gives the owner read/write and everyone else read. String.valueOf turns a null
        // path into the literal argument "null". exec starts the process and returns without
        // waiting for it, and an IOException is only printed.
        String[] command = {"chmod", "644", String.valueOf(path)};
        Runtime runtime = Runtime.getRuntime();
        try {
            runtime.exec(command);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }



}
