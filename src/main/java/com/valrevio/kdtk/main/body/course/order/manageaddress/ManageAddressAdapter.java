/*
 * Feeds a RecyclerView with a list of addresses, adding a header row at adapter position 0 only
 * while edit mode is on. getItemCount, getItemViewType and onBindViewHolder all use the same
 * isEditMode offset, so adapter positions and list indices differ by one in edit mode and match
 * otherwise. Row clicks go to a single OnItemClickedListener as list indices, never adapter
 * positions. Switching edit mode adds or removes the header and rebinds every row, which updates
 * the edit controls and the index each row reports.
 */
package com.valrevio.kdtk.main.body.course.order.manageaddress;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrevio.kdtk.R;
import com.valrevio.kdtk.main.model.Address;

import java.util.ArrayList;
import java.util.List;

public final class ManageAddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE_HEADER = 100;
    private static final int VIEW_TYPE_ITEM = 101;

    /**
     * Replaced by reference in setItemsAndNotify. Starting empty makes the count 0 before data
     * arrives, or 1 if edit mode is already on.
     */
    private List<Address> items = new ArrayList<>();
    private boolean isEditMode = false;
    private OnItemClickedListener itemClickedListener;

    public void setOnItemClickedListener(OnItemClickedListener itemClickedListener) {
        this.itemClickedListener = itemClickedListener;
    }

    public void setItemsAndNotify(List<Address> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    boolean getEditMode() {
        return isEditMode;
    }

    /**
     * Only the header row is added or removed, so the other rows keep their views but shift by
     * one. The range change rebinds them so each row picks up the new edit-area visibility and a
     * list index computed with the new offset.
     */
    public void setEditModeAndNotify(boolean isEditMode) {
        this.isEditMode = isEditMode;

        if (isEditMode) {
            // Example: with 3 addresses, turning edit mode on raises the count from 3 to 4. The
            // header is inserted at 0, and positions 0 to 3 are rebound.
            notifyItemInserted(0);
            notifyItemRangeChanged(0, items.size() + 1);
        } else {
            notifyItemRemoved(0);
            notifyItemRangeChanged(0, items.size() + 1);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        switch (viewType){
            case VIEW_TYPE_HEADER:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.it_ac_manage_address_header, parent, false);
                holder = new HeaderViewHolder(view);
                break;
            case VIEW_TYPE_ITEM:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.it_ac_manage_address_item, parent, false);
                holder = new ItemViewHolder(view);
                break;
            default:
                // getItemViewType returns only the two constants above, so any other type here
                // points to a mismatch between the two methods.
                throw new IllegalStateException("错误的 ViewType");
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            // Converts the adapter position to a list index. In edit mode, position 1 maps to
            // index 0 because the header sits at position 0.
            int modelListPosition = position - (isEditMode ? 1 : 0);

            ((ItemViewHolder) holder).bind(items.get(modelListPosition), isEditMode);
            ((ItemViewHolder) holder).bindAction(itemClickedListener, modelListPosition);

        } else if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).bind();
            ((HeaderViewHolder) holder).bindAction(itemClickedListener);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The header exists only in edit mode and only at the top, so every other position is an
        // address row.
        if (isEditMode) {
            if (position == 0) {
                return VIEW_TYPE_HEADER;
            }
        }

        return VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // The extra row is the header.
        return isEditMode ? items.size() + 1 : items.size();
    }

    static final class HeaderViewHolder extends RecyclerView.ViewHolder {

        HeaderViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The header has no data, so binding only sets up its click.
         */
        void bind() {

        }

        /**
         * Tapping the header asks the listener to add a new address.
         */
        void bindAction(final OnItemClickedListener listener) {
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClickedNewAddress();
                }
            });
        }

    }

    static final class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView tvDefault, tvAddress;
        CheckBox cbSetDefault;
        LinearLayout llEditArea;
        View tvEdit, tvDelete;

        ItemViewHolder(View itemView) {
            super(itemView);

            tvDefault = (TextView) itemView.findViewById(R.id.it_tv_default);
            tvAddress = (TextView) itemView.findViewById(R.id.it_tv_address);
            cbSetDefault = (CheckBox) itemView.findViewById(R.id.it_cb_set_default);
            llEditArea = (LinearLayout) itemView.findViewById(R.id.it_ll_edit);
            tvEdit = itemView.findViewById(R.id.it_tv_edit);
            tvDelete = itemView.findViewById(R.id.it_tv_delete);

        }

        void bind(Address address, boolean isEditMode) {
            // The "default" label appears only outside edit mode. In edit mode the checkbox shows
            // the default state instead.
            tvDefault.setVisibility(!isEditMode && address.getDef() ? View.VISIBLE : View.GONE);
            tvAddress.setText(address.getComposedAddress());
            llEditArea.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
            cbSetDefault.setChecked(address.getDef());

        }

        /**
         * The index is captured when the row is bound, so it stays correct only until the row is
         * bound again. This is why mode changes rebind all rows.
         */
        void bindAction(final OnItemClickedListener listener, final int modelListPosition) {
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClickedItem(modelListPosition);
                }
            });

            // A click listener is used rather than a checked-change listener, so the setChecked
            // call in bind does not fire onClickedSetDefault.
            cbSetDefault.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClickedSetDefault(modelListPosition);
                }
            });

            tvEdit.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClickedEdit(modelListPosition);
                }
            });

            tvDelete.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClickedDelete(modelListPosition);
                }
            });
        }

    }

    public interface OnItemClickedListener {
        void onClickedItem(int position);
        void onClickedNewAddress();
        void onClickedSetDefault(int position);
        void onClickedEdit(int position);
        void onClickedDelete(int position);
    }

}
