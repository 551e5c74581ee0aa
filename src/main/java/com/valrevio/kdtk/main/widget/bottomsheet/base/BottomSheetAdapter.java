/*
 * Base adapter for a bottom-sheet dialog: subclasses supply the item count and create and bind the
 * row, header and footer holders. notifyDatasetChanged, resetView and close forward to the
 * BottomDialogFrag given by setBottomDialog. These three must be called only after
 * setBottomDialog, because bottomDialog is null until then.
 */
package com.valrevio.kdtk.main.widget.bottomsheet.base;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valrevio.kdtk.main.widget.bottomsheet.personalinfodialog.BottomDialogFrag;

public abstract class BottomSheetAdapter<T extends SheetHolder, E extends HeaderHolder, F extends HeaderHolder> {
    private OnItemClickListener onItemClickListener;
    private BottomDialogFrag bottomDialog;

    public abstract int getCount();

    public abstract T createViewHolder(ViewGroup recyclerView, int viewType);

    /**
     * The default binding binds no data; it only reports the position to the click listener, if
     * one is set.
     */
    public void onBindViewHolder(T viewHolder, int position) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(position);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public abstract E createHeadViewHolder(LinearLayout head);

    public abstract void onBindHeadViewHolder(E viewHolder);

    public abstract F createBottomViewHolder(LinearLayout bottom);

    public abstract void onBindBottomViewHolder(F viewHolder);

    public void setBottomDialog(BottomDialogFrag bottomDialog) {
        this.bottomDialog = bottomDialog;
    }

    public void notifyDatasetChanged(){
        bottomDialog.notifyDatasetChanged();
    }

    public void resetView(){
        bottomDialog.resetView();
    }


    public void close(boolean isAnimation){
        bottomDialog.close(isAnimation);
    }
}
