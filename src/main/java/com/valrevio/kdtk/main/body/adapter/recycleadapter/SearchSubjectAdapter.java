/*
 * Shows subject search results in a plain RecyclerView adapter. The row layout depends on a type
 * value fixed at construction. Subjects that also appear in a separately supplied selection list
 * are shown disabled. A full bind fills the texts and then works out the enabled state, while a
 * bind that carries payloads only works out the enabled state again. setSelSubjects replaces the
 * selection list without notifying, so the caller rebinds rows for the change to appear.
 */
package com.valrevio.kdtk.main.body.adapter.recycleadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.customview.recyclerview.ClickableViewHolder;
import com.valrevio.kdtk._backbone.customview.recyclerview.OnRecyclerItemClickListener;
import com.valrevio.kdtk.main.model.Subject;

import java.util.Iterator;
import java.util.List;

public class SearchSubjectAdapter extends RecyclerView.Adapter<SearchSubjectAdapter.SubjectViewHolder> {

    public static final String TAG = "SearchSubjectAdapter";
    private Context mContext;
    private List<Subject> searchResultsubjects;
    private List<Subject> selSubjects;
    private OnRecyclerItemClickListener listener;
    /**
     * Chooses the row content. 2 shows the subtitle and icon, 1 shows subject and college fields,
     * and any other value shows the subject code alone.
     */
    private int type;
    /**
     * Size of the selection list as last set, or 0 when it was set to null.
     */
    private int initialSize;

    public SearchSubjectAdapter(Context context, List<Subject>  colleges, int type) {
        this.mContext = context;
        this.searchResultsubjects = colleges;
        this.type = type;
    }

    public void setOnItemClickListener(OnRecyclerItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public SubjectViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_search_subject, parent, false);
        SubjectViewHolder viewHolder = new SubjectViewHolder(view, listener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SubjectViewHolder subjectViewHolder, int i) {
        String subjectName = searchResultsubjects.get(i).getName();
        if (type == 2) {
            subjectViewHolder.ivIcon.setVisibility(View.VISIBLE);
            subjectViewHolder.tvCode.setText(searchResultsubjects.get(i).getSubtitle());
        } else {
            subjectViewHolder.tvCode.setText("科目代码：" + searchResultsubjects.get(i).getCode());
            // Type 1 rows read subjectName and subjectCode and copy them into the model's name and
            // code fields. The shared list then holds these values for anyone who later reads name
            // or code.
            if (type == 1) {//院校
                subjectName = searchResultsubjects.get(i).getSubjectName();
                searchResultsubjects.get(i).setName(subjectName);
                searchResultsubjects.get(i).setCode(searchResultsubjects.get(i).getSubjectCode());
                subjectViewHolder.tvCode.setText("科目代码：" + searchResultsubjects.get(i).getSubjectCode());
                subjectViewHolder.tvCollegeName.setVisibility(View.VISIBLE);
                subjectViewHolder.tvCollegeCode.setVisibility(View.VISIBLE);
                subjectViewHolder.tvCollegeName.setText("院校：" + searchResultsubjects.get(i).getCollegeNam());
                subjectViewHolder.tvCollegeCode.setText("院校代码：" + searchResultsubjects.get(i).getCollegeCode());
            }
        }

        // The subject name is placed through a format resource, so the resource's placeholder
        // decides where the name appears in the text.
        String name = String.format(mContext.getResources().getString(R.string.search_subject_result_item), subjectName);
        subjectViewHolder.tvSubject.setText(name);
        // Enabled is reset to true first because a recycled holder may still be disabled from the
        // row it showed before.
        setEnable(subjectViewHolder.mView, true);
        // With no selection list, the status image keeps its inflated state and every row stays
        // enabled.
        if (selSubjects != null) {
            subjectViewHolder.ivStatus.setImageResource(R.drawable.selector_edit_img_subject_full_item);
            // Already selected subjects are shown disabled
            Iterator<Subject> iterator = selSubjects.iterator();
            while (iterator.hasNext()) {
                Subject selSubject = iterator.next();
                // TextUtils.equals compares ids without failing on null. For example, with
                // selected ids a and b, a row with id b is disabled and the loop stops at that
                // first match.
                if (TextUtils.equals(selSubject.getId(), this.searchResultsubjects.get(i).getId())) {
                    setEnable(subjectViewHolder.mView, false);
                    break;
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(SubjectViewHolder holder, int position, List<Object> payloads) {
        Log.i(TAG, payloads.toString());
        // An empty payload list means a full bind. Any payload only refreshes the enabled state
        // and leaves texts, images and visibility as they were, which suits notifyItemChanged with
        // a payload after the selection changes.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            setEnable(holder.mView, true);
            Subject subject = searchResultsubjects.get(position);
            if (selSubjects != null) {
                Iterator<Subject> iterator = selSubjects.iterator();
                while (iterator.hasNext()) {
                    Subject selSubject = iterator.next();
                    if (TextUtils.equals(selSubject.getId(), this.searchResultsubjects.get(position).getId())) {
                        setEnable(holder.mView, false);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Sets the flag on the view and then, depth first, on every descendant, so each child inside
     * the row takes the same state.
     */
    private void setEnable(View childView, boolean isEnable) {
        childView.setEnabled(isEnable);
        if (childView instanceof ViewGroup) {
            for (int iChild = 0; iChild < ((ViewGroup) childView).getChildCount(); iChild++) {
                setEnable(((ViewGroup) childView).getChildAt(iChild), isEnable);
            }
        }
    }

    @Override
    public int getItemCount() {
        return searchResultsubjects.size();
    }


    final class SubjectViewHolder extends ClickableViewHolder {
        TextView tvCode;
        TextView tvSubject;
        TextView tvCollegeName;
        TextView tvCollegeCode;
        ImageView ivStatus;
        ImageView ivIcon;

        private View mView;

        SubjectViewHolder(View itemView, OnRecyclerItemClickListener listener) {
            super(itemView, listener);
            this.mView = itemView;
            tvCode = (TextView) itemView.findViewById(R.id.count_text);
            tvSubject = (TextView) itemView.findViewById(R.id.tv_subject);
            tvCollegeName = (TextView) itemView.findViewById(R.id.tv_college_name);
            tvCollegeCode = (TextView) itemView.findViewById(R.id.tv_college_code);
            ivStatus = (ImageView) itemView.findViewById(R.id.iv_status);
            ivIcon= (ImageView) itemView.findViewById(R.id.iv_icon);

            setOnItemViewClickListener();
        }
    }

    public void setSelSubjects(List<Subject> selSubjects) {
        this.selSubjects = selSubjects;
        // The selection list is kept by reference, and nothing is notified here.
        this.initialSize = selSubjects == null ? 0 : selSubjects.size();
    }
}
