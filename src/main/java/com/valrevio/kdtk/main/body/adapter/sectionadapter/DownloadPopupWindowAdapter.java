/*
 * Builds the expandable list shown in a course download popup and starts downloads when a lesson
 * row is clicked. setItemList turns each chapter into a Folder whose children pair a lesson with a
 * DownloadStatus. That status is looked up from DownloadController's downloaded and downloading
 * lists by catalog id. Each ItemViewHolder reports a row click through childViewChecked, passing
 * the folder and child positions it captured when bound. childViewChecked records the chapter in
 * DatabaseHelper, marks a new lesson CHECKED and hands a DownloadEventInfo to
 * OnAddDownloadListener, then refreshes that folder. courseDetail_ is only set by setItemList, so
 * it must run before children are bound.
 */
package com.valrevio.kdtk.main.body.adapter.sectionadapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bignerdranch.expandablerecyclerview.ExpandableRecyclerAdapter;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.core.util.FunctionUtils;
import com.valrevio.kdtk.core.util.StringUtils;
import com.valrevio.kdtk.main.body.course.coursedetail.DownloadStatus;
import com.valrevio.kdtk.main.body.course.coursedetail.Folder;
import com.valrevio.kdtk.main.body.course.coursedetail.FolderViewHolder;
import com.valrevio.kdtk.main.component.MediaDownloadComponent;
import com.valrevio.kdtk.main.db.DatabaseHelper;
import com.valrevio.kdtk.main.downloadutil.DownloadController;
import com.valrevio.kdtk.main.downloadutil.DownloadInfo;
import com.valrevio.kdtk.main.downloadutil.DownloaderWrapper;
import com.valrevio.kdtk.main.model.CourseChapter;
import com.valrevio.kdtk.main.model.CourseDetail;
import com.valrevio.kdtk.main.model.DownloadEventInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DownloadPopupWindowAdapter extends ExpandableRecyclerAdapter<Folder, Pair<CourseChapter.Child, DownloadStatus>, FolderViewHolder, ItemViewHolder>
        implements ItemViewHolder.OnChildViewCheckedListener, FolderViewHolder.OnParentViewCheckedListener {

    /**
     * Set by setItemList and passed to every child bind so click handlers receive the course.
     */
    private CourseDetail courseDetail_;
    private long selectMemory = 0;
    private OnAddDownloadListener onAddDownloadListener;

    public DownloadPopupWindowAdapter(OnAddDownloadListener onAddDownloadListener) {
        super(new ArrayList<Folder>());
        this.onAddDownloadListener = onAddDownloadListener;
    }

    public DownloadPopupWindowAdapter() {
        super(new ArrayList<Folder>());
    }

    public void setOnAddDownloadListener(OnAddDownloadListener onAddDownloadListener) {
        this.onAddDownloadListener = onAddDownloadListener;
    }

    /**
     * Replaces the whole parent list: the removal is notified over the old size, then the insert
     * over the new size.
     */
    public void setItemList(List<CourseChapter> chapters, CourseDetail courseDetail, final Context context) {
        courseDetail_ = courseDetail;
        int originalLen = getParentList().size();
        getParentList().clear();
        notifyParentRangeRemoved(0, originalLen);

        // Keyed by catalog id parsed as a long; a non-numeric catalog id throws
        // NumberFormatException out of this method.
        HashMap<Long, DownloaderWrapper> downloadsMap = new HashMap<>();

        for (DownloaderWrapper wrapper : DownloadController.downloadedList) {
            downloadsMap.put(Long.parseLong(wrapper.getDownloadInfo().getCatalogId()), wrapper);
        }
        // Filled after the downloaded list, so a downloading entry replaces a finished one with
        // the same id.
        for (DownloaderWrapper wrapper : DownloadController.downloadingList) {
            downloadsMap.put(Long.parseLong(wrapper.getDownloadInfo().getCatalogId()), wrapper);
        }

        for (CourseChapter chapter : chapters) {
            if (chapter == null) {
                continue;
            }
            List<Pair<CourseChapter.Child, DownloadStatus>> childrenWithStatus = new ArrayList<>();
            for (CourseChapter.Child child : chapter.getChildren()) {
                if (child == null) {
                    continue;
                }
                // Only FINISH maps to DOWNLOADED; any other recorded status, including DOWNLOAD
                // and WAIT, maps to CHECKED; a lesson with no entry is NOT_CHECKED.
                DownloadStatus status;
                if (downloadsMap.get(child.getId()) != null) {
                    if (downloadsMap.get(child.getId()).getDownloadInfo().getStatus() == DownloadInfo.FINISH) {
                        status = DownloadStatus.DOWNLOADED;
                    } else if (downloadsMap.get(child.getId()).getDownloadInfo().getStatus() == DownloadInfo.DOWNLOAD) {
                        status = DownloadStatus.CHECKED;
                    } else if (downloadsMap.get(child.getId()).getDownloadInfo().getStatus() == DownloadInfo.WAIT) {
                        status = DownloadStatus.CHECKED;
                    } else {
                        status = DownloadStatus.CHECKED;
                    }
                } else {
                    status = DownloadStatus.NOT_CHECKED;
                }
                childrenWithStatus.add(new Pair<>(child, status));
            }
            Folder folder = new Folder(chapter, childrenWithStatus);
            getParentList().add(folder);
        }
        notifyParentRangeInserted(0, getParentList().size());
    }


    /**
     * Collects every CHECKED lesson across all folders, skipping null folders, null pairs and
     * pairs with a null half; returns an empty list when nothing matches.
     */
    @NonNull
    List<CourseChapter.Child> getSelectedChildren() {
        List<CourseChapter.Child> result = new ArrayList<>();
        for (Folder folder : getParentList()) {
            if (folder == null) {
                continue;
            }
            for (Pair<CourseChapter.Child, DownloadStatus> childWithStatus : folder.getChildList()) {
                if (childWithStatus == null || childWithStatus.first == null || childWithStatus.second == null) {
                    continue;
                }
                if (childWithStatus.second == DownloadStatus.CHECKED) {
                    result.add(childWithStatus.first);
                }
            }
        }
        return result;
    }

    @Override
    @NonNull
    public FolderViewHolder onCreateParentViewHolder(@NonNull ViewGroup parentViewGroup, int viewType) {
        return new FolderViewHolder(
                LayoutInflater.from(parentViewGroup.getContext()).inflate(R.layout.it_dialog_course_download_folder, parentViewGroup, false), this);
    }

    @Override
    @NonNull
    public ItemViewHolder onCreateChildViewHolder(@NonNull ViewGroup childViewGroup, int viewType) {
        return new ItemViewHolder(
                LayoutInflater.from(childViewGroup.getContext()).inflate(R.layout.it_dialog_course_download_item, childViewGroup, false), this);
    }

    @Override
    public void onBindParentViewHolder(@NonNull FolderViewHolder parentViewHolder, int parentPosition, @NonNull Folder parent) {
        parentViewHolder.bind(parent);
    }

    @Override
    public void onBindChildViewHolder(@NonNull ItemViewHolder childViewHolder, int parentPosition, int childPosition, @NonNull Pair<CourseChapter.Child, DownloadStatus> child) {
        childViewHolder.bind(child, courseDetail_);
    }

    /**
     * Positions come from the holder's bind, so a list changed since then can point at a missing
     * row; the RuntimeException handler below absorbs that.
     */
    @Override
    public void childViewChecked(Context context, String duration, boolean isChecked, int parentPosition, int childPosition, CourseDetail courseDetail) {
        // Makes sure the download component exists before anything is queued.
        if (MediaDownloadComponent.getInstance() == null) {
            MediaDownloadComponent.init(context);
        }
        {//如果是流量 toast提示
            if (!FunctionUtils.isWifi(context)) {
                Toast.makeText(context, "注意：你在使用手机流量哦～", Toast.LENGTH_SHORT).show();
            }
        }
        DatabaseHelper dataSet = DatabaseHelper.getInstance(context);
        try {
            Folder parent = getParentList().get(parentPosition);
            List<Pair<CourseChapter.Child, DownloadStatus>> children = parent.getChildList();
            final Pair<CourseChapter.Child, DownloadStatus> childWithStatus = children.get(childPosition);

            // Only NOT_CHECKED can start a download; CHECKED and DOWNLOADED just show a message.
            if (childWithStatus.second == DownloadStatus.CHECKED) {
                Toast.makeText(context, "该视频已在下载列表中", Toast.LENGTH_SHORT).show();
            } else if (childWithStatus.second == DownloadStatus.NOT_CHECKED) {
                // A lesson with an empty ccid cannot be downloaded and gets a not-yet-uploaded
                // message instead.
                if (!StringUtils.isEmpty(childWithStatus.first.getCcid())) {
                    // The chapter row is inserted once, keyed by folder id, before any of its
                    // lessons are queued.
                    if (!dataSet.findDownloadChapter(parent.folder.getId() + "")){
                        dataSet.insertChapter(courseDetail.getId() + "", parent.folder.getId() + "", parent.folder.getName(), parent.folder.getRank());
                    }
                    // The database check on ccid stops the same video from being queued twice,
                    // even under another chapter.
                    if (!dataSet.findDownLoad(childWithStatus.first.getCcid() + "")) {
                        // Replaces the pair in the folder's own list so the row redraws as CHECKED
                        // and getSelectedChildren includes it.
                        children.set(childPosition, new Pair<>(childWithStatus.first, DownloadStatus.CHECKED));
                        //添加入下载列表
                        DownloadEventInfo downloadEventInfo = new DownloadEventInfo(courseDetail.getId() + "", courseDetail.getName(), courseDetail.getTeacherAvatar(), parent.folder.getId() + "", childWithStatus.first.getId() + "",
                                childWithStatus.first.getName(), childWithStatus.first.getCcid() + "", childWithStatus.first.getRank());
                        // childWithStatus still refers to the old pair, so the listener receives
                        // NOT_CHECKED, the status before the click; position is always 1.
                        if (onAddDownloadListener != null)
                            onAddDownloadListener.onAddDownloadListener(duration, 1, childWithStatus.second, downloadEventInfo);
                    } else {
                        Toast.makeText(context, "相同的视频已经下载过了", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "该视频尚未上传", Toast.LENGTH_SHORT).show();
                }
            } else if (childWithStatus.second == DownloadStatus.DOWNLOADED) {
                Toast.makeText(context, "该视频已经下载完毕", Toast.LENGTH_SHORT).show();
            }
            // Lets the folder recompute its state from its children before the folder is redrawn.
            parent.updateStatus();
            notifyParentChanged(parentPosition);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void parentViewChecked(boolean isChecked, int parentPosition) {
    }


    /**
     * Called only from childViewChecked, with the row's formatted duration text and the event
     * describing the queued lesson.
     */
    public interface OnAddDownloadListener {
        void onAddDownloadListener(String duration, int position, DownloadStatus choose, DownloadEventInfo downloadEventInfo);
    }
}
