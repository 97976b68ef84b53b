/*
 * Downloads an APK named by the starting intent into the upgrade directory, shows its progress in
 * an ongoing notification, and opens the system installer when the stream ends. onStartCommand
 * records the URL and size, posts the notification and hands the transfer to a background thread
 * running downloadRunnable. That runnable reports to progressHandler by message code: 1 with a
 * percent in arg1, 0 at end of stream, and 3 on any exception. The handler edits the shared
 * notification and, for code 0, starts installation. onCreate must set downloadDir before any
 * start, because the file path and the directory check both build on it.
 */
package com.android.applibrary.download;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.widget.RemoteViews;

import com.android.applibrary.AppResources;
import com.android.applibrary.utils.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadService extends Service {

    /**
     * Intent extras read by onStartCommand: the download URL as a String, and the expected byte
     * count as a long that is used when the server sends no Content-Length.
     */
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_SIZE = "size";

    @Override
    public IBinder onBind(Intent intent) {
        return null;    // 不支持绑定
    }

    //通知相关
    private static final String CHANNEL_ID = "Download" + "0000" + System.currentTimeMillis();
    private static final String CHANNEL_NAME = "Download";
    private static final int NOTIFICATION_ID = 0;
    /**
     * Static, and set again on every onCreate; apkFilePath is rebuilt from it on each start that
     * carries a URL.
     */
    private static String downloadDir;
    private static String apkFilePath = downloadDir + "apk.apk";

    // 下载进度通知
    Notification notification;
    // 通知管理器
    private NotificationManager notificationManager;
    boolean downloadFinished; // 下载是否完成
    private String downloadUrl;
    private long fileSize;
    private int progress;
    private Thread downloadThread; // 下载线程
    private String fileName = "apk正在下载...";
    /**
     * The service itself, used as the Context for FileProvider and for starting the installer
     * activity.
     */
    private Context context = DownloadService.this;

    @TargetApi(26)
    @Override
    public void onCreate() {
        super.onCreate();
        // This must run before onStartCommand, since apkFilePath and the runnable's directory
        // creation both use this path.
        downloadDir = UpgradeDirs.getUpgradeDirPath(getApplicationContext());
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Channels exist only from Android 8. Importance is high, but vibration, lights and sound
        // are off, so progress updates do not alert the user.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel =
                    new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableVibration(false);
            notificationChannel.enableLights(false);
            notificationChannel.setSound(null, null);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
    }

    // 开启Service后会回调该方法
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Without the URL extra, the URL, size, name and path from the previous start stay in
        // place, because these are fields.
        if (intent.hasExtra(EXTRA_URL)) {
            downloadUrl = (String) intent.getExtras().get(EXTRA_URL);
            fileSize = intent.getLongExtra(EXTRA_SIZE, 0);
            // The last path segment becomes the file name, e.g. a URL ending in /files/app.apk
            // saves as app.apk in downloadDir; a query string after it would stay part of the
            // name.
            String[] temp = downloadUrl.split("/");
            fileName = temp[temp.length - 1];
            apkFilePath = downloadDir + File.separator + fileName;
        }

        progress = 0;
        showNotification();
        // The outer thread only calls startDownload, which starts a second thread for the actual
        // transfer.
        new Thread() {

            public void run() {
                startDownload();
            }
        }.start();
        // START_NOT_STICKY keeps the system from restarting the service with a null intent after
        // it is killed, and the intent is dereferenced above.
        return START_NOT_STICKY;
    }

    // 开始下载
    private void startDownload() {
        // Cleared so that the read loop in downloadRunnable runs until end of stream.
        downloadFinished = false;
        startDownloadThread();
    }

    // 下载完成时调用
    private void onDownloadFinished() {
        // Called from the handler's code 0 branch, after the progress notification is cancelled.
        installApk();
    }

    // 安装apk
    private void installApk() {
        File apkFile = new File(apkFilePath);
        // If no file was written, installation is skipped without any message.
        if (!apkFile.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is required because the activity is started from a service context rather than
        // from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From Android 7 a file link may not leave the app, so the installer gets a content link.
        if (Build.VERSION.SDK_INT >= 24) {
            // The authority is the package name plus .fileprovider, so a provider with that
            // authority must be declared; the read grant lets the installer open the content URI.
            intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkFile), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setDataAndType(Uri.parse("file://" + apkFile.toString()), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    // 下载线程
    private void startDownloadThread() {
        // Network and file I/O run on this thread, off the main thread.
        downloadThread = new Thread(downloadRunnable);
        downloadThread.start();
    }

    // 创建通知栏
    @TargetApi(26)
    private void showNotification() {

        final int resource_id = AppResources.DrawableRes.download_icon;
        // Android 8 and later use the platform builder with the channel; older versions use the
        // support builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification.Builder mBuilder = new Notification.Builder(this);
            // A single zero-length vibration pattern and a null sound keep posting and updating
            // quiet on versions without channels.
            mBuilder.setVibrate(new long[]{0});
            mBuilder.setSound(null);
            mBuilder.setChannelId(CHANNEL_ID);
            notification = mBuilder.setContentTitle("download")
                    .setContentText("app downloading")
                    .setSmallIcon(resource_id).build();
        } else {
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
            mBuilder.setVibrate(new long[]{0});
            mBuilder.setSound(null);
            mBuilder.setContentTitle("download")
                    .setContentText("app downloading")
                    .setSmallIcon(resource_id)
                    .setOngoing(true);
            mBuilder.setChannelId(CHANNEL_ID);
            notification = mBuilder.build();
        }
        // Direct assignment replaces any flags the builder set and leaves only the ongoing flag,
        // so the entry cannot be swiped away during the download.
        notification.flags = Notification.FLAG_ONGOING_EVENT;

        // The custom layout replaces the standard content, and handleMessage later edits this same
        // RemoteViews through notification.contentView.
        final RemoteViews mRemoteViews = new RemoteViews(getPackageName(),
                AppResources.Layout.update_download_notification_layout);
        mRemoteViews.setTextViewText(AppResources.IdRes.name, fileName);
        mRemoteViews.setTextViewText(AppResources.IdRes.tv_time, CommonUtils.formatDate(System.currentTimeMillis(), "HH:mm"));
        mRemoteViews.setImageViewResource(AppResources.IdRes.image, AppResources.DrawableRes.download_icon);
        notification.contentView = mRemoteViews;
        // With the fixed id, every later notify or cancel in the handler replaces or removes this
        // one entry.
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    /**
     * Created while the service is constructed, so messages are handled on that thread. The codes
     * are: 1 for progress, 0 for end of stream, 2 to remove the notification, and 3 for failure.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RemoteViews contentView;
            PendingIntent pendingIntent;
            final int resource_id = AppResources.DrawableRes.download_icon;
            // A fresh layout built for each message, used only when switching to the completed or
            // failed display.
            final RemoteViews completedRV = new RemoteViews(getPackageName(),
                    AppResources.Layout.update_download_notification_layout);
            switch (msg.what) {
                //更新通知栏显示下载进度
                case 1:
                    int rate = msg.arg1;
                    // Below 100, the existing view is updated in place, e.g. arg1 37 shows 37% and
                    // a bar at 37 of 100.
                    if (rate < 100) {
                        contentView = notification.contentView;
                        contentView.setTextViewText(AppResources.IdRes.tv_progress, rate + "%");
                        contentView.setProgressBar(AppResources.IdRes.progressbar, 100, rate, false);
                    } else {
                        // 下载完毕后变换通知形式
                        notification.flags = Notification.FLAG_AUTO_CANCEL;
                        notification.contentView = completedRV;
                        notification.icon = resource_id;
                        notification.tickerText = getString(
                                AppResources.StringRes.download_completed_str);
                        completedRV
                                .setTextViewText(AppResources.IdRes.name,
                                        getString(
                                                AppResources.StringRes.download_completed_str));
                        // Stopping the service does not stop the download thread, which still
                        // sends code 0 afterwards to start installation.
                        stopSelf();
                    }
                    // 设置一个空Intent
                    pendingIntent = PendingIntent.getActivity(
                            DownloadService.this.getApplicationContext(), 0,
                            new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
                    notification.contentIntent = pendingIntent;
                    notificationManager.notify(NOTIFICATION_ID, notification);
                    break;
                // 下载完成后安装
                case 0:
                    // The progress notification is removed before the installer opens.
                    notificationManager.cancel(NOTIFICATION_ID);
                    onDownloadFinished();
                    break;
                case 2:
                    notificationManager.cancel(NOTIFICATION_ID);
                    break;
                case 3:
                    // On failure the entry becomes dismissible and shows the failure text; any
                    // partially written file stays at apkFilePath.
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                    completedRV.setTextViewText(AppResources.IdRes.name,
                            getString(AppResources.StringRes.download_faild_str));
                    notification.contentView = completedRV;
                    notificationManager.notify(NOTIFICATION_ID, notification);
                    stopSelf();
                    break;
            }
        }
    };

    /**
     * lastProgress throttles progress messages. The streams are fields so that the finally block
     * can close them.
     */
    private int lastProgress = 0;
    private InputStream inputStream = null;
    private FileOutputStream outputStream = null;
    private Runnable downloadRunnable = new Runnable() {

        @Override
        public void run() {
            try {
                URL url = new URL(downloadUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                // getContentLength returns -1 when the header is absent, so the size extra is
                // used. If both are unknown, length is 0, and the float division below gives
                // Infinity, which casts to Integer.MAX_VALUE and so takes the handler's completed
                // branch.
                long length = conn.getContentLength();
                if (length == -1) {
                    length = fileSize;
                }
                inputStream = conn.getInputStream();
                File downfileDir = new File(downloadDir);
                // mkdirs also creates any missing parent directories.
                if (!downfileDir.exists()) {
                    downfileDir.mkdirs();
                }
                String apkFile = apkFilePath;
                File ApkFile = new File(apkFile);
                // Opening the stream truncates any existing file with the same name.
                outputStream = new FileOutputStream(ApkFile);
                int count = 0;
                byte buf[] = new byte[1024];
                do {
                    // read returns -1 at end of stream, which the check below treats as
                    // completion.
                    int numread = inputStream.read(buf);
                    count += numread;
                    // 计算进度条的当前位置
                    progress = (int) (((float) count / length) * 100);
                    // 更新进度条
                    Message message = progressHandler.obtainMessage();
                    message.what = 1;
                    message.arg1 = (int) progress;
                    // A message is sent only when progress has risen at least one point since the
                    // last send, e.g. from 49 to 50, so the main thread gets roughly one update
                    // per percent.
                    if (progress >= lastProgress + 1) {
                        progressHandler.sendMessage(message);
                        lastProgress = progress;
                    }
                    if (numread <= 0) {
                        // Code 0 makes the handler cancel the notification and start installation.
                        progressHandler.sendEmptyMessage(0);
                        downloadFinished = true;
                        // 下载完成
                        break;
                    }
                    // 写入文件
                    outputStream.write(buf, 0, numread);
                } while (!downloadFinished);
            } catch (Exception e) {
                // Any exception, including a malformed URL or an I/O error, becomes code 3, the
                // failure notification.
                Message message = progressHandler.obtainMessage();
                message.what = 3;
                progressHandler.sendMessage(message);
                e.printStackTrace();
            } finally {
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                    inputStream.close();
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

}
