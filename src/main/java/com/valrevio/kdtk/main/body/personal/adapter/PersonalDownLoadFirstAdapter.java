/*
 * Shows download tasks in a RecyclerView, each row giving the task's full title, a status label
 * and progress. The adapter itself is the click listener handed to every holder, and each holder
 * passes its checkbox area to setOnViewClickListener. Holders are inner classes so bind can use
 * the adapter's status labels. The list is held by reference, returned by the getter and replaced
 * by the setter, and nothing here notifies the RecyclerView of changes.
 */
package com.valrevio.kdtk.main.body.personal.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.customview.recyclerview.ClickableViewHolder;
import com.valrevio.kdtk._backbone.customview.recyclerview.OnRecyclerItemClickListener;
import com.valrevio.kdtk.main.downloadutil.DownloaderWrapper;
import com.valrevio.kdtk.main.downloadutil.DownloadInfo;
import com.valrevio.kdtk.main.model.DownlandFirst;

import java.util.ArrayList;
import java.util.List;

public class PersonalDownLoadFirstAdapter extends RecyclerView.Adapter<PersonalDownLoadFirstAdapter.ViewHolder> implements OnRecyclerItemClickListener {

    /**
     * Empty by default so getItemCount is 0 before data arrives.
     */
    private List<DownloaderWrapper> downlandFirstLists = new ArrayList<>();
    private ActionListener actionListener;
    private OnShowItemClickListener onShowItemClickListener;

    public PersonalDownLoadFirstAdapter() {
    }

    public void setItemClickListener(ActionListener listener) {
        this.actionListener = listener;
    }

    public void setDownlandFirstLists(List<DownloaderWrapper> downlandFirstLists) {
        this.downlandFirstLists = downlandFirstLists;
    }

    /**
     * Returns the adapter's own list, so changes made through it show up on the next bind but need
     * a notify call to redraw.
     */
    public List<DownloaderWrapper> getDownlandFirstLists() {
        return downlandFirstLists;
    }

    @Override
    public PersonalDownLoadFirstAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passes this adapter as the OnRecyclerItemClickListener, so any click a holder forwards
        // to its listener reaches the onClick below rather than a caller's listener.
        return new PersonalDownLoadFirstAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_download_firist, parent, false), this);
    }

    @Override
    public void onBindViewHolder(PersonalDownLoadFirstAdapter.ViewHolder holder, int position) {
        holder.bind(downlandFirstLists.get(position));
    }

    @Override
    public int getItemCount() {
        return downlandFirstLists.size();
    }

    @Override
    public void onClick(View view, int position) {
    }

    /**
     * Not static, so bind can call the adapter's getStatusStr.
     */
    final class ViewHolder extends ClickableViewHolder {
        private LinearLayout ll_item;
        private RelativeLayout rl_checked;
        private CheckBox cb_seleted;
        private TextView tv_title;
        private TextView tv_progress;
        private ProgressBar pb_progress;
        private TextView tv_status;


        public ViewHolder(View itemView, OnRecyclerItemClickListener listener) {
            super(itemView, listener);
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
            rl_checked = (RelativeLayout) itemView.findViewById(R.id.rl_checked);
            cb_seleted = (CheckBox) itemView.findViewById(R.id.cb_seleted);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_progress = (TextView) itemView.findViewById(R.id.it_tv_progress);
            pb_progress = (ProgressBar) itemView.findViewById(R.id.it_pb_progress);
            tv_status = (TextView) itemView.findViewById(R.id.it_tv_status);
            // Progress is on a 0-100 scale; the cast in bind truncates fractions, so 72.6 shows as
            // 72.
            pb_progress.setMax(100);
            setOnViewClickListener(rl_checked);
        }

        void bind(DownloaderWrapper wrapper) {
            // The whole title is shown, including any comma-separated parts.
            tv_title.setText(wrapper.getDownloadInfo().getTitle());
            // An unknown status gives a null label, which the concatenation shows as "null".
            tv_status.setText(getStatusStr(wrapper.getStatus()) + "");
            if (wrapper.getStatus() == DownloadInfo.DOWNLOAD) {
                tv_progress.setText(wrapper.getDownloadProgressText(itemView.getContext()));
                pb_progress.setProgress((int) wrapper.getDownloadProgressBarValue());
            } else {
                tv_progress.setText(wrapper.getDownloadProgressText(itemView.getContext()));
                pb_progress.setProgress((int) wrapper.getDownloadProgressBarValue());
            }
        }
    }

    /**
     * set item click listener.
     */
    public interface ActionListener {
        void onShowStateListener(DownloaderWrapper wrapper, int tag);

    }

    public void setOnShowItemClickListener(OnShowItemClickListener onShowItemClickListener) {
        this.onShowItemClickListener = onShowItemClickListener;
    }


    public interface OnShowItemClickListener {
        void onShowItemClick(DownlandFirst downlandFirst, int tag);
    }

    /**
     * Maps the four known status constants to labels and returns null for any other value.
     */
    private String getStatusStr(int status) {
        String statusStr = null;
        switch (status) {
            case DownloadInfo.WAIT:
                statusStr = "等待中";
                break;
            case DownloadInfo.DOWNLOAD:
                statusStr = "下载中";
                break;
            case DownloadInfo.PAUSE:
                statusStr = "已暂停";
                break;
            case DownloadInfo.FINISH:
                statusStr = "已完成";
                break;
            default:
                break;
        }
        return statusStr;
    }
}
