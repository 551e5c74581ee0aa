/*
 * Backs a ListView with download tasks, one row per wrapper, reusing rows through a holder kept in
 * the view's tag. Each bind writes the first comma-separated part of the title, a status label and
 * progress, and shows the selection box when the task's info asks for it. Row taps and checkbox
 * changes go through one listener, told apart by tag 1 and tag 2 and carrying the row position. A
 * checkbox change first writes the new state into the task's info, so the selection survives row
 * reuse.
 */
package com.valrevio.kdtk.main.body.personal.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.main.downloadutil.DownloaderWrapper;
import com.valrevio.kdtk.main.downloadutil.DownloadInfo;

import java.util.List;

public class ListViewDownlaodAdapter extends BaseAdapter {

    private Context context;
    private List<DownloaderWrapper> downloadInfos;
    private OnShowClickListener onShowClickListener;

    public void setOnShowClickListener(OnShowClickListener onShowClickListener) {
        this.onShowClickListener = onShowClickListener;
    }

    /**
     * The list is held by reference; getCount throws if it is null.
     */
    public ListViewDownlaodAdapter(Context context, List<DownloaderWrapper> downloadInfos) {
        this.context = context;
        this.downloadInfos = downloadInfos;
    }

    /**
     * Replaces the list without notifying; the caller must call notifyDataSetChanged for the
     * ListView to redraw.
     */
    public void setDownloadInfos(List<DownloaderWrapper> downloadInfos) {
        this.downloadInfos = downloadInfos;
    }

    @Override
    public int getCount() {
        return downloadInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return downloadInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position stands in as the id, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final DownloaderWrapper wrapper = downloadInfos.get(position);
        if (convertView == null) {
            // Inflated without a parent, so the ListView supplies the row's layout params.
            convertView = View.inflate(context, R.layout.item_download_firist, null);
            LinearLayout llItem = (LinearLayout) convertView.findViewById(R.id.ll_item);
            RelativeLayout rl_checked = (RelativeLayout) convertView.findViewById(R.id.rl_checked);
            CheckBox cb_seleted = (CheckBox) convertView.findViewById(R.id.cb_seleted);
            TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            TextView tv_status = (TextView) convertView.findViewById(R.id.it_tv_status);
            TextView tv_progress = (TextView) convertView.findViewById(R.id.it_tv_progress);
            ProgressBar pb_progress = (ProgressBar) convertView.findViewById(R.id.it_pb_progress);
            // Progress is read on a 0-100 scale; the cast below truncates the value, so 45.9 shows
            // as 45.
            pb_progress.setMax(100);
            holder = new ViewHolder();
            holder.llItem = llItem;
            holder.rl_checked = rl_checked;
            holder.checkBox = cb_seleted;
            holder.downloadProgressBar = pb_progress;
            holder.progressView = tv_progress;
            holder.statusView = tv_status;
            holder.titleView = tv_title;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Detached first so the setChecked below, on a recycled row, cannot fire the old listener
        // and write state into a different wrapper.
        holder.checkBox.setOnCheckedChangeListener(null);
        // split drops trailing empty strings: "A,B" shows "A", "" gives [""] and shows empty,
        // while "," gives an empty array and the full title is used instead.
        String[] strings = wrapper.getDownloadInfo().getTitle().split(",");
        //暂时显示标题第一个
        holder.titleView.setText(strings.length >= 1 ? strings[0] : wrapper.getDownloadInfo().getTitle());
        // Concatenation turns a null label for an unknown status into the text "null".
        holder.statusView.setText(getStatusStr(wrapper.getStatus()) + "");
        if (wrapper.getStatus() == DownloadInfo.DOWNLOAD) {
            holder.progressView.setText(wrapper.getDownloadProgressText(context));
            holder.downloadProgressBar.setProgress((int) wrapper.getDownloadProgressBarValue());
        } else {
            holder.progressView.setText(wrapper.getDownloadProgressText(context));
            holder.downloadProgressBar.setProgress((int) wrapper.getDownloadProgressBarValue());
        }
        //是否显示选择框
        if (wrapper.getDownloadInfo().isShow()) {
            holder.rl_checked.setVisibility(View.VISIBLE);
        } else {
            holder.rl_checked.setVisibility(View.GONE);
        }

        //点击item
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (onShowClickListener != null) {
                    onShowClickListener.onShowClickListener(false, wrapper, 1, position);
                }
            }
        });
        // Restores the stored selection while no listener is attached.
        holder.checkBox.setChecked(wrapper.getDownloadInfo().isChecked());
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                // The stored flag is updated before the callback, so the listener already sees the
                // new state; tag 2 carries isChecked as the flag.
                if (isChecked) {
                    wrapper.getDownloadInfo().setChecked(isChecked);
                } else {
                    wrapper.getDownloadInfo().setChecked(isChecked);
                }
                if (onShowClickListener != null) {
                    onShowClickListener.onShowClickListener(isChecked, wrapper, 2, position);
                }
            }
        });
        return convertView;
    }

    /**
     * item点击事件
     */
    public interface OnShowClickListener {
        /**
         * tag is 1 for a row tap and 2 for a checkbox change; position is the one captured at bind
         * time.
         */
        void onShowClickListener(boolean flag, DownloaderWrapper wrapper, int tag, int position);
    }

    public class ViewHolder {
        LinearLayout llItem;
        RelativeLayout rl_checked;
        CheckBox checkBox;

        ProgressBar downloadProgressBar;
        TextView progressView;
        TextView statusView;
        TextView titleView;
    }

    /**
     * Returns null for any status outside the four known constants.
     */
    private String getStatusStr(int status) {
        String statusStr = null;
        switch (status) {
            case DownloadInfo.WAIT:
                statusStr = "等待下载";
                break;
            case DownloadInfo.DOWNLOAD:
                statusStr = "下载中";
                break;
            case DownloadInfo.PAUSE:
                statusStr = "下载暂停";
                break;
            case DownloadInfo.FINISH:
                statusStr = "下载完成";
                break;
            default:
                break;
        }
        return statusStr;
    }
}
