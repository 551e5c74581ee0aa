/*
 * Shows a course's chapters as an expandable list of sections and sends a tapped section to the
 * hosting screen. setCatalog refills the folders list, marks which section is playing and decides
 * which chapters start open. The adapter built in onCreateView is given that same list, so the
 * catalog may arrive before or after the view exists. expand opens or closes every chapter at once
 * and reports the new state to its caller. Taps on a section go through onChildClicked, which
 * picks the host activity's play method by the activity's type.
 */
package com.valrevio.kdtk.main.body.course.coursedetail.catalog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bignerdranch.expandablerecyclerview.ExpandableRecyclerAdapter;
import com.bignerdranch.expandablerecyclerview.ParentViewHolder;
import com.bignerdranch.expandablerecyclerview.model.Parent;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.main.body.course.coursedetail.CourseDetailActivity;
import com.valrevio.kdtk.main.body.course.coursedetail.livecourse.LiveCourseDetailActivity;
import com.valrevio.kdtk.main.model.CourseChapter;
import com.valrevio.kdtk.main.model.CourseDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程目录：按章展开的小节列表。点一节时，直播课交给直播课详情页（直播或回放），录播课交给课程详情页播放。
 * 右下角按钮（expand）一次展开全部章，再按一次全部收起。
 */
public class CourseCatalogFragment extends Fragment {

    private static final String KEY_IS_LIVE = "isLive";

    /**
     * 展开按钮的回调：isExpandable 为 true 表示现在全部展开了
     */
    public interface FABonClickListener {
        void FABonClick(boolean isExpandable);
    }

    /**
     * Refilled in place by setCatalog and handed to the adapter in onCreateView, so a catalog set
     * before the view exists is what the adapter starts with.
     */
    private final List<ChapterFolder> folders = new ArrayList<>();
    private CatalogAdapter adapter;
    /**
     * Null until setCatalog runs; the section binder reads its bought flag and treats null as not
     * bought.
     */
    private CourseDetail course;
    /**
     * Tracks only this fragment's expand toggles, not taps on single chapters, and setCatalog
     * leaves it as it is.
     */
    private boolean allExpanded = false;

    public static CourseCatalogFragment newInstance(boolean isLive) {
        Bundle args = new Bundle();
        args.putBoolean(KEY_IS_LIVE, isLive);
        CourseCatalogFragment fragment = new CourseCatalogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_course_catalog, container, false);
        RecyclerView rv = (RecyclerView) view.findViewById(R.id.fr_course_catalog_rv);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CatalogAdapter(folders);
        rv.setAdapter(adapter);
        return view;
    }

    /**
     * 换成新的目录；curVideo 是正在播放的一节（可为 null），它所在的章展开着
     */
    public void setCatalog(List<CourseChapter> chapters, CourseDetail course, CourseChapter.Child curVideo) {
        this.course = course;
        folders.clear();
        if (chapters != null) {
            for (CourseChapter chapter : chapters) {
                // Example: for chapters A, B and C with curVideo in C, A and C start open; with
                // curVideo null only A opens.
                boolean hasPlaying = false;
                // Each section's playing flag is rewritten by id match, so a section marked in an
                // earlier catalog loses the mark, and a null curVideo leaves every section not
                // playing.
                for (CourseChapter.Child child : chapter.getChildren()) {
                    child.setPlaying(curVideo != null && child.getId() == curVideo.getId());
                    hasPlaying |= child.isPlaying();
                }
                // 第一章和正在播放的那一章一开始就展开
                folders.add(new ChapterFolder(chapter, folders.isEmpty() || hasPlaying));
            }
        }
        // Before onCreateView there is no adapter, and the refilled list is picked up when it is
        // built. Passing false drops the old open and closed states, so each chapter restarts from
        // its ChapterFolder flag.
        if (adapter != null) {
            adapter.notifyParentDataSetChanged(false);
        }
    }

    /**
     * Flips allExpanded on each call and opens or closes every chapter to match, then reports the
     * new state. With no view yet it returns before touching the flag or the listener.
     */
    public void expand(FABonClickListener listener) {
        if (adapter == null) {
            return;
        }
        allExpanded = !allExpanded;
        if (allExpanded) {
            adapter.expandAllParents();
        } else {
            adapter.collapseAllParents();
        }
        listener.FABonClick(allExpanded);
    }

    /**
     * The live screen gets only the section, while the recorded course screen also gets the
     * (chapter index, section index) pair. Under any other host activity a tap does nothing.
     */
    private void onChildClicked(CourseChapter.Child item, int parentPosition, int childPosition) {
        if (getActivity() instanceof LiveCourseDetailActivity) {
            ((LiveCourseDetailActivity) getActivity()).playLiveOrReplayItem(item);
        } else if (getActivity() instanceof CourseDetailActivity) {
            ((CourseDetailActivity) getActivity()).playCatalogItem(item, new Pair<>(parentPosition, childPosition));
        }
    }

    /** 一章及其小节 */
    private static final class ChapterFolder implements Parent<CourseChapter.Child> {
        /**
         * expanded is only reported through isInitiallyExpanded, so it sets how a chapter starts;
         * later opening or closing by the user leaves it unchanged.
         */
        final CourseChapter chapter;
        final boolean expanded;

        ChapterFolder(CourseChapter chapter, boolean expanded) {
            this.chapter = chapter;
            this.expanded = expanded;
        }

        @Override
        public List<CourseChapter.Child> getChildList() {
            return chapter.getChildren();
        }

        @Override
        public boolean isInitiallyExpanded() {
            return expanded;
        }
    }

    private static final class FolderViewHolder extends ParentViewHolder<ChapterFolder, CourseChapter.Child> {
        final TextView tvTitle;

        FolderViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.it_tv_title);
        }
    }

    private final class CatalogAdapter extends ExpandableRecyclerAdapter<ChapterFolder, CourseChapter.Child, FolderViewHolder, ItemViewHolder> {

        CatalogAdapter(List<ChapterFolder> parents) {
            super(parents);
        }

        @NonNull
        @Override
        public FolderViewHolder onCreateParentViewHolder(@NonNull ViewGroup parentViewGroup, int viewType) {
            return new FolderViewHolder(LayoutInflater.from(parentViewGroup.getContext()).inflate(R.layout.it_fr_course_catalog_folder, parentViewGroup, false));
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateChildViewHolder(@NonNull ViewGroup childViewGroup, int viewType) {
            return new ItemViewHolder(LayoutInflater.from(childViewGroup.getContext()).inflate(R.layout.it_fr_course_catalog_item, childViewGroup, false));
        }

        @Override
        public void onBindParentViewHolder(@NonNull FolderViewHolder parentViewHolder, int parentPosition, @NonNull ChapterFolder parent) {
            parentViewHolder.tvTitle.setText(parent.chapter.getName());
        }

        @Override
        public void onBindChildViewHolder(@NonNull ItemViewHolder childViewHolder, int parentPosition, int childPosition,
                                          @NonNull CourseChapter.Child child) {
            // The chapter is looked up again to learn its size, so the binder can flag the first
            // and last rows. In a chapter of 3 sections, positions 0 and 2 get those flags.
            List<CourseChapter.Child> children = getParentList().get(parentPosition).getChildList();
            boolean bought = course != null && course.isBought();
            childViewHolder.bind(child, childPosition == 0, childPosition == children.size() - 1, false, bought);
            // bind 给整行装的点击什么也不做，这里换成把这一节交给页面
            childViewHolder.itemView.setOnClickListener(v -> onChildClicked(child, parentPosition, childPosition));
        }
    }
}
