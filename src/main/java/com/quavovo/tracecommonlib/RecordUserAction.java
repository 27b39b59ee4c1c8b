/*
 * Keeps user-action trace records in an in-memory ordered map, sends them in blocks through a
 * caller-supplied upload callback, and mirrors the unsent records to a text file of JSON lines.
 * init must be called first: it sets the context and storage directory and starts a thread that
 * loads the newest saved file ahead of records already in memory, then empties the directory. Each
 * trace call adds a record, uploads the oldest block once the count passes the upload threshold
 * while the network is up, and retires the previous timestamped file. The map, the
 * request-in-flight flag and the timestamp are shared by trace, the upload callback and the writer
 * thread, which synchronize on the instance.
 */
package com.quavovo.tracecommonlib;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class RecordUserAction {
    /**
     * Created lazily on the first getInstance call.
     */
    private static RecordUserAction sInstance;
    /**
     * Record count that trace must exceed, with a connected network, before it starts an upload.
     */
    private static int iuploadcount = 5;          //上传的条目
    /**
     * Upper bound on lines written to the file; when more records are held, the oldest ones are
     * left out.
     */
    private static int ifilemaxcount = 1000;      //文件保存的最大条目
    /**
     * Largest number of records handed to one onTraceUpload call.
     */
    private static int iuploadblockcount = 50;   //上传分片数量
    /**
     * Storage directory; init gives it a trailing slash because file names are concatenated
     * straight onto it.
     */
    private static String strfilepath = "";       // log存放的目录
    /**
     * Insertion order is age order, so iterating from the start yields the oldest records first.
     */
    private LinkedHashMap<String, TrackLogInfo> tracemap = new LinkedHashMap<String, TrackLogInfo>();
    private Context context;
    /**
     * Source of the keys: each new or loaded record takes the current value and increments it.
     */
    private long lindex;
    private int blockSize = 0;
    /**
     * True while an upload is outstanding; blocks a second request until onSuccess or onFailure
     * clears it.
     */
    private boolean bnetrequest = false;

    private TraceCallBack callback;
    /**
     * Names the current save file as timestamp plus ".txt"; replaced by every trace call.
     */
    private String strTimeStamp;           //时间戳

    /**
     * Collects the oldest records into a block and sends it only if no request is in flight;
     * otherwise the block is dropped and the records stay for a later attempt. Records are removed
     * only after the server confirms them.
     */
    private synchronized void UploadBlock() {
        //切片列表
        List<TrackLogInfo> traceitem = new ArrayList<TrackLogInfo>();
        //标签列表
        List tagitems = new ArrayList();

        // Block size is the smaller of map size and block limit: with a limit of 50, 30 records
        // give 30/50 = 0, so 30 % 50 = 30; 120 records give 120/50 = 2, so 50.
        if (tracemap.size() / iuploadblockcount == 0) {
            blockSize = tracemap.size() % iuploadblockcount;
        } else {
            blockSize = iuploadblockcount;
        }


        Iterator<String> keys = tracemap.keySet().iterator();
        for (int i = 0; keys.hasNext() && i < blockSize; i++) {
            String key = keys.next().toString();
            traceitem.add(tracemap.get(key));// 得到每个key多对用value的值
            tagitems.add(key);
        }

        if (!bnetrequest) {
            bnetrequest = true;
            // The callback is used without a null check, so trackcallback must be called before
            // any upload can be triggered.
            callback.onTraceUpload(traceitem, new RequestCallBack() {
                @Override
                public void onSuccess() {
                    synchronized (RecordUserAction.this) {
                        int ilength = tagitems.size();
                        for (int j = 0; j < ilength; j++) {
                            tracemap.remove(tagitems.get(j));
                        }
                        bnetrequest = false;
                        // The saved copy keeps only what the server has not got.
                        writememtofile();
                        // Continues with the next block straight away only while more than a full
                        // block remains.
                        if (tracemap.size() > iuploadblockcount) {
                            UploadBlock();
                        }
                    }
                }

                @Override
                public void onFailure() {
                    synchronized (RecordUserAction.this) {
                        // Records are kept; the next trace or flush that triggers an upload
                        // resends them.
                        bnetrequest = false;
                    }
                }

            });

        }
    }

    //判断是否存在日志文件
    private String newestLogFileName() {
        // Returns "" when the path is a plain file, cannot be listed, or has no entries, and
        // otherwise the name of the most recently modified entry.
        String strFile = "";
        File file = new File(strfilepath);
        // 如果文件名不是文件目录，退出
        if (file.isFile()) {
            return strFile;
        }
        // 列出所有的文件
        File[] tempList = file.listFiles();
        //如果文件夹不可读或内不存在日志文件
        if (tempList == null || tempList.length == 0) {
            return strFile;
        }

        Arrays.sort(tempList, new Comparator<File>() {
            @Override
            public int compare(File o1, File o2) {
                // signum keeps the comparison result in int range; reversed operands sort newest
                // first.
                return Long.signum(o2.lastModified() - o1.lastModified());
            }
        });

        if (tempList.length > 0) {
            strFile = tempList[0].getName();
        }

        return strFile;
    }

    /**
     * 获取唯一实例
     */
    public static RecordUserAction getInstance() {
        // Lazy creation without locking; the instance stays the same for the process.
        if (sInstance == null)
            sInstance = new RecordUserAction();
        return sInstance;
    }

    /**
     * 判断网络是否连接
     */
    private boolean isNetworkConnect(Context context) {
        try {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (mConnectivityManager != null) {
                NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
                if (mNetworkInfo != null) {
                    // Only a present, connected active network counts; any exception is logged and
                    // reported as offline.
                    return mNetworkInfo.isConnected() && mNetworkInfo.getState() == NetworkInfo.State.CONNECTED;
                }
            }
        } catch (Exception e) {
            Log.v("error", e.toString());
        }
        return false;
    }

    //读取IO文件到内存
    private void readfile() {
        //文件名称初始化
        String strfilename = newestLogFileName();
        // When no file exists the name is "" and the path points at the directory itself, so
        // opening fails with FileNotFoundException and nothing is loaded or deleted.
        File file = new File(strfilepath + strfilename);
        List<TrackLogInfo> tracelogInfos = new ArrayList<TrackLogInfo>();
        try {
            FileReader fileReader = new FileReader(file);
            BufferedReader bufferedReader = new BufferedReader(fileReader);
            String line = null;
            try {
                while ((line = bufferedReader.readLine()) != null) {
                    Gson gson = new Gson();
                    try {
                        // Each line holds one JSON record; a line Gson cannot parse is skipped
                        // without stopping the load.
                        TrackLogInfo traceloginfo = gson.fromJson(line, TrackLogInfo.class);
                        tracelogInfos.add(traceloginfo);
                    } catch (JsonSyntaxException e2) {
                        e2.printStackTrace();
                    } catch (JsonIOException e) {
                        e.printStackTrace();
                    }
                }
            } finally {
                bufferedReader.close();
            }
            fileReader.close();


            synchronized (this) {
                // Loaded records get fresh keys from lindex and are placed ahead of records
                // already in memory, so those traced before this thread finishes stay last. The
                // first line of the file becomes the first entry.
                Map<String, TrackLogInfo> tmap = new LinkedHashMap<String, TrackLogInfo>();
                int ilength = tracelogInfos.size();              //读取到的日志条数

                TrackLogInfo tempinfo;

                for (int i = 0; i < ilength; i++) {
                    tempinfo = tracelogInfos.get(i);
                    tmap.put(String.valueOf(this.lindex++), tempinfo);
                }
                tmap.putAll(this.tracemap);
                tracemap.clear();
                tracemap.putAll(tmap);

            }

            // All files are removed once their records are in memory; the next writefile saves
            // them again.
            delAllFile(strfilepath);
        } catch (FileNotFoundException e2) {
            e2.toString();
        } catch (EOFException e2) {
            e2.toString();
        } catch (IOException e2) {
            e2.toString();
        }
    }

    //写入IO文件
    private synchronized void writefile() {
        //先尝试删除原来的
        String strName = newestLogFileName();

        // Removes the newest file only when it belongs to the current timestamp, so the append
        // below starts from an empty file rather than adding duplicate lines.
        if (strName != null && !strName.isEmpty()
                && strTimeStamp != null
                && strName.contains(strTimeStamp)) {
            File filedel = new File(strfilepath + strName);
            filedel.delete();
        }

        File file = new File(strfilepath + strTimeStamp + ".txt");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        FileWriter fileWriter = null;
        try {
            fileWriter = new FileWriter(file, true);

            BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);

            String strinfo;
            int ilength = tracemap.size();
            int idolength = 0;

            // With 1200 records and a limit of 1000, idolength is 200, so entries 0 to 199 are
            // skipped and the newest 1000 are written.
            if (ilength > ifilemaxcount) {
                idolength = ilength - ifilemaxcount;
            }

            //以文本行形式记录用户操作，最多保存ifilemaxcount条
            Iterator iter = tracemap.entrySet().iterator();
            int i = 0;
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                TrackLogInfo val = (TrackLogInfo) entry.getValue();

                Gson mgson = new Gson();
                strinfo = mgson.toJson(val);

                if (i >= idolength) {
                    bufferedWriter.write(strinfo);
                    bufferedWriter.newLine();
                }
                i++;
            }
            bufferedWriter.flush();
            bufferedWriter.close();
            fileWriter.close();
        } catch (IOException e2) {
            e2.toString();
        } finally {
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException e) {
                    e.toString();
                }
            }
        }


    }

    /**
     * Runs writefile on a new thread; because writefile is synchronized, it waits for the caller's
     * lock and saves the map as it stands when it gets the lock.
     */
    private void writememtofile() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                writefile();
            }
        }).start();
    }

    /**
     * FUNCTION 设置存放日志的最大tag数量
     */
    public void SetFileMaxtracesize(int itraceMaxSize) {
        // These setters change static fields, so the values apply to every instance and persist
        // across init calls.
        ifilemaxcount = itraceMaxSize;
    }

    /**
     * FUNCTION 设置存放日志的目录
     */
    public void SetFilepath(String strFilePath) {
        strfilepath = strFilePath;
    }

    /**
     * FUNCTION 设置上传分片数量
     */
    public void Setuploadblockcount(int iblockcount) {
        iuploadblockcount = iblockcount;
    }

    /**
     * FUNCTION 设置上传数量
     */
    public void Setuploadcount(int iCount) {
        iuploadcount = iCount;
    }

    /**
     * 刪除指定文件夹下所有文件
     */
    public boolean delAllFile(String path) {
        // Returns false for a null or empty path or one that is missing or not a directory;
        // otherwise true only if at least one subdirectory was found and removed.
        boolean flag = false;
        if (path == null || path.isEmpty()) {
            return flag;
        }
        File file = new File(path);
        if (!file.exists()) {
            return flag;
        }
        if (!file.isDirectory()) {
            return flag;
        }
        String[] tempList = file.list();
        File temp = null;
        for (int i = 0; i < tempList.length; i++) {
            if (path.endsWith(File.separator)) {
                temp = new File(path + tempList[i]);
            } else {
                temp = new File(path + File.separator + tempList[i]);
            }
            if (temp.isFile()) {
                temp.delete();
            }
            if (temp.isDirectory()) {
                // Subdirectories are emptied recursively before being deleted, because File.delete
                // does not remove a non-empty directory.
                delAllFile(path + "/" + tempList[i]);//先删除文件夹里面的文件
                delFolder(path + "/" + tempList[i]);//再删除空文件夹
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 刪除文件夹
     *
     * @param folderPath
     */
    public void delFolder(String folderPath) {
        try {
            // The directory must be emptied before delete can remove it.
            delAllFile(folderPath); //删除完里面所有内容
            String filePath = folderPath.toString();
            java.io.File myFilePath = new java.io.File(filePath);
            myFilePath.delete(); //删除空文件夹
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 强制刷数据到本地，以方便下次读取
     */
    public void flush() {
        // The connectivity check runs before taking the lock so the system call does not hold it.
        Boolean isnetconnected = isNetworkConnect(context);

        synchronized (RecordUserAction.this) {
            if (isnetconnected) {
                // Uploads here only when the count is below the threshold that trace uses; every
                // branch then saves the map to disk.
                if (iuploadcount > tracemap.size()) {
                    UploadBlock();
                    writememtofile();
                } else {
                    writememtofile();
                }
            } else {
                writememtofile();
            }

        }

    }


    /**
     * 初始化
     *
     * @param context 从activity或application的getApplicationContext而来
     * @return -1初始化失败 0初始化成功
     */
    public int init(Context context) {
        // Returns -1 on a null context; otherwise 0 as soon as the loader thread starts, before
        // the saved records are read.
        if (context == null) {
            return -1;
        }
        lindex = 0;
        this.context = context;
        // 得到文件存放路径
        this.strfilepath = context.getFilesDir().getAbsolutePath() + "/yxcommontrace/";

        File file = new File(this.strfilepath);

        if (!file.exists()) {
            file.mkdir();
        }
        // 读取文件
        new Thread(new Runnable() {
            @Override
            public void run() {
                readfile();
            }
        }).start();
        return 0;
    }

    /**
     * 记录单个运行状态
     *
     * @param type     日志类型
     * @param trace_id 日志名称
     */
    public void trace(String type, String trace_id) {
        ArrayList<TrackItem> list = new ArrayList<TrackItem>();
        // Passes an empty list so the stored key list is never null.
        trace(type, trace_id, list);
    }

    /**
     * 记录单个运行状态
     *
     * @param type     日志类型
     * @param trace_id 日志名称
     * @param keylist  key值集合
     */
    public void trace(String type, String trace_id, ArrayList<TrackItem> keylist) {
        TrackLogInfo traceloginfo = new TrackLogInfo();

        Calendar calender = Calendar.getInstance();
        TimeZone localtimezone = TimeZone.getDefault();
        // 得到毫秒
        long miliSecond = calender.getTimeInMillis();

        traceloginfo.setTrace_id(trace_id);
        traceloginfo.setType(type);
        traceloginfo.setAdddate(miliSecond);
        traceloginfo.setKeylist(keylist);

        // 上传数据
        Boolean isnetconnected = isNetworkConnect(context);

        synchronized (RecordUserAction.this) {
            // Keys come from the counter, so each record gets a distinct key and keeps its arrival
            // position.
            tracemap.put(String.valueOf(lindex++), traceloginfo);// 将log信息放入队列当中
            if (tracemap.size() > iuploadcount && isnetconnected)// 在网络通的情况先发送数据
            {
                UploadBlock();
            }

        }

        //以时间戳删除掉
        if (strTimeStamp != null) {
            // The file named by the previous timestamp is deleted, and the next writefile saves
            // under the new one.
            new File(strfilepath + strTimeStamp + ".txt").delete();
        }

        strTimeStamp = String.valueOf(System.currentTimeMillis());
    }

    /**
     * 以队列形式记录运行状态
     *
     * @param type    日志类型
     * @param keylist key值集合
     */
    public void trace(String type, ArrayList<TrackItem> keylist) {
        //直接调用通用接口
        trace(type, "", keylist);
    }


    /**
     * 设置上传回调
     *
     * @param callback 回调接口
     */
    public void trackcallback(TraceCallBack callback) {
        // Must be set before trace or flush can start an upload.
        this.callback = callback;
    }

}
