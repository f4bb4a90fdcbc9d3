/*
 * Shows a download progress bar with a text label and, once given a URL and callback, downloads
 * the file on a background thread. The worker thread never touches the views; it sends percentage
 * and finish messages to a Handler, which updates the bar and label and calls the callback.
 * Failure and completion callbacks are also posted through that Handler.
 */
package com.valvavia.android.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvavia.android.R;
import com.valvavia.android.app.Constant;
import com.valvavia.android.views.gallery.util.StreamUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateView extends RelativeLayout {
    private String mUrl;
    @BindView(R.id.tv_download_progress)
    TextView mProgressTv;
    @BindView(R.id.pb_update_progress)
    ProgressBar mProgressBar;
    private static final int DOWN_UPDATE = 1;
    private static final int DOWN_FINISH = 0;
    private Context mContext;
    DownLoadCallBack mCallback;
    /**
     * Used both as the directory to create and as the prefix of the downloaded file's path.
     */
    private String saveFileName = Constant.APP_ROOT_PATH + Constant.UPDATE_PATH;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the view, so
     * handleMessage and the posted callbacks run on that thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_UPDATE:
                    int rate = msg.arg1;
                    mProgressBar.setProgress(rate);
                    mProgressTv.setText("正在下载(" + rate + "%)");
                    if (rate == 100) mProgressTv.setText("下载完成");
                    break;
                case DOWN_FINISH:
                    // No null check here: setDownLoadCallBack stores the callback before starting
                    // the thread that sends this message.
                    mCallback.downLoadSuccess();
                    break;
                default:
                    break;
            }
        }
    };

    public UpdateView(Context context) {
        super(context);
        mContext = context;
        initViews();
    }


    public UpdateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViews();
    }


    public UpdateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initViews();
    }


    private void initViews() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.dialog_update_progress,
                this, false);
        // Fills the @BindView fields from rootView through UpdateView_ViewBinding; this must
        // happen before the handler touches them.
        ButterKnife.bind(this, rootView);
        this.addView(rootView, lp);
    }

    /**
     * 设置相关下载回调
     */
    public void setDownLoadCallBack(String url, DownLoadCallBack mCallback) {
        // The download starts at once; each call starts another thread that writes the same file.
        mUrl = url;
        this.mCallback = mCallback;
        startDownLoad();
    }

    public void setProgressText(String text) {
        mProgressTv.setText(text);
    }

    public void setProgressRate(int rate) {
        mProgressBar.setProgress(rate);
    }

    private void startDownLoad() {
        File directory = new File(saveFileName);
        if (!directory.exists()) directory.mkdirs();
        final File apkFile = new File(saveFileName + "deviceUpdate.zip");
        // Any previous download is removed so the new one starts from an empty file.
        if (apkFile.exists()) apkFile.delete();
        new Thread() {
            public void run() {
                try {
                    downloadUpdateFile(mUrl, apkFile);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private long downloadUpdateFile(String down_url, File file) throws Exception {
        int total_size = 0;//文件总大小
        InputStream inputStream = null;
        HttpURLConnection urlConn = null;
        FileOutputStream outputStream = null;
        long downloadedLength = 0;
        try {
            urlConn = (HttpURLConnection) new URL(down_url).openConnection();
            urlConn.setConnectTimeout(10 * 1000);
            urlConn.setReadTimeout(20 * 1000);
            total_size = urlConn.getContentLength();
            if (urlConn.getResponseCode() == 404) {
                if (mCallback != null) mHandler.post(mCallback::downLoadFail);
                throw new Exception("fail!");
            }
            inputStream = urlConn.getInputStream();
            outputStream = new FileOutputStream(file, false);
            byte buffer[] = new byte[2048];
            int readsize = 0;
            int rate = 0;
            while ((readsize = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, readsize);
                downloadedLength += readsize;
                // rate holds the last value sent and rises by one per message. After the first
                // chunk it sends 1 whatever the real percentage is. A later chunk is skipped while
                // (percent - 1) <= rate, so at 4% with rate 1 the check 3 <= 1 fails and 2 is
                // sent.
                if (rate != 0 && (int) (downloadedLength * 100 / total_size) - 1 <= rate)
                    continue;
                rate++;
                Message message = mHandler.obtainMessage();
                message.what = DOWN_UPDATE;
                message.arg1 = rate;
                mHandler.sendMessage(message);
            }
            // Reached once read signals end of stream.
            mHandler.sendEmptyMessage(DOWN_FINISH);
            return downloadedLength;
        } catch (Exception ex) {
            // Any exception, including the one thrown for a 404, ends up here: failure is posted
            // and the bytes written so far are returned.
            if (mCallback != null) mHandler.post(mCallback::downLoadFail);
            return downloadedLength;
        } finally {
            if (urlConn != null) {
                urlConn.disconnect();
            }
            StreamUtil.close(inputStream, outputStream);
            // The finally block runs on both success and failure, so complete is posted after
            // either outcome.
            if (mCallback != null) mHandler.post(mCallback::complete);
        }
    }

    /**
     * Its methods are invoked on the Handler's thread.
     */
    public interface DownLoadCallBack {
        void downLoadSuccess();

        void downLoadFail();

        void complete();
    }
}
