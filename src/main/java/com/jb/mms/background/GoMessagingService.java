/*
 * Collects usage statistics in a private file and uploads them at most once per calendar day. Each
 * start passes an int extra, and the service hands the work to StatisticsTask on a new thread.
 * That task either merges the in-memory BgData counters into the file (WriteDataToFile) or, when
 * the file's stored date is not today, builds and sends a report (StartUploadLoger). The report is
 * made of '||'-separated, CRLF-terminated lines drawn from the file, the message providers,
 * preferences and Loger; it is encoded with CJssl, POSTed, and the file is then reset. The file
 * holds a UTF timestamp, an int N, then N (id, value) int pairs keyed by BgData constants; the
 * parsed timestamp is kept in the time field and must be set before message counts are gathered.
 */
package com.jb.mms.background;

import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.format.Time;

import com.jb.mms.encryption.CJssl;
import com.jb.mms.ui.ThemeSkin;
import com.jb.mms.util.Loger;
import com.jb.mms.util.SmsContactUtils;
import com.jb.mms.versionUpdate.VersionControl;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Runs one statistics job per start. The two groups of int fields below are report codes: the
 * first group fills the last field of a report line and the second group fills the first field.
 */
public class GoMessagingService extends Service {
    public static final String STATISTICS_ACTION = "getAction";
    public static final int STATISTICS_UPLOAD = 100;
    public static final int STATISTICS_UPDATELOG = 101;
    public static final int TIMER_ACTION_UPLOADLOGER = 0;
    public static Timer mTimer = null;
    public static TimerTask mTimerTask = null;
    public static String SERVICE_URL = "/mobileAdv/log";
    public static int mTimerAction = -1;
    public static boolean isFuncEnabled = true;
    /**
     * Job selector taken from the start intent; StatisticsTask reads it when its thread runs, not
     * when the task is built.
     */
    int action;
    /**
     * Codes written as the third field of a report line, e.g. '1||1||100' when the stored SmsSend
     * value is non-zero.
     */
    public int SENDSMS_GOMMS = 100;
    public int RECVSMS_GOMMS = 101;
    public int SENDMMS_GOMMS = 102;
    public int RECVMMS_GOMMS = 103;
    public int SENDSMS_ALL = 104;
    public int RECVSMS_ALL = 105;
    public int SENDMMS_ALL = 106;
    public int RECVMMS_ALL = 107;
    public int POPUPMSG_OPEN = 108;
    public int THEME_NORMAL = 109;
    public int THEME_NIGHT = 110;
    public int USERSHARE_COUNT = 111;
    public int THEMEDOWNLOAD = 112;

    /**
     * Codes written as the first field of a report line, grouping the kind of entry.
     */
    public int SMS_COMMON_FUN = 1;
    public int APP_MODE = 2;
    public int OPEN_POPUP = 4;
    public int THEMESKIN = 5;
    public int OPEN_SIGNATURE = 6;
    public int ERROR_REPORT = 7;
    public int SILENT_MODE = 8;

    private String logTag = "StatisticsUploader";
    private HttpClient httpClient = null;

    /**
     * Body for the next POST: prepareUploadContent fills it and uploadLog sends it, so the two
     * must run in that order.
     */
    protected BasicHttpEntity requestEntity = new BasicHttpEntity();

    /**
     * Timestamp parsed from the file by isStatsOutdated; appendMessageCounts counts only messages
     * dated after it.
     */
    private Time time = new Time();
    /**
     * Timestamp read from the file by loadStoredCounters and written back unchanged by
     * WriteDataToFile.
     */
    private String recordTime = null;

    @Override
    public void onCreate() {
        super.onCreate();

        // One client per service instance, used for every POST made by uploadLog.
        httpClient = new DefaultHttpClient();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent i){
        return null;
    }

    @Override
    public int onStartCommand(Intent i, int j,int k){
        onStart(i,k);
        // START_NOT_STICKY: the system does not recreate the service on its own after killing it
        // while started.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onStart(Intent intent ,int startId) {
        super.onStart(intent, startId);

        // A missing extra defaults to the upload job.
        action = intent.getIntExtra(STATISTICS_ACTION,STATISTICS_UPLOAD);
        startThreadToRequest();
    }

    public void startThreadToRequest() {
        // The file, provider and network work runs on a new thread rather than on the thread that
        // delivered the start.
        StatisticsTask task = new StatisticsTask(this);
        new Thread(task).start();
    }

    /**
     * Sends only when the file's stored date differs from today, then replaces the file with zero
     * counters stamped now, so the next upload waits for another day. If building or posting the
     * report fails, it returns early and leaves the file as it is.
     */
    public void StartUploadLoger() {
        FileOutputStream out = null;
        DataOutputStream do1 = null;

        boolean flag = true;
        File file = getFileStreamPath(BgData.STATISTICS_FILENAME);
        if(!file.exists()) {
            if(Loger.isD())  Loger.i(logTag,"not need to upload");
            if (!createStatsFile()) {
                return;
            }
            // The result is ignored; the call is made so the time field holds the new file's
            // timestamp, and the fresh file is then uploaded in this same run.
            isStatsOutdated();
        } else {
            flag = isStatsOutdated();
            if(!flag) {
                if(Loger.isD())  Loger.i(logTag,"not need to upload");
                return;
            }
        }

        flag = prepareUploadContent();
        if(!flag) return;
        boolean bret = uploadLog();
        if(!bret) return;
        // Reached only after an HTTP 200.
        Loger.rf();

        try {
            // MODE_PRIVATE without append truncates the file, so the empty record written here
            // replaces the counters just sent.
            out = openFileOutput(BgData.STATISTICS_FILENAME, Context.MODE_PRIVATE);
            do1 = new DataOutputStream(out);
            writeEmptyStats(out, do1);
        } catch(IOException e) {
            Loger.e(logTag, "Create File Failue");
            // A partly written file is removed, and the next run recreates it through
            // createStatsFile.
            deleteFile(BgData.STATISTICS_FILENAME);
        } finally {
            try {
                if(do1 != null) do1.close();
                if(out != null) out.close();
            } catch (IOException e) {
                Loger.e(logTag,"Create File Failue");
            }
        }
    }

    /**
     * Stored values are first added onto BgData, then the file is rewritten from BgData with its
     * original timestamp, so merging never moves the daily upload. If the file is missing, a zero
     * record stamped now is created first.
     */
    public void WriteDataToFile() {
        FileOutputStream out = null;
        DataOutputStream dio = null;

        File file = getFileStreamPath(BgData.STATISTICS_FILENAME);
        if(!file.exists()) {
            if(!createStatsFile()) {
                return;
            }
        }

        // Adds stored values onto BgData and sets recordTime; on a read failure the method returns
        // before touching the file.
        if(!loadStoredCounters()) {
            return;
        }

        try {
            // Opened only after loadStoredCounters has closed its read, because opening here
            // truncates the file.
            out = openFileOutput(BgData.STATISTICS_FILENAME, Context.MODE_PRIVATE);
            dio = new DataOutputStream(out);

            dio.writeUTF(recordTime);

            final int ThemeIdSize = BgData.ThemeIdList.size();
            // Pair count is the five fixed counters plus one ThemeDown pair per theme id; for
            // example, two ids give 7 pairs, or 14 ints after the count.
            dio.writeInt(5 + ThemeIdSize);
            dio.writeInt(BgData.SmsSend);
            dio.writeInt(BgData.SmsSend_Value);
            dio.writeInt(BgData.SmsRecv);
            dio.writeInt(BgData.SmsRecv_Value);
            dio.writeInt(BgData.MmsSend);
            dio.writeInt(BgData.MmsSend_Value);
            dio.writeInt(BgData.MmsRecv);
            dio.writeInt(BgData.MmsRecv_Value);
            dio.writeInt(BgData.UserShare);
            dio.writeInt(BgData.UserShare_Value);
            for(int i = 0; i < ThemeIdSize; i++) {
                // Each theme id is stored as the value of its own ThemeDown pair, and
                // loadStoredCounters feeds these back through AddThemeDownLoad, which drops
                // duplicates.
                dio.writeInt(BgData.ThemeDown);
                dio.writeInt((Integer)BgData.ThemeIdList.get(i));
            }
        } catch(IOException e) {
            Loger.e(logTag,"Create File Failue");
        } finally {
            try {
                if(dio != null) dio.close();
                if(out != null) out.close();
            } catch (IOException e) {
                Loger.e(logTag,"Create File Failue");
            }
        }
    }

    /**
     * Writes a record stamped with the current time, in a layout isStatsOutdated parses by
     * position, followed by the five fixed pairs with zero values and no ThemeDown pairs.
     */
    void writeEmptyStats(FileOutputStream out, DataOutputStream dio) throws IOException {
        Time nowTime = new Time();
        nowTime.setToNow();

        dio.writeUTF(nowTime.format("%Y-%m-%d %H:%M:%S"));
        dio.writeInt(5);
        dio.writeInt(BgData.SmsSend);
        dio.writeInt(0);
        dio.writeInt(BgData.SmsRecv);
        dio.writeInt(0);
        dio.writeInt(BgData.MmsSend);
        dio.writeInt(0);
        dio.writeInt(BgData.MmsRecv);
        dio.writeInt(0);
        dio.writeInt(BgData.UserShare);
        dio.writeInt(0);

    }

    /**
     * Reads the whole record, adding each value onto the matching BgData counter and passing
     * ThemeDown ids to AddThemeDownLoad; unknown ids are read and skipped. Needs BgData.init to
     * have run first, since ThemeIdList starts null. A truncated file throws EOFException, an
     * IOException, so the method returns false, though values read before the break stay added.
     */
    private boolean loadStoredCounters() {
        FileInputStream _in = null;
        DataInputStream dio = null;

        try {
            _in = openFileInput(BgData.STATISTICS_FILENAME);
            dio = new DataInputStream(_in);

            recordTime = dio.readUTF();
            int count = dio.readInt();
            for(int i = 0; i < count; i++) {
                final int id = dio.readInt();
                final int value = dio.readInt();
                switch(id) {
                    case BgData.SmsSend:
                        BgData.SmsSend_Value += value;
                        break;
                    case BgData.SmsRecv:
                        BgData.SmsRecv_Value += value;
                        break;
                    case BgData.MmsSend:
                        BgData.MmsSend_Value += value;
                        break;
                    case BgData.MmsRecv:
                        BgData.MmsRecv_Value += value;
                        break;
                    case BgData.UserShare:
                        BgData.UserShare_Value += value;
                        break;
                    case BgData.ThemeDown:
                        BgData.AddThemeDownLoad(value);
                        break;
                }
            }
        } catch (IOException e) {
            Loger.e(logTag, "set value failue");
            return false;
        } finally {
            try {
                if(dio != null) {
                    dio.close();
                }
                if(_in != null) {
                    _in.close();
                }
            } catch (IOException e) {
                Loger.e(logTag, "set value failue");
            }
        }
        return true;
    }

    /**
     * Returns true when the stored year, month and day differ from today's in either direction,
     * and false when they match or the file cannot be read. When parsing succeeds it also sets the
     * time field as a side effect.
     */
    private boolean isStatsOutdated() {
        FileInputStream _in = null;
        DataInputStream dio = null;
        String time = null;
        try {
            _in = openFileInput(BgData.STATISTICS_FILENAME);
            dio = new DataInputStream(_in);
            time = dio.readUTF();
        } catch (Exception e) {
            Loger.e(logTag, "Exception");
            return false;
        } finally {
            try {
                if(dio != null) {
                    dio.close();
                }
                if(_in != null) {
                    _in.close();
                }
            } catch(IOException e) {
            }

        }

        int year = 0;
        int month = 0;
        int day = 0;
        int hour = 0;
        int minute = 0;
        int second = 0;

        try {
            // Parses fixed positions of the 'YYYY-MM-DD HH:MM:SS' text written by writeEmptyStats:
            // year 0-4, month 5-7, day 8-10, hour 11-13, minute 14-16, second 17-19 (end index
            // exclusive).
            year = Integer.parseInt(time.substring(0, 4));
            month = Integer.parseInt(time.substring(5, 7));
            day = Integer.parseInt(time.substring(8, 10));
            hour = Integer.parseInt(time.substring(11, 13));
            minute = Integer.parseInt(time.substring(14, 16));
            second = Integer.parseInt(time.substring(17, 19));
        } catch(IndexOutOfBoundsException e) {
            deleteFile(BgData.STATISTICS_FILENAME);
            return false;
        } catch(NumberFormatException e) {
            deleteFile(BgData.STATISTICS_FILENAME);
            return false;
        }

        // Time months are 0-based, hence month-1; the hour, minute and second only affect the
        // cutoff used by appendMessageCounts.
        this.time.set(second, minute, hour, day, month-1, year);

        Time tNow = new Time();
        tNow.setToNow();

        // Only the calendar date is compared, so a file stamped late yesterday is outdated a
        // minute after midnight, while one stamped early today is not outdated until the next day.
        boolean flag = (tNow.year == year && tNow.month + 1 == month && tNow.monthDay == day)? false : true;

        return flag;
    }

    /**
     * Creates or truncates the file and writes an empty record; returns false when it cannot be
     * written, which makes both callers give up for this run.
     */
    private boolean createStatsFile() {
        FileOutputStream out = null;
        DataOutputStream dio = null;
        try {
            out = openFileOutput(BgData.STATISTICS_FILENAME, Context.MODE_PRIVATE);
            dio = new DataOutputStream(out);
            writeEmptyStats(out,dio);
        } catch (IOException e) {
            Loger.e(logTag, "Create File Failue");
            return false;
        } finally {
            try {
                if(dio != null)dio.close();
                if(out != null)out.close();
            } catch (IOException e) {
                Loger.e(logTag, "Create File Failue");
            }
        }
        return true;
    }

    /**
     * Reads the file from its start: appendHeader consumes the timestamp and appendStoredCounters
     * consumes the pairs, so both must be called in this order on the same stream. Any exception
     * while building returns false, and nothing is posted. The text is then passed through
     * CJssl.Getencode and set as the request body with an exact length.
     */
    private boolean prepareUploadContent() {
        StringBuffer uploadStr = new StringBuffer();

        FileInputStream in = null;
        DataInputStream dis = null;

        try{
            in = openFileInput(BgData.STATISTICS_FILENAME);
            dis = new DataInputStream(in);

            appendHeader(uploadStr, dis);

            appendStoredCounters(uploadStr, dis);

            appendMessageCounts(uploadStr);

            appendPreferenceSettings(uploadStr);

            appendErrorLogs(uploadStr);

        } catch(Exception e) {
            Loger.e(logTag, "Exception");
            return false;
        } finally {
            try {
                if(dis != null) dis.close();
                if(in != null) in.close();
            } catch (IOException e) {
            }
        }

        boolean flag = false;
        String text = null;
        try {
            text = CJssl.Getencode(uploadStr.toString());
            byte[] bytes = text.getBytes("utf-8");
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
            requestEntity.setContent(bais);
            requestEntity.setContentLength(bytes.length);
            // Fixed length is used, with no chunked transfer encoding.
            requestEntity.setChunked(false);
            flag = true;
        } catch(UnsupportedEncodingException e) {
        }
        return flag;
    }

    /**
     * POSTs requestEntity to VersionControl.getServer() plus SERVICE_URL. Returns true only on
     * status 200, and false on any other status or on an IOException or IllegalStateException.
     */
    private boolean uploadLog() {
        boolean flag = true;

        HttpPost httpPost = new HttpPost(VersionControl.getServer() + SERVICE_URL);
        httpPost.setEntity(requestEntity);
        try {
            final HttpResponse rsp = httpClient.execute(httpPost);
            int stateCode = rsp.getStatusLine().getStatusCode();
            if(stateCode == HttpStatus.SC_OK){
                if(Loger.isD()) Loger.i(logTag,"upload succeed");
                flag = true;
            } else {
                Loger.wf("upload log faile");
                flag = false;
            }
        } catch(IOException e) {
            flag = false;
            Loger.wf("upload log faile***IOException");
        }catch(IllegalStateException e1){
            flag = false;
            Loger.wf("upload log faile***IllegalStateException");
        }
        return flag;
    }

    /**
     * Builds the first report line from these fields joined by '||' and ended by CRLF: recorded
     * time, user id or '0', -1, 'android', OS release, model, VersionControl.UID, 2, app version
     * name or 'unknown', and 0.
     */
    private void appendHeader(StringBuffer uploadStr, DataInputStream dis) throws IOException {
        String str = null;

        str = dis.readUTF();
        uploadStr.append(str);
        uploadStr.append("||");

        str = SmsContactUtils.getUserId(this);
        if(str != null)
            uploadStr.append(str);
        else
            uploadStr.append("0");
        uploadStr.append("||");

        uploadStr.append("-1");
        uploadStr.append("||");


        uploadStr.append("android");
        uploadStr.append("||");

        String androidVersion = Build.VERSION.RELEASE;
        uploadStr.append(androidVersion);
        uploadStr.append("||");

        uploadStr.append(Build.MODEL);
        uploadStr.append("||");

        uploadStr.append(VersionControl.UID);
        uploadStr.append("||");

        uploadStr.append("2");

        String versionName = new String();
        PackageManager manager = this.getPackageManager();
        PackageInfo info;
        try{
            info = manager.getPackageInfo(this.getPackageName(),PackageManager.GET_ACTIVITIES);
            if(info == null) {
                versionName = "unknown";
            } else {
                versionName = info.versionName;
            }
        }catch(Exception e){
            versionName = "unknown";
        }

        uploadStr.append("||");
        uploadStr.append(versionName);

        uploadStr.append("||");
        uploadStr.append("0");

        uploadStr.append("\r\n");
    }
    /**
     * Emits one line per non-zero stored pair; zero pairs and unknown ids are skipped after their
     * ints are read. Message pairs report a fixed count of 1, UserShare reports the stored count,
     * and each ThemeDown pair puts its theme id in the count field, e.g. id 3 gives '1||3||112'.
     */
    private void appendStoredCounters(StringBuffer uploadStr, DataInputStream dis) throws IOException {
        int counter = 0;
        int num = dis.readInt();
        for(int i = 0; i < num; i++) {
            int bgDataId = dis.readInt();
            counter = dis.readInt();
            if(counter == 0) continue;
            switch(bgDataId) {
                case BgData.SmsSend:
                    uploadStr.append(SMS_COMMON_FUN);
                    uploadStr.append("||");
                    uploadStr.append("1");
                    uploadStr.append("||");
                    uploadStr.append(SENDSMS_GOMMS);
                    uploadStr.append("\r\n");
                    break;
                case BgData.SmsRecv:
                    uploadStr.append(SMS_COMMON_FUN);
                    uploadStr.append("||");
                    uploadStr.append("1");
                    uploadStr.append("||");
                    uploadStr.append(RECVSMS_GOMMS);
                    uploadStr.append("\r\n");
                    break;
                case BgData.MmsSend:
                    uploadStr.append(SMS_COMMON_FUN);
                    uploadStr.append("||");
                    uploadStr.append("1");
                    uploadStr.append("||");
                    uploadStr.append(SENDMMS_GOMMS);
                    uploadStr.append("\r\n");
                    break;
                case BgData.MmsRecv:
                    uploadStr.append(SMS_COMMON_FUN);
                    uploadStr.append("||");
                    uploadStr.append("1");
                    uploadStr.append("||");
                    uploadStr.append(RECVMMS_GOMMS);
                    uploadStr.append("\r\n");
                    break;
                case BgData.UserShare:
                    uploadStr.append(SMS_COMMON_FUN);
                    uploadStr.append("||");
                    uploadStr.append(counter);
                    uploadStr.append("||");
                    uploadStr.append(USERSHARE_COUNT);
                    uploadStr.append("\r\n");
                    break;
                case BgData.ThemeDown:
                    uploadStr.append(SMS_COMMON_FUN);
                    uploadStr.append("||");
                    uploadStr.append(counter);
                    uploadStr.append("||");
                    uploadStr.append(THEMEDOWNLOAD);
                    uploadStr.append("\r\n");
                    break;
            }
        }


    }
    /**
     * Counts messages in the SMS and MMS inbox and sent providers whose date is after the time
     * field in milliseconds, and adds one line per non-empty provider; e.g. 4 inbox SMS give
     * '1||4||105'. ai is index-aligned with msgUri, and the time field must already have been set
     * by isStatsOutdated in the same run.
     */
    private void appendMessageCounts(StringBuffer uploadStr){
        String timeStr = "" + time.toMillis(true);
        String[] msgUri =  {
                "content://sms/inbox", "content://sms/sent",
                "content://mms/inbox", "content://mms/sent"
        };
        String[] Time = {
                timeStr
        };
        String s;
        String s1;
        String s2;
        int ai[] = {
                RECVSMS_ALL, SENDSMS_ALL, RECVMMS_ALL, SENDMMS_ALL
        };
        s = "_id";
        s1 = "date";
        s2 = "read";
        String[] order  = {
                s, s1, s2
        };

        final int length = msgUri.length;
        Cursor cursor;
        ContentResolver cr = getContentResolver();

        for(int i=0;i<length;i++) {
            // Only the row count is used; the projection and sort order do not change it, and a
            // provider that returns a null cursor is skipped.
            cursor = cr.query(Uri.parse(msgUri[i]), order, "date>?", Time, "date desc");
            if(cursor == null)
                continue;

            int num = cursor.getCount();
            if(num == 0) {
                cursor.close();
                continue;
            }

            uploadStr.append(SMS_COMMON_FUN);
            uploadStr.append("||");
            uploadStr.append("" + num);
            uploadStr.append("||");
            uploadStr.append("" + ai[i]);
            uploadStr.append("\r\n");

            cursor.close();
        }

    }
    /**
     * Adds popup, signature and silent-mode lines only when those preferences are on. It always
     * adds a mode line (109 for 'normal_mode', 110 for any other value) and a skin line carrying
     * ThemeSkin's current skin number.
     */
    private void appendPreferenceSettings(StringBuffer uploadStr){

        SharedPreferences share = PreferenceManager.getDefaultSharedPreferences(this);
        int counter = 0;

        boolean bret = share.getBoolean("pref_key_popup_msg", false);
        if(bret) {
            uploadStr.append(OPEN_POPUP);
            uploadStr.append("||");
            uploadStr.append("1");
            uploadStr.append("||");
            uploadStr.append(POPUPMSG_OPEN);
            uploadStr.append("\r\n");
        }

        String theme = share.getString("pref_key_theme", "normal_mode");
        if(theme.compareTo("normal_mode") == 0) {
            counter = THEME_NORMAL;
        } else {
            counter = THEME_NIGHT;
        }
        uploadStr.append(APP_MODE);
        uploadStr.append("||");
        uploadStr.append("1");
        uploadStr.append("||");
        uploadStr.append(counter);
        uploadStr.append("\r\n");


        ThemeSkin sk = ThemeSkin.getInstance(getApplicationContext());
        int currentSkin = sk.getCurrentSkin();

        uploadStr.append(THEMESKIN);
        uploadStr.append("||");
        uploadStr.append("1");
        uploadStr.append("||");
        uploadStr.append(currentSkin);
        uploadStr.append("\r\n");

        bret = share.getBoolean("pref_key_append_go_signature",false);
        if(bret) {
            uploadStr.append(OPEN_SIGNATURE);
            uploadStr.append("||");
            uploadStr.append("1");
            uploadStr.append("||");
            uploadStr.append("1");
            uploadStr.append("\r\n");
        }

        bret = share.getBoolean("pref_key_stay_silently", false);
        if(bret) {
            uploadStr.append(SILENT_MODE);
            uploadStr.append("||");
            uploadStr.append("1");
            uploadStr.append("||");
            uploadStr.append("1");
            uploadStr.append("\r\n");
        }

    }
    /**
     * Appends each Loger entry as a '7||1||<entry>' line, with each entry cast to String; a null
     * list adds nothing.
     */
    private void appendErrorLogs(StringBuffer uploadStr) {
        ArrayList list = Loger.gf();
        if (list == null)
            return;

        final int listSize = list.size();
        int counter = 200;
        int i = 0;
        // At most 200 entries are sent. Loger.rf() is called after a successful upload, including
        // when entries beyond 200 were not sent.
        for (; i < listSize && i < counter; i++) {
            uploadStr.append(ERROR_REPORT);
            uploadStr.append("||");
            uploadStr.append("1");
            uploadStr.append("||");
            uploadStr.append((String) list.get(i));
            uploadStr.append("\r\n");
        }
    }

}
