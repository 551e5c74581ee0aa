/*
 * A RecyclerView adapter for download rows that is also a Fetch progress listener and the click
 * receiver for its own view holders. Items hold only Download models. Each bind asks
 * MediaDownloadComponent for the live RequestInfo by requestId, so notifyItemChanged alone is
 * enough to redraw current progress, status and error. onUpdate maps a callback's id to a row
 * position, and onClick maps a button press on a row to one of the four ActionListener callbacks.
 * The owner fills and resets the list directly through getItems.
 */
package com.valrevio.kdtk.main.body.me.download;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tonyodev.fetch.listener.FetchListener;
import com.tonyodev.fetch.request.RequestInfo;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.customview.recyclerview.ClickableViewHolder;
import com.valrevio.kdtk._backbone.customview.recyclerview.OnRecyclerItemClickListener;
import com.valrevio.kdtk.main.component.MediaDownloadComponent;
import com.valrevio.kdtk.main.model.Download;

import java.util.ArrayList;
import java.util.List;

public class DownloadListAdapter extends RecyclerView.Adapter<DownloadListAdapter.ViewHolder> implements FetchListener, OnRecyclerItemClickListener {
    private static final String TAG = DownloadListAdapter.class.getSimpleName();

    /**
     * This is the display order. Positions passed to onClick and found by onUpdate are indexes
     * into this list.
     */
    private List<Download> items = new ArrayList<>();
    /**
     * While this is null, onClick ignores every button press.
     */
    private ActionListener actionListener;

    public interface ActionListener {
        void onPause(long requestId);

        void onResume(long requestId);

        void onOpen(long requestId);

        void onRemove(long requestId);
    }

    public void setItemClickListener(ActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * Returns the live list rather than a copy, so a caller that changes it must also call a
     * notify method.
     */
    public List<Download> getItems() {
        return items;
    }

    @Override
    public DownloadListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing this as the click listener routes the holder's button clicks to onClick. The
        // switch there expects the view it receives to be the clicked button.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.it_ac_download_list, parent, false), this);
    }

    @Override
    public void onBindViewHolder(DownloadListAdapter.ViewHolder holder, int position) {
        Download download = items.get(position);
        // ri can be null, and bind then shows an unknown state with only the remove button.
        RequestInfo ri = MediaDownloadComponent.getInstance().getRequestInfo(download.requestId);
        holder.bind(download, ri);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onUpdate(long id, int status, int progress, long downloadedBytes, long fileSize, int error) {
        // 查到应该刷新的item的位置
        int dataIndex = -1;
        // This linear search keeps the first match. For example, with row ids [5, 9, 12] an update
        // for id 9 gives index 1, and notifyItemChanged(1) rebinds that row, which re-reads
        // RequestInfo. This is why the callback's own status and progress arguments go unused.
        for (int i = 0; i < items.size(); i++) {
            Download modelData = items.get(i);
            if (modelData.requestId == id) {
                dataIndex = i;
                break;
            }
        }
        if (dataIndex == -1) { // 在item中没有找到
            // Updates for downloads that are missing from the last snapshot, such as ones added
            // after refresh, are only logged and never shown.
            Log.w(TAG, "onUpdate: can't find Download with id=" + id);
        } else {
            notifyItemChanged(dataIndex);
        }
    }

    @Override
    public void onClick(View itemView, int itemPosition) {
        // 检查button点击
        if (itemPosition < items.size() && actionListener != null) {
            long requestId = items.get(itemPosition).requestId;
            // View ids other than the four buttons fall through and do nothing.
            switch (itemView.getId()) {
                case R.id.it_btn_resume:
                    actionListener.onResume(requestId);
                    break;
                case R.id.it_btn_pause:
                    actionListener.onPause(requestId);
                    break;
                case R.id.it_btn_play:
                    actionListener.onOpen(requestId);
                    break;
                case R.id.it_btn_remove:
                    actionListener.onRemove(requestId);
                    break;
            }
        }
    }

    static final class ViewHolder extends ClickableViewHolder {
        private TextView tvTitle;
        private ProgressBar pbProgress;
        private TextView tvStatus;
        private TextView tvError;
        private Button btnResume;
        private Button btnPause;
        private Button btnPlay;
        private Button btnRemove;

        public ViewHolder(View itemView, OnRecyclerItemClickListener listener) {
            // Each of the four buttons is registered with ClickableViewHolder, so its clicks reach
            // the adapter's onClick together with the row position.
            super(itemView, listener);
            tvTitle = (TextView) itemView.findViewById(R.id.it_tv_title);
            pbProgress = (ProgressBar) itemView.findViewById(R.id.it_pb_progress);
            tvStatus = (TextView) itemView.findViewById(R.id.it_tv_status);
            tvError = (TextView) itemView.findViewById(R.id.it_tv_error);
            btnResume = (Button) itemView.findViewById(R.id.it_btn_resume);
            btnPause = (Button) itemView.findViewById(R.id.it_btn_pause);
            btnPlay = (Button) itemView.findViewById(R.id.it_btn_play);
            btnRemove = (Button) itemView.findViewById(R.id.it_btn_remove);

            setOnViewClickListener(btnResume);
            setOnViewClickListener(btnPause);
            setOnViewClickListener(btnPlay);
            setOnViewClickListener(btnRemove);
        }

        void bind(Download download, RequestInfo ri) {
            tvTitle.setText(download.title);
            if (ri != null) {
                pbProgress.setProgress(ri.getProgress());
                tvStatus.setText("下载状态：" + getStatusString(ri.getStatus()));
                // An error code of -1 is the one getErrorString labels as normal, so the error
                // line is hidden only then. Its text is still set even when hidden.
                tvError.setVisibility(ri.getError()==-1 ? View.GONE : View.VISIBLE);
                tvError.setText("错误：" + getErrorString(ri.getError()));
            } else {
                pbProgress.setProgress(0);
                tvStatus.setText("下载状态：未知");
                tvError.setVisibility(View.VISIBLE);
                tvError.setText("错误：未知");
            }
            // 删除一直显示
            btnRemove.setVisibility(View.VISIBLE);
            // Status codes outside 900–904 show only the remove button. This covers 905 (labelled
            // removed), -900 and any unmapped value.
            if (ri != null) {
                int status = ri.getStatus();
                // 三种状态按钮只显示一个，这三个状态同时只会有一个
                // 下载中/队列中显示pause
                btnPause.setVisibility(status==901 || status==900 ? View.VISIBLE : View.GONE);
                // 暂停中/错误显示resume
                btnResume.setVisibility(status==902 || status==904 ? View.VISIBLE : View.GONE);
                // 下载完成显示play
                btnPlay.setVisibility(status==903 ? View.VISIBLE : View.GONE);
            } else {
                btnPause.setVisibility(View.GONE);
                btnResume.setVisibility(View.GONE);
                btnPlay.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Turns a status code into the label shown after the status prefix. Any code that is not
     * listed gets the same fallback label as a missing RequestInfo.
     */
    private static String getStatusString(int status) {
        String ret;
        switch (status) {
            case -900:
                ret = "无法队列";
                break;
            case 900:
                ret = "队列中";
                break;
            case 901:
                ret = "下载中…";
                break;
            case 902:
                ret = "暂停中";
                break;
            case 903:
                ret = "已完成";
                break;
            case 904:
                ret = "错误";
                break;
            case 905:
                ret = "已经移除";
                break;
            default:
                ret = "未知";
                break;
        }
        return ret;
    }

    /**
     * Turns an error code into the label shown after the error prefix. -1 maps to the normal
     * label, and unlisted codes fall back to the unknown label.
     */
    private static String getErrorString(int error) {
        String ret;
        switch (error) {
            case -116:
                ret = "错误的请求";
                break;
            case -109:
                ret = "错误";
                break;
            case -112:
                ret = "文件已经存在";
                break;
            case -113:
                ret = "相同的下载已经存在";
                break;
            case -111:
                ret = "找不到下载文件";
                break;
            case -110:
                ret = "服务器异常";
                break;
            case -107:
                ret = "没有存储写入权限";
                break;
            case -105:
                ret = "找不到服务器";
                break;
            case -106:
                ret = "链接不存在";
                break;
            case -104:
                ret = "连接超时";
                break;
            case -102:
                ret = "无法创建文件";
                break;
            case -108:
                ret = "存储空间不足";
                break;
            case -101:
                ret = "未知错误";
                break;
            case -1:
                ret = "正常";
                break;
            case -117:
                ret = "无法加入队列";
                break;
            default:
                ret = "未知";
                break;
        }
        return ret;
    }
}
