/*
 * Runs a network speed test screen. On creation it shows a loading dialog and gives the shared
 * result bean to IPAddressUtils. A worker thread then looks up the public IP and its location and
 * posts the outcome to a handler, which updates the views. Pressing the action button starts a
 * chain of stages: a ping for latency, then a file download whose speed drives the gauge, then an
 * upload phase computed from the last download speed, and finally a row saved to SQLite. Stages
 * pass control by posting handler messages, so the views and most bean fields are written in
 * handleMessage. The button stays unclickable until the finish message, or until the error
 * dialog's OK button re-enables it.
 */
package com.brarinix.velometer.ui.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.NetworkUtils;
import com.brarinix.module_database.DBHelper;
import com.brarinix.velometer.R;
import com.brarinix.velometer.bean.IPInfoBean;
import com.brarinix.velometer.bean.ResultBean;
import com.brarinix.velometer.dialog.LoadingDialog;
import com.brarinix.velometer.ui.view.InstrumentView;
import com.brarinix.velometer.util.IPAddressUtils;
import com.brarinix.velometer.util.LocationUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {

    // Handler message codes
    private static final int UPDATE_DELAY_DATE = 2;
    /**
     * The producers attach a Long to UPDATE_DOWNLOAD_SOCKET and an Integer to
     * UPDATE_UPLOAD_SOCKET, and the handler casts to match, so a payload type changed here must
     * also change there.
     */
    private static final int UPDATE_DOWNLOAD_SOCKET = 3;
    private static final int UPDATE_UPLOAD_SOCKET = 4;
    private static final int UPDATE_DOWNLOAD_FINISH = 16;
    private static final int UPDATE_FINISH = 17;
    private static final int GET_DELAY_DATE_ERROR = 18;
    private static final int GET_NETWORK_IP_ADDRESS_ERROR = 19;
    private static final int GET_NETWORK_IP_LOCATION_ERROR = 20;
    private static final int GET_NETWORK_IP_ADDRESS_AND_LOCATION_SUCCESS = 21;
    private static final int GET_DOWNLOAD_SPEED_ERROR = 22;

    private TextView tv_text_home = null;
    private TextView tv_delayed = null;
    private TextView tv_download = null;
    private TextView tv_upload = null;
    private Button btn_Action;

    /**
     * Collects the results of one test across every stage and is inserted whole at UPDATE_FINISH;
     * the same instance is reused for repeated tests, so a field keeps its previous value until a
     * new run overwrites it.
     */
    private ResultBean itemBean = new ResultBean();

    private Dialog loadingDialog = null;

    private InstrumentView dashboardView;

    /**
     * Zero until the first download starts; delete_single passes it to FileDownloader.clear, and
     * start() replaces it with the real task id.
     */
    private int singleTaskId = 0;
    private String singleFileSaveName = "demo.apk";
    /**
     * The download target file, which lives inside mSaveFolder; both paths hang off the
     * downloader's default save root.
     */
    private String mSinglePath = FileDownloadUtils.getDefaultSaveRootPath() + File.separator + "apk_save" + File.separator + singleFileSaveName;
    private String mSaveFolder = FileDownloadUtils.getDefaultSaveRootPath() + File.separator + "apk_save";
    private BaseDownloadTask singleTask;
    /**
     * Last value from task.getSpeed(), which the code treats as KB/s; it is written in the
     * download progress callback and later read by the upload thread to scale its numbers.
     */
    private int download_speed = 0;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_home, container, false);

        // Runs before loadData so that every view field the handler writes to is assigned before
        // any background message can arrive.
        initView(root);

        // get phone information
        loadData();

        return root;
    }

    /**
     * The loading dialog opened here is closed only by the IP success or IP error branches of the
     * handler.
     */
    private void loadData(){
        showLoadingDialog();
        IPAddressUtils mIpAddress = new IPAddressUtils(getActivity());
        mIpAddress.getIpAddress(itemBean);

        // The public IP and location lookups are network calls, so they run on a plain thread and
        // report back only through handler messages.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getNetIpAddress(mIpAddress);
            }
        }).start();

    }

    /**
     * Each of the four exits posts exactly one message: address failure, location failure, parse
     * failure or success with an IPInfoBean.
     */
    private void getNetIpAddress(IPAddressUtils mIpAddress){
        String requestIpAddress = mIpAddress.GetNetIpAddress();
        if(requestIpAddress == null){
            Message message = Message.obtain();
            message.what = GET_NETWORK_IP_ADDRESS_ERROR;
            handler.sendMessage(message);
            return;
        }

        JSONObject requestIPObject = LocationUtils.Ip2Location(requestIpAddress);
        if(requestIPObject == null){
            Message message = Message.obtain();
            message.what = GET_NETWORK_IP_LOCATION_ERROR;
            handler.sendMessage(message);
            return;
        }

        // getInt, getString, getDouble and getBoolean throw if a key is missing or has the wrong
        // type. Every listed key must therefore be present for the success message to be sent. On
        // JSONException the location error is posted instead.
        try {
            IPInfoBean item = new IPInfoBean();
            item.setAccuracy(requestIPObject.getInt("accuracy"));
            item.setAs(requestIPObject.getString("as"));
            item.setCity(requestIPObject.getString("city"));
            item.setCountry(requestIPObject.getString("country"));
            item.setCountryCode(requestIPObject.getString("countryCode"));
            item.setIsp(requestIPObject.getString("isp"));
            item.setLat(requestIPObject.getDouble("lat"));
            item.setLon(requestIPObject.getDouble("lon"));
            item.setMobile(requestIPObject.getBoolean("mobile"));
            item.setOrg(requestIPObject.getString("org"));
            item.setProxy(requestIPObject.getBoolean("proxy"));
            item.setQuery(requestIPObject.getString("query"));
            item.setRegion(requestIPObject.getString("region"));
            item.setRegionName(requestIPObject.getString("regionName"));
            item.setStatus(requestIPObject.getString("status"));
            item.setTimezone(requestIPObject.getString("timezone"));
            item.setZip(requestIPObject.getString("zip"));

            Message message = Message.obtain();
            message.what = GET_NETWORK_IP_ADDRESS_AND_LOCATION_SUCCESS;
            // The parsed bean travels to the main thread in msg.obj, and the success branch casts
            // it back.
            message.obj = item;
            handler.sendMessage(message);

        } catch (JSONException e) {
            e.printStackTrace();
            Message message = Message.obtain();
            message.what = GET_NETWORK_IP_LOCATION_ERROR;
            handler.sendMessage(message);
        }
    }

    /**
     * Builds the dialog once, on first use, and reuses that same instance on every later call.
     */
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.createLoadingDialog(getActivity(), "正在初始化...");
        }
        loadingDialog.show();
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private void onHandlerPingErrorEvent(String error) {
        showErrorDialog(error);
    }

    /**
     * The dialog cannot be cancelled, so only its OK button closes it; that button also re-enables
     * the action button, which is how a failed run gets back to a state where it can be retried.
     */
    private void showErrorDialog(String error) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity(), R.style.loading_dialog);
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_error_tip, null);
        dialog.setView(root);
        TextView tv_error_information = root.findViewById(R.id.tv_error_information);
        tv_error_information.setText(error);

        dialog.setCancelable(false);
        // show() returns the AlertDialog it built, and the click listener captures it so it can
        // dismiss it.
        AlertDialog errorDialog = dialog.show();
        Button btn_ok = root.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorDialog.dismiss();
                btn_Action.setClickable(true);
                btn_Action.setText("重新测速");
            }
        });
    }

    /**
     * Maps each bean getter to one column of network_result; these key strings must match that
     * table's column names for the insert to store the values.
     */
    private void addResult2DataBase(ResultBean bean) {
        ContentValues mValues = new ContentValues();
        mValues.put("date", bean.getDate());
        mValues.put("ssid", bean.getSSID());
        mValues.put("delayed", bean.getDelayed());
        mValues.put("download", bean.getDownload());
        mValues.put("upload", bean.getUpload());
        mValues.put("intranet_ip", bean.getIntranet_ip());
        mValues.put("extranet_ip", bean.getExtranet_ip());
        mValues.put("type", bean.getType());
        add("network_result", null, mValues);
    }

    /**
     * Opens a writable database for a single insert and closes it in finally; an exception is only
     * logged, so the finish step still re-enables the button when saving fails.
     */
    private void add(String table, String nullColumnHack, ContentValues values) {
        SQLiteDatabase db = null;
        try {
            db = DBHelper.getInstance().getWriterableDataBase();
            db.insert(table, null, values);
            Log.d("------>", "写入数据库成功");
        } catch (Exception e) {
            Log.d("------>", "写入数据库失败");
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * The upload phase sleeps between its readings, so it runs on its own thread and not on the
     * handler's thread.
     */
    private void startUploadSpeedTest() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                getUploadSpeed();
            }
        }).start();
    }

    /**
     * Performs no network transfer; it produces 20 readings 400 ms apart, about 8 s in total, each
     * a random value between upload_low + 1 and 2 × upload_low bytes. For download_speed = 900:
     * upload_low = 900 × 1024 / 3 = 307200, so readings fall between 307201 and 614400, which the
     * handler shows as roughly 0.293 to 0.586. If download_speed is 0, every reading is 1.
     */
    private void getUploadSpeed() {
        int upload_low = download_speed * 1024 / 3;
        int upload_speed;
        for (int index = 0; index < 20; index++) {
            Message message = Message.obtain();
            message.what = UPDATE_UPLOAD_SOCKET;
            upload_speed = upload_low + (int) (Math.random() * (upload_low - 1 + 1) + 1);
            message.obj = upload_speed;
            handler.sendMessage(message);
            try {
                // An interrupt is swallowed and the loop simply goes on to its next reading.
                Thread.sleep(400);
            } catch (InterruptedException e) {
            }
        }
        // Posted only after all 20 readings, and it is what triggers the database save.
        Message message = Message.obtain();
        message.what = UPDATE_FINISH;
        handler.sendMessage(message);
    }

    /**
     * Three fixed decimals with the default locale's separator; for example 0.29296875 becomes
     * "0.293".
     */
    private String floatToString(double f) {
        DecimalFormat df = new DecimalFormat("0.000");
        return df.format(f);
    }

    private void initView(View view) {
        dashboardView = view.findViewById(R.id.dashboard_view);
        dashboardView.setProgress(0);

        btn_Action = view.findViewById(R.id.btn_action);
        btn_Action.setOnClickListener(new CustomOnClickListener());

        tv_text_home = view.findViewById(R.id.text_home);
        tv_delayed = view.findViewById(R.id.text_delay);
        tv_download = view.findViewById(R.id.text_download);
        tv_upload = view.findViewById(R.id.text_upload);
    }

    /**
     * Only the action button's id is handled; a click from any other view falls through and does
     * nothing.
     */
    class CustomOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_action:
                    onHandleActionEvent();
                    break;
            }
        }
    }

    /**
     * The button is disabled before the worker starts so that a second tap cannot launch an
     * overlapping run; the date is stamped when the test begins, not when it ends.
     */
    private void onHandleActionEvent() {
        btn_Action.setText("正在测速中...");
        btn_Action.setClickable(false);
        String datatime = getCalendar();
        itemBean.setDate(datatime);

        new Thread(new Runnable() {
            @Override
            public void run() {
                getNetWorkDelayTime();
            }
        }).start();
    }

    /**
     * The host can be overridden with the velometer.ping.host system property. The sentinel string
     * means the host was unreachable or no rtt line was parsed. On success the download starts
     * from this same worker thread.
     */
    private void getNetWorkDelayTime() {
        String delayTime = getPingInformation(System.getProperty("velometer.ping.host", "220.181.38.148"));
        if (delayTime.equals("无效值")) {
            Message message = Message.obtain();
            message.what = GET_DELAY_DATE_ERROR;
            handler.sendMessage(message);
        } else {
            Message message = Message.obtain();
            message.what = UPDATE_DELAY_DATE;
            message.obj = delayTime;
            handler.sendMessage(message);

            // Only sets up and starts the download; the next stage begins later, from the download
            // listener's callbacks.
            getDownloadSpeed();
        }
    }

    /**
     * delete_single runs first so the download begins from zero and is not served from an earlier
     * file. The URL can be overridden with the velometer.download.url system property.
     */
    private void getDownloadSpeed() {
        delete_single();
        String downloadUrl = System.getProperty("velometer.download.url", "http://cdn.llsapp.com/android/LLS-v4.0-595-20160908-143200.apk");
        // setPath with false marks mSinglePath as a file path and not a directory, and
        // setMinIntervalUpdateSpeed(400) limits how often getSpeed is recomputed.
        singleTask = FileDownloader.getImpl()
                .create(downloadUrl)
                .setPath(mSinglePath, false)
                .setCallbackProgressTimes(300) // 模拟设定较小的进度回调times，使其频繁回调进度
                .setMinIntervalUpdateSpeed(400)
                .setListener(new FileDownloadSampleListener() {

                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        Log.d("apk", "pending taskId:" + task.getId() + ",soFarBytes:" + soFarBytes + ",totalBytes:" + totalBytes + ",percent:" + (double) soFarBytes / totalBytes);
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        Log.d("apk", "progress taskId:" + task.getId() + ",soFarBytes:" + soFarBytes + ",totalBytes:" + totalBytes + ",percent:" + (double) soFarBytes / totalBytes + ",speed:" + task.getSpeed());
                        // Kept for the upload phase. Multiplying by 1024 gives bytes per second: a
                        // speed of 2048 becomes 2097152, which the handler shows as 2.000 with the
                        // gauge at 2.
                        download_speed = task.getSpeed();
                        long download_speed_result = download_speed * 1024;
                        Message message = Message.obtain();
                        message.what = UPDATE_DOWNLOAD_SOCKET;
                        message.obj = download_speed_result;
                        // Posted with a 400 ms delay, so progress messages sent just before
                        // completion can still arrive after the finish branch has reset the gauge.
                        handler.sendMessageDelayed(message, 400);
                    }

                    @Override
                    protected void blockComplete(BaseDownloadTask task) {
                        Log.d("apk", "blockComplete taskId:" + task.getId() + ",filePath:" + task.getPath() + ",fileName:" + task.getFilename() + ",speed:" + task.getSpeed() + ",isReuse:" + task.reuse());

                        Message message = Message.obtain();
                        message.what = UPDATE_DOWNLOAD_FINISH;
                        handler.sendMessage(message);
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        Log.d("apk", "completed taskId:" + task.getId() + ",isReuse:" + task.reuse());
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        Log.d("apk", "paused taskId:" + task.getId() + ",soFarBytes:" + soFarBytes + ",totalBytes:" + totalBytes + ",percent:" + (double) soFarBytes / totalBytes);
                    }

                    // A download failure uses the same network error dialog as a ping failure.
                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        Log.d("apk", "error taskId:" + task.getId() + ",e:" + e.getLocalizedMessage());
                        Message message = Message.obtain();
                        message.what = GET_DOWNLOAD_SPEED_ERROR;
                        handler.sendMessage(message);
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        Log.d("apk", "warn taskId:" + task.getId());
                    }
                });

        // The returned id is stored so the next delete_single clears this task's record.
        singleTaskId = singleTask.start();
    }

    /**
     * Called before each download and again after one finishes. It clears the downloader's stored
     * data for the last task id, deletes the finished file if one exists, and then deletes the
     * partial temp file, so nothing is left for a resume.
     */
    private void delete_single() {
        boolean deleteDataBase = FileDownloader.getImpl().clear(singleTaskId, mSaveFolder);

        boolean delate = false;
        final File file = new File(mSinglePath);
        if (file.exists() && file.isFile()) {
            delate = file.delete();
        }
        // re-download will redownload from the beginning
        Log.d("apk", "delete_single file,deleteDataBase:" + deleteDataBase + ",mSinglePath:" + mSinglePath + ",delate:" + delate);

        final File tempFile = new File(FileDownloadUtils.getTempPath(mSinglePath));
        tempFile.delete();
    }

    /**
     * First checks reachability with NetworkUtils, then runs one ping and parses the line
     * containing "rtt". From "rtt min/avg/max/mdev = 23.456/23.456/23.456/0.000 ms" it takes the
     * text after '=', trims it, and keeps everything before the first '/', giving "23.456". If
     * several lines match, the last one wins.
     */
    private String getPingInformation(String actionUrl) {
        String result = "无效值";
        if (NetworkUtils.isAvailableByPing(actionUrl)) {
            Runtime runtime = Runtime.getRuntime();
            Process proc = null;
            try {
                proc = runtime.exec("/system/bin/ping -c 1 " + actionUrl);
                boolean isContained = false;
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(proc.getInputStream()));
                String line;
                String delay = "无效值";
                String flag = "rtt";
                while ((line = bufferedReader.readLine()) != null) {
                    if (!TextUtils.isEmpty(line) && line.contains(flag)) {
                        int equalsMarkIndex = line.indexOf("=");
                        if (equalsMarkIndex > -1) {
                            line = line.substring(equalsMarkIndex + 1);
                            line = line.trim();
                            if (!TextUtils.isEmpty(line)) {
                                int subtractionMarkIndex = line.indexOf("/");
                                if (subtractionMarkIndex > -1) {
                                    line = line.substring(0, subtractionMarkIndex);
                                    delay = line;
                                    isContained = true;
                                }
                            }
                        }
                    }
                }
                // If no line parsed, the sentinel is kept, and the caller reports a ping error.
                if (isContained) {
                    result = delay;
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (proc != null) {
                    proc.destroy();
                }
                runtime.gc();
            }
        }
        return result;
    }

    /**
     * Uses the fixed GMT+8 zone whatever the device's zone is. Month gets +1 because Calendar
     * months count from zero. No field is zero-padded, so seven minutes past nine prints as "9:7".
     */
    private String getCalendar() {
        Calendar calendar = Calendar.getInstance();
        TimeZone timeZone = TimeZone.getTimeZone("GMT+8:00");
        calendar.setTimeZone(timeZone);
        return String.valueOf(calendar.get(Calendar.YEAR)) + "-" +
                String.valueOf(calendar.get(Calendar.MONTH) + 1) + "-" +
                String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)) + " " +
                String.valueOf(calendar.get(Calendar.HOUR_OF_DAY)) + ":" +
                String.valueOf(calendar.get(Calendar.MINUTE)) + ":" +
                String.valueOf(calendar.get(Calendar.SECOND));
    }

    /**
     * Pausing stops progress callbacks while the fragment is not in the foreground; onResume
     * starts a paused task again.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (singleTask != null) {
            singleTask.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The status check skips tasks that finished or failed before the pause, and reuse() must
        // also allow the task to be started again.
        if (singleTask != null && singleTask.getStatus() == FileDownloadStatus.paused && singleTask.reuse()) {
            singleTask.start();
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, and
     * every stage's results come back through this method.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_DELAY_DATE: {
                    String delayTime = (String) msg.obj;
                    tv_delayed.setText(delayTime);
                    itemBean.setDelayed(delayTime);
                    break;
                }
                case UPDATE_DOWNLOAD_SOCKET: {
                    // Converts bytes per second to MB per second for display; the gauge gets the
                    // truncated whole number, so 1.9 shows as 1.
                    long download_rate = (long) msg.obj;
                    float mega_byte = download_rate / (1024.0f * 1024.0f);
                    String mega_byte_string = floatToString(mega_byte);
                    tv_download.setText(mega_byte_string);
                    itemBean.setDownload(mega_byte_string);
                    dashboardView.setProgress((int) mega_byte);
                    break;
                }
                case UPDATE_UPLOAD_SOCKET: {
                    // The upload payload is an Integer, unlike the Long used for download, so the
                    // two casts are not interchangeable.
                    int upload_rate = (int) msg.obj;
                    float mega_byte = upload_rate / (1024.0f * 1024.0f);
                    String mega_byte_string = floatToString(mega_byte);
                    tv_upload.setText(mega_byte_string);
                    itemBean.setUpload(mega_byte_string);
                    dashboardView.setProgress((int) mega_byte);
                    break;
                }
                // The row is inserted on this handler's thread, after all 20 upload readings have
                // arrived.
                case UPDATE_FINISH:
                    dashboardView.setProgress(0);
                    addResult2DataBase(itemBean);

                    btn_Action.setClickable(true);
                    btn_Action.setText("重新测速");
                    break;
                // Starts the upload thread first and then removes the downloaded file, leaving no
                // download data behind for the next run.
                case UPDATE_DOWNLOAD_FINISH:
                    dashboardView.setProgress(0);
                    startUploadSpeedTest();
                    delete_single();
                    break;
                case GET_DOWNLOAD_SPEED_ERROR:
                // The loading dialog is not touched here, because it has already been dismissed by
                // the time any test stage can fail.
                case GET_DELAY_DATE_ERROR: {
                    onHandlerPingErrorEvent("网络异常! 请检查是否联网...");
                    break;
                }
                // These arrive during initial loading, so the loading dialog is closed before the
                // error dialog opens.
                case GET_NETWORK_IP_LOCATION_ERROR:
                case GET_NETWORK_IP_ADDRESS_ERROR: {
                    dismissLoadingDialog();
                    onHandlerPingErrorEvent("网络异常! 请检查是否联网...");
                    break;
                }
                // Of the parsed location data, only the public address is kept in the result bean.
                // The label shows the bean's current type, which this class never sets itself; in
                // this class, only getIpAddress in loadData receives the bean before this point.
                case GET_NETWORK_IP_ADDRESS_AND_LOCATION_SUCCESS: {
                    IPInfoBean item = (IPInfoBean) msg.obj;
                    tv_text_home.setText(itemBean.getType());
                    String requestIpAddress = item.getQuery();
                    itemBean.setExtranet_ip(requestIpAddress);
                    dismissLoadingDialog();
                    break;
                }
            }
        }
    };

}
