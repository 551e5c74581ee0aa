/*
 * Lists colleges with name and code and marks at most one as checked by colouring its name. The
 * checked row is held as an index, with -1 meaning none. setCheckedPosition stores the index and
 * redraws every row, so both the old and new choices recolour.
 */
package com.valrevio.kdtk.main.body.adapter.recycleadapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.customview.recyclerview.ClickableViewHolder;
import com.valrevio.kdtk._backbone.customview.recyclerview.OnRecyclerItemClickListener;
import com.valrevio.kdtk.main.model.ApplyTarget;

import java.util.List;

public class SearchCollegeAdapter extends RecyclerView.Adapter<SearchCollegeAdapter.ProvinceViewHolder> {
    private Context mContext;
    private List<ApplyTarget> colleges;
    private OnRecyclerItemClickListener listener;
    /**
     * -1 matches no row, so no name is highlighted until a position is set.
     */
    private int checkedPosition=-1;

    public SearchCollegeAdapter(Context mContext, List<ApplyTarget> colleges) {
        this.mContext=mContext;
        this.colleges=colleges;
    }

    public void setOnItemClickListener(OnRecyclerItemClickListener listener) {
        this.listener = listener;
    }
    @Override
    public ProvinceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_search_college, parent,false);
        // The listener is captured when the holder is made, so holders created before
        // setOnItemClickListener keep the listener that was current then.
        return new ProvinceViewHolder(view,listener);
    }

    @Override
    public void onBindViewHolder(ProvinceViewHolder provinceViewHolder, int position) {
        provinceViewHolder.tvCollege.setText(colleges.get(position).getName());
        String code="院校代码："+colleges.get(position).getCode();
        provinceViewHolder.tvCollegeCode.setText(code);
        // Both branches set the colour, so a recycled row never keeps the highlight from the row
        // it showed before: the checked name gets #2a9af0 and every other name #666666.
        if (position == checkedPosition){
            provinceViewHolder.tvCollege.setTextColor(Color.parseColor("#2a9af0"));
        }else {
            provinceViewHolder.tvCollege.setTextColor(Color.parseColor("#666666"));
        }
    }

    @Override
    public int getItemCount() {
        return colleges.size();
    }

    public void setCheckedPosition(int checkedPosition){
        this.checkedPosition=checkedPosition;
        // A full refresh redraws the previously checked row as well. An index outside the list
        // highlights nothing.
        notifyDataSetChanged();
    }

    final class ProvinceViewHolder extends ClickableViewHolder {
        TextView tvCollege;
        TextView tvCollegeCode;
        private View mView;

        ProvinceViewHolder(View itemView ,OnRecyclerItemClickListener clickListener) {
            super(itemView, clickListener);
            mView = itemView;
            tvCollege = (TextView)itemView.findViewById(R.id.tv_college);
            tvCollegeCode = (TextView)itemView.findViewById(R.id.tv_college_code);
            setOnItemViewClickListener();
        }

    }

}
