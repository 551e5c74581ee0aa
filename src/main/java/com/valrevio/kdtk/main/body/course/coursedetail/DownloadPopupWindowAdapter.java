/*
 * Backs the download dialog's expandable list: each chapter becomes a Folder row, and each of its
 * children becomes a child row paired with a DownloadStatus. setItemList builds the pairs, marking
 * a child DOWNLOADED when a chapter-child download with its id exists and NOT_CHECKED otherwise.
 * The view holders report checkbox changes through the two callbacks. These flip children between
 * CHECKED and NOT_CHECKED in place, recompute the folder's status and rebind the folder row.
 * getSelectedChildren then reads the CHECKED children out.
 */
package com.valrevio.kdtk.main.body.course.coursedetail;

import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bignerdranch.expandablerecyclerview.ExpandableRecyclerAdapter;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.main.component.MediaDownloadComponent;
import com.valrevio.kdtk.main.model.CourseChapter;
import com.valrevio.kdtk.main.model.Download;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

final class DownloadPopupWindowAdapter
        extends ExpandableRecyclerAdapter<Folder, Pair<CourseChapter.Child, DownloadStatus>, FolderViewHolder, ItemViewHolder>
        implements ItemViewHolder.OnChildViewCheckedListener, FolderViewHolder.OnParentViewCheckedListener {

    private static final String TAG = "DownloadDialog";

    DownloadPopupWindowAdapter() {
        super(new ArrayList<Folder>());
    }

    /**
     * Replaces all folders. A null chapter or child is skipped, so folder and child positions
     * count only non-null entries.
     */
    void setItemList(List<CourseChapter> chapters) {
        // 清除现有数据
        int originalLen = getParentList().size();
        getParentList().clear();
        // Removal is reported with the old size before any new folder is added, so the list drops
        // the old rows before the insert below.
        notifyParentRangeRemoved(0, originalLen);

        // 重新设置数据
        HashMap<Long, Download> downloadsMap = new HashMap<>();
        List<Download> downloads = MediaDownloadComponent.getInstance().getAllDownloads();
        // Only CHAPTER_CHILD downloads are indexed by modelId. A repeated modelId just overwrites
        // the earlier entry, since only presence is checked.
        for (Download download : downloads) {
            if (download != null && download.downloadType == Download.DownloadType.CHAPTER_CHILD) {
                downloadsMap.put(download.modelId, download);
            }
        }

        for (CourseChapter chapter : chapters) {
            if (chapter == null) continue;

            List<Pair<CourseChapter.Child, DownloadStatus>> childrenWithStatus = new ArrayList<>();
            for (CourseChapter.Child child : chapter.getChildren()) {
                if (child == null) continue;
                // The key goes through Long.valueOf so it can equal the map's Long keys. Example:
                // child id 42 with a download whose modelId is 42 gives DOWNLOADED.
                DownloadStatus status = (downloadsMap.get(Long.valueOf(child.getId())) != null)
                        ? DownloadStatus.DOWNLOADED
                        : DownloadStatus.NOT_CHECKED;
                childrenWithStatus.add(new Pair<CourseChapter.Child, DownloadStatus>(child, status));
            }

            Folder folder = new Folder(chapter, childrenWithStatus);
            getParentList().add(folder);
        }
        notifyParentRangeInserted(0, getParentList().size());


        Log.d(TAG, "setItemList:");
        debugPrint();
    }

    @NonNull
    List<CourseChapter.Child> getSelectedChildren() {
        List<CourseChapter.Child> result = new ArrayList<>();
        for (Folder folder : getParentList()) {
            if (folder == null) continue;
            for (Pair<CourseChapter.Child, DownloadStatus> childWithStatus : folder.getChildList()) {
                if (childWithStatus == null || childWithStatus.first == null || childWithStatus.second == null) continue;
                if (childWithStatus.second == DownloadStatus.CHECKED)
                    result.add(childWithStatus.first);
            }
        }
        return result;
    }

    @NonNull
    @Override
    public FolderViewHolder onCreateParentViewHolder(@NonNull ViewGroup parentViewGroup, int viewType) {
        return new FolderViewHolder(
                LayoutInflater.from(parentViewGroup.getContext())
                        .inflate(R.layout.it_dialog_course_download_folder, parentViewGroup, false),
                this
        );
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateChildViewHolder(@NonNull ViewGroup childViewGroup, int viewType) {
        return new ItemViewHolder(
                LayoutInflater.from(childViewGroup.getContext())
                        .inflate(R.layout.it_dialog_course_download_item, childViewGroup, false),
                this
        );
    }

    @Override
    public void onBindParentViewHolder(@NonNull FolderViewHolder parentViewHolder, int parentPosition, @NonNull Folder parent) {
        parentViewHolder.bind(parent);
    }

    @Override
    public void onBindChildViewHolder(@NonNull ItemViewHolder childViewHolder, int parentPosition, int childPosition, @NonNull Pair<CourseChapter.Child, DownloadStatus> child) {
        childViewHolder.bind(child);
    }

    @Override
    public void childViewChecked(boolean isChecked, int parentPosition, int childPosition) {
        debugPrint();

        // The positions come from the holder's last bind. An out-of-range one throws inside get
        // and is caught, leaving the data unchanged.
        try {
            Folder parent = getParentList().get(parentPosition);
            List<Pair<CourseChapter.Child, DownloadStatus>> children = parent.getChildList();
            Pair<CourseChapter.Child, DownloadStatus> childWithStatus = children.get(childPosition);

            if (childWithStatus.second == DownloadStatus.CHECKED && !isChecked) {
                children.set(childPosition, new Pair<CourseChapter.Child, DownloadStatus>(childWithStatus.first, DownloadStatus.NOT_CHECKED));
            } else if (childWithStatus.second == DownloadStatus.NOT_CHECKED && isChecked) {
                children.set(childPosition, new Pair<CourseChapter.Child, DownloadStatus>(childWithStatus.first, DownloadStatus.CHECKED));
            }

            // The folder's status is recomputed before the rebind so its checkbox shows the new
            // aggregate; for example, checking the last unchecked child turns the folder CHECKED.
            parent.updateStatus();
            notifyParentChanged(parentPosition);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

        Log.d(TAG, "childViewChecked: after:");
        debugPrint();
    }

    @Override
    public void parentViewChecked(boolean isChecked, int parentPosition) {
        Log.d(TAG, "parentViewChecked: before:");
        debugPrint();

        try {
            Folder parent = getParentList().get(parentPosition);
            List<Pair<CourseChapter.Child, DownloadStatus>> children = parent.getChildList();

            for (int i = 0; i < children.size(); i++) {
                Pair<CourseChapter.Child, DownloadStatus> childWithStatus = children.get(i);
                if (childWithStatus.second == DownloadStatus.CHECKED && !isChecked) {
                    children.set(i, new Pair<CourseChapter.Child, DownloadStatus>(childWithStatus.first, DownloadStatus.NOT_CHECKED));
                } else if (childWithStatus.second == DownloadStatus.NOT_CHECKED && isChecked) {
                    children.set(i, new Pair<CourseChapter.Child, DownloadStatus>(childWithStatus.first, DownloadStatus.CHECKED));
                }
            }

            parent.updateStatus();
            notifyParentChanged(parentPosition);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

        Log.d(TAG, "parentViewChecked: after:");
        debugPrint();
    }

    /**
     * Logs every folder name and status, then each child's name and status indented beneath it.
     */
    private void debugPrint() {
        List<Folder> folders = getParentList();
        for (Folder folder : folders) {
            Log.d(TAG, "> Folder - " + folder.folder.getName() + " | " + folder.status);
            for (Pair<CourseChapter.Child, DownloadStatus> child : folder.getChildList()) {
                Log.d(TAG, "    > Child - " + child.first.getName() + " | " + child.second);
            }
        }
    }
}
