/*
 * Downloads an APK from the URL in the start intent into the public Downloads folder, shows
 * progress in a notification, then launches its install. A static state field gates onStart. While
 * a download runs, further starts only show a toast. After completion, a start on the same
 * instance installs the saved file directly. onCreate resets state to 0 whenever a new instance is
 * created. The download runs in onHandleIntent on the IntentService worker thread.
 */
package com.valrira.student.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.valrira.student.R;
import com.valrira.student.util.AppInstallUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import prefs.CacheCleaner;

/**
 * 软件更新服务
 */
public class UpDataService extends IntentService {
    /**
     * Static, so onStart on the main thread sees the value set by the worker thread.
     */
    private static int state ; //0 未载态       1 正在加载    2 加载完成
    /**
     * Set in onHandleIntent and read by onStart when state is 2.
     */
    private String apkPath ;
    public UpDataService() {
        super("UpDataService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        state =0;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // Only state 0 passes the intent to IntentService, which queues it for onHandleIntent.
        if(state == 1){
            Toast.makeText(this,"更新已在进行，请稍后",Toast.LENGTH_SHORT).show();
        }else if(state == 2){
            AppInstallUtils.installApk(this,new File(apkPath));
        }else {
            super.onStart(intent, startId);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.e("TAG","onHandleIntent");
        // This local shadows the field and is copied into it once the path is built.
        String apkPath ;
        state = 1;
        final String version_name = intent.getStringExtra("versionName");
        final String apkUrl = intent.getStringExtra("apkUrl");
        Log.e("TAG","arkurl"+apkUrl);
        String version_code = null;
        try {
            // Replaces dots with underscores, so "2.1.0" gives "CJKT2_1_0.apk". A null versionName
            // throws here, is caught, and version_code stays null.
            version_code = version_name.replace(".", "_");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String name = "CJKT" + version_code + ".apk";
        apkPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + name;
        this.apkPath = apkPath;
        NotificationManager nm = (NotificationManager)getSystemService(Service.NOTIFICATION_SERVICE);
        // Ongoing, so the user cannot swipe the notification away while downloading.
        NotificationCompat.Builder nb = new NotificationCompat.Builder(UpDataService.this).setSmallIcon(R.mipmap.icon).setContentTitle("CJKT正在下载...").setContentText("已下载0%").setOngoing(true);
        // One fixed id is used by every notify and cancel, so each update replaces the same
        // notification.
        nm.notify(31415926, nb.build());

        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(new File(apkPath)));
            HttpURLConnection c = (HttpURLConnection) new URL(apkUrl).openConnection();
            c.setRequestMethod("GET");
            c.setDoInput(true);
            c.setDoOutput(false);
            c.connect();
            if (c.getResponseCode()== HttpURLConnection.HTTP_OK) {
                // This is -1 when the server sends no length.
                int fileLength = c.getContentLength();
                in = new BufferedInputStream(c.getInputStream());
                byte[] buffer = new byte[8192];
                int len = 0;
                int  lengthToal = 0;
                int lastProgress = 0;
                while ((len = in.read(buffer)) != -1) {
                    lengthToal += len;
                    out.write(buffer, 0, len);
                    out.flush();
                    // Computes the percentage of bytes received. For example, 4,096,000 of
                    // 8,192,000 gives 50. The notification is reposted only when this whole number
                    // changes.
                    int revProg = (int) (((float) lengthToal / (float) fileLength) * 100);
                    if(revProg!=lastProgress){
                        lastProgress = revProg;
                        nb.setProgress(100, revProg, false);
                        nb.setContentText("已下载 " + revProg + " %");
                        nm.notify(31415926, nb.build());
                    }
                }
            } else {
                // A non-200 status is thrown so it takes the same cleanup path as a network
                // failure.
                throw new IOException("HTTP " + c.getResponseCode());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Resets to idle so a later start can retry, and removes the progress notification.
            state = 0;
            nm.cancel(31415926);
            return;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        state = 2;
        // onHandleIntent runs on a worker thread without a Looper, so the toast is posted to the main one.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(UpDataService.this,"下载完成",Toast.LENGTH_SHORT).show();
            }
        });
        nb.setContentTitle("下载完成");
        nb.setContentText("已经下载100%");
        nb.setAutoCancel(true);
        nm.notify(31415926, nb.build());
        // Runs after the file is fully written and before installation starts.
        CacheCleaner.clearCache(this);

        AppInstallUtils.installApk(this,new File(apkPath));
        // Ends the service once installation has been launched, which leads to onDestroy.
        stopSelf();
    }
    @Override
    public void onDestroy() {
        NotificationManager manager = (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);
        // Cancels the shared notification id, so the "download complete" notification is also
        // removed when the service ends.
        manager.cancel(31415926);
        Log.e("TAG", "更新服务关闭");
        super.onDestroy();
    }
}
