/*
 * Adapts a flat list of tree nodes to a ListView: elements holds the rows now shown, and
 * elementsData holds every node that children are drawn from. toggle opens a node by inserting its
 * direct children after it, or closes it by removing every deeper row beneath it, then notifies
 * the list. getView puts an open, closed or leaf mark before each title and indents it by level.
 * Both lists are kept by reference, so the caller's elements list changes as rows open and close.
 */
package com.valrevio.kdtk.component.treeview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrevio.kdtk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 树形列表: elements是显示着的节点, elementsData是全部节点; 点有下级的节点展开或收起它的下级。
 */
public class TreeViewAdapter extends BaseAdapter {

    private final List<Element> elements;
    private final List<Element> elementsData;
    private final LayoutInflater inflater;
    private final int indent;

    public TreeViewAdapter(List<Element> elements, List<Element> elementsData, LayoutInflater inflater) {
        this.elements = elements;
        this.elementsData = elementsData;
        this.inflater = inflater;
        // One indent is 16 dp converted to pixels, so at density 2.0 it is 32 px.
        this.indent = (int) (16 * inflater.getContext().getResources().getDisplayMetrics().density);
    }

    public List<Element> getElements() {
        return elements;
    }

    /**
     * 展开: 直接下级接在它后面; 收起: 去掉它下面所有显示着的节点。
     */
    public void toggle(int position) {
        Element element = elements.get(position);
        if (!element.isHasChildren()) {
            return;
        }
        if (element.isExpanded()) {
            element.setExpanded(false);
            List<Element> toRemove = new ArrayList<Element>();
            // Deeper rows right after the node are its open descendants, and the loop stops at the
            // first row whose level is at or above the node's. For a level-1 node at position 3
            // with rows of level 2, 3 and 1 after it, rows 4 and 5 go. Each removed row is also
            // marked closed.
            for (int i = position + 1; i < elements.size() && elements.get(i).getLevel() > element.getLevel(); i++) {
                elements.get(i).setExpanded(false);
                toRemove.add(elements.get(i));
            }
            elements.removeAll(toRemove);
        } else {
            element.setExpanded(true);
            int insertAt = position + 1;
            // Only direct children are added, in elementsData order, each one after the previous.
            // Children A and B land at position+1 and position+2, and deeper levels wait for their
            // own toggle.
            for (Element each : elementsData) {
                if (each.getParentId() == element.getId()) {
                    elements.add(insertAt++, each);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return elements.size();
    }

    @Override
    public Object getItem(int position) {
        return elements.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position is the id, so ids shift whenever rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.tree_view_item, parent, false);
        }
        Element element = elements.get(position);
        TextView title = (TextView) convertView.findViewById(R.id.tree_title);
        // A full-width minus marks an open node and a plus a closed one. A leaf gets a full-width
        // space so that titles line up.
        String mark = element.isHasChildren() ? (element.isExpanded() ? "－ " : "＋ ") : "　 ";
        title.setText(mark + element.getTitle());
        // Left padding is one indent per level plus one, so level 0 starts one indent in and level
        // 2 starts three indents in.
        title.setPadding(indent * (element.getLevel() + 1), title.getPaddingTop(), title.getPaddingRight(), title.getPaddingBottom());
        ((TextView) convertView.findViewById(R.id.tree_detail)).setText(element.getDetail());
        return convertView;
    }
}
