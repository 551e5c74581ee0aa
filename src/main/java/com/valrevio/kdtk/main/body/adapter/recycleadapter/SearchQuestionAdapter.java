/*
 * Shows question search results in a load-more RecyclerView adapter, and each row binds one
 * question model through its ViewHolder. bind shows the description either in a rich text view or
 * as HTML in a TextView, depending on what the description contains. It fills the type tag from
 * the model's own type text or, if that is empty, from its numeric answer type. The item list is
 * swapped as a whole through setItems, and the click listener is handed to each holder when the
 * holder is created.
 */
package com.valrevio.kdtk.main.body.adapter.recycleadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.customview.recyclerview.ClickableViewHolder;
import com.valrevio.kdtk._backbone.customview.recyclerview.LoadMoreRecyclerAdapter;
import com.valrevio.kdtk._backbone.customview.recyclerview.OnRecyclerItemClickListener;
import com.valrevio.kdtk._backbone.customview.richtextview.view.RichTextViewCustomer;
import com.valrevio.kdtk._backbone.util.UiUtils;
import com.valrevio.kdtk.core.util.StringUtils;
import com.valrevio.kdtk.main.model.V2SearchQuestionModel;

import java.util.ArrayList;
import java.util.List;

public class SearchQuestionAdapter extends LoadMoreRecyclerAdapter<SearchQuestionAdapter.ViewHolder>
{
    /**
     * Starts as an empty list so the item count works before setItems is first called.
     */
    private List<V2SearchQuestionModel> items = new ArrayList<>();

    private OnRecyclerItemClickListener listener;

    private Context mContext;

    public SearchQuestionAdapter(Context context) {
        this.mContext = context;
    }

    public void setItemClickListener(OnRecyclerItemClickListener listener) {
        this.listener = listener;
    }

    List<V2SearchQuestionModel> getItems() {
        return items;
    }

    /**
     * Only swaps the reference and notifies nothing here, so the caller tells the RecyclerView
     * about the change after setting.
     */
    public void setItems(List<V2SearchQuestionModel> lst) {
        this.items = lst;
    }


    @Override
    public ViewHolder onCreatePlainViewHolder(ViewGroup parent, int viewType) {
        // The listener is passed in at creation, so it must be set before holders are built for
        // them to report clicks to it.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_question_layout_new, parent, false), listener);
    }

    @Override
    public void onBindPlainViewHolder(ViewHolder holder, int position) {
        holder.bind(items.get(position));
    }


    @Override
    public int getPlainItemCount() {
        return items.size();
    }

    static final class ViewHolder extends ClickableViewHolder {
        private Context context;
        TextView tvTag;
        TextView tvName;
        RichTextViewCustomer tv_content;

        ViewHolder(final View itemView, OnRecyclerItemClickListener clickListener) {
            super(itemView, clickListener);
            context = itemView.getContext();
            tvTag = (TextView) itemView.findViewById(R.id.it_iv_tag);
            tvName = (TextView) itemView.findViewById(R.id.tv_question);
            tv_content = (RichTextViewCustomer) itemView.findViewById(R.id.rtv_answer);

            setOnItemViewClickListener();
        }


        void bind(V2SearchQuestionModel data) {
            // Descriptions with images go to the rich text view, plain ones are rendered as HTML
            if (data.getDescription().contains("img") || data.getDescription().contains("png")) {
                // The test is a plain substring match, so any description containing img or png
                // anywhere, even in ordinary text, takes this branch.
                tv_content.setVisibility(View.VISIBLE);
                // Both branches set the visibility of both views because holders are recycled and
                // would otherwise keep the previous row's state.
                tvName.setVisibility(View.GONE);
                tv_content.setRichText(data.getDescription());
                tv_content.requestLayout();
            } else {
                tv_content.setVisibility(View.GONE);
                tvName.setVisibility(View.VISIBLE);
                UiUtils.fillTextViewWithHtml(tvName, data.getDescription());
            }

            // A non-empty type text from the model takes priority over the numeric answer type.
            if (!StringUtils.isEmpty(data.getAnswerTypeText())) {
                tvTag.setText("" + data.getAnswerTypeText());
            } else {
                // Only when no type text is given does the numeric answer type pick one of the
                // fixed labels below. Setting the text in every case keeps a recycled holder from
                // showing its old tag.
                switch (data.getAnswerType()) {
                    case 0:
                        tvTag.setText("单选题");
                        break;
                    case 1:
                        tvTag.setText("多选题");
                        break;
                    case 3:
                        tvTag.setText("判断题");
                        break;
                    case 4:
                        tvTag.setText("自测题");
                        break;
                    case 5:
                        tvTag.setText("主观题");
                        break;
                    // Values without a case, including 2, clear the tag's text.
                    default:
                        tvTag.setText("");
                        break;
                }
            }
        }
    }
}
