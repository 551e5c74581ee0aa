/*
 * Binds a sectioned download list: header rows show a section's header text, and item rows show
 * one catalog entry's title, size and a selection check box. The entry's show flag decides whether
 * the box is visible, each tick is written back into the entry, and an optional listener hears of
 * every change; taps on ll_item go to the base adapter's item-child click handling.
 */
package com.valrevio.kdtk.main.body.personal.adapter;

import android.text.format.Formatter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.main.model.DownloadCatalogInfo;
import com.valrevio.kdtk.main.model.DownloadSection;

import java.util.List;

public class SectionAdapter extends BaseSectionQuickAdapter<DownloadSection, BaseViewHolder> {

    /**
     * Callback for check-box changes in item rows; it receives the section wrapper whose entry was
     * just updated.
     */
    public static interface OnShowItemSectionClickListener{
        void onShowItemClick(DownloadSection section, int position);
    }
    private OnShowItemSectionClickListener onShowItemSectionClickListener;
    public void setOnShowItemSectionClickListener(OnShowItemSectionClickListener onShowItemSectionClickListener) {
        this.onShowItemSectionClickListener = onShowItemSectionClickListener;
    }
    /**
     * data is passed untyped to the base adapter, whose rows are DownloadSection values mixing
     * headers and items.
     */
    public SectionAdapter(int layoutResId, int sectionHeadResId, List data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, DownloadSection item) {
        helper.setText(R.id.tv_first_title,item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, final DownloadSection item) {
        final DownloadCatalogInfo downloadCatalogInfo = item.t;
        // The name may carry the size after a comma: "Chapter 1,2.3 MB" gives title "Chapter 1"
        // and size "2.3 MB". Otherwise the size comes from catalogSize, which must parse as a long
        // or parseLong throws.
        String[] stringList = downloadCatalogInfo.getCatalogName().split(",");
        if (stringList.length >= 1) {   //兼容数据
            helper.setText(R.id.tv_title, stringList[0]);
            if(stringList.length >=2) helper.setText(R.id.tv_size, stringList[1]);
            else {
                String fileSize = Formatter.formatFileSize(helper.itemView.getContext(), Long.parseLong(downloadCatalogInfo.getCatalogSize()));
                helper.setText(R.id.tv_size, fileSize);
            }
        } else {
            // Reached only when split returns an empty array, which String.split does for a name
            // made only of commas, since trailing empty strings are dropped.
            helper.setText(R.id.tv_title, downloadCatalogInfo.getCatalogName());
            String fileSize = Formatter.formatFileSize(helper.itemView.getContext(), Long.parseLong(downloadCatalogInfo.getCatalogSize()));
            helper.setText(R.id.tv_size, fileSize);
        }

        CheckBox checkBox = (CheckBox) helper.getView(R.id.cb_seleted);
        if(downloadCatalogInfo.isShow()){
            checkBox.setVisibility(View.VISIBLE);
        }else{
            checkBox.setVisibility(View.GONE);
        }
        helper.addOnClickListener(R.id.ll_item);
        helper.setOnCheckedChangeListener(R.id.cb_seleted, null);
        helper.setOnCheckedChangeListener(R.id.cb_seleted, new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                VdsAgent.onCheckedChanged(this, compoundButton, checked);
                // Both branches store the new state, so the entry's flag follows the box; the
                // listener then gets position 1 whatever the row.
                if(checked) {
                    downloadCatalogInfo.setChecked(checked);
                }else {
                    downloadCatalogInfo.setChecked(checked);
                }
                if(onShowItemSectionClickListener !=null){
                    onShowItemSectionClickListener.onShowItemClick(item,1);
                }
            }
        });
        // Restores the box from the entry, since a recycled row still shows the previous entry's
        // state.
        helper.setChecked(R.id.cb_seleted, downloadCatalogInfo.isChecked());
    }

}
