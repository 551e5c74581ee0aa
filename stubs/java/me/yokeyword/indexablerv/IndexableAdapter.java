// Stand-in for IndexableRecyclerView (me.yokeyword.indexablerv.IndexableAdapter), not served by Maven
// Central. Holds the items, sorts them by the pinyin of their index field (TinyPinyin, served) into
// letter groups with a title row each, and creates/binds title and item rows through its subclass.
package me.yokeyword.indexablerv;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.github.promeg.pinyinhelper.Pinyin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public abstract class IndexableAdapter<T extends IndexableEntity> {
    public interface OnItemContentClickListener<T> {
        void onItemClick(View v, int originalPosition, int currentPosition, T entity);
    }

    public interface OnItemTitleClickListener {
        void onItemClick(View v, int currentPosition, String indexTitle);
    }

    public interface IndexCallback<T> {
        void onFinished(List<EntityWrapper<T>> datas);
    }

    /** Told when the rows change (IndexableLayout). */
    interface Observer {
        void onChanged();
    }

    private List<T> mDatas = new ArrayList<>();
    private List<EntityWrapper<T>> mWrappers = new ArrayList<>();
    private int mCompareMode = IndexableLayout.MODE_FAST;
    private OnItemContentClickListener<T> mContentClickListener;
    private OnItemTitleClickListener mTitleClickListener;
    private Observer mObserver;

    public abstract RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent);

    public abstract void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, T entity);

    public void setDatas(List<T> datas) {
        setDatas(datas, null);
    }

    public void setDatas(List<T> datas, IndexCallback<T> callback) {
        mDatas = datas == null ? new ArrayList<T>() : datas;
        mWrappers = buildRows(mDatas);
        if (mObserver != null) {
            mObserver.onChanged();
        }
        if (callback != null) {
            callback.onFinished(mWrappers);
        }
    }

    public void setOnItemContentClickListener(OnItemContentClickListener<T> listener) {
        mContentClickListener = listener;
    }

    public void setOnItemTitleClickListener(OnItemTitleClickListener listener) {
        mTitleClickListener = listener;
    }

    OnItemContentClickListener<T> getContentClickListener() {
        return mContentClickListener;
    }

    OnItemTitleClickListener getTitleClickListener() {
        return mTitleClickListener;
    }

    List<EntityWrapper<T>> getRows() {
        return mWrappers;
    }

    void setObserver(Observer observer) {
        mObserver = observer;
    }

    void setCompareMode(int mode) {
        mCompareMode = mode;
        if (!mDatas.isEmpty()) {
            setDatas(mDatas);
        }
    }

    private List<EntityWrapper<T>> buildRows(List<T> datas) {
        List<EntityWrapper<T>> items = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            T item = datas.get(i);
            String field = item.getFieldIndexBy() == null ? "" : item.getFieldIndexBy();
            String pinyin = Pinyin.toPinyin(field, "").toUpperCase(Locale.ROOT);
            item.setFieldPinyinIndexBy(pinyin);
            String title = pinyin.length() > 0 && pinyin.charAt(0) >= 'A' && pinyin.charAt(0) <= 'Z'
                    ? pinyin.substring(0, 1) : "#";
            items.add(new EntityWrapper<T>(title, pinyin, item, i, EntityWrapper.TYPE_CONTENT));
        }
        if (mCompareMode != IndexableLayout.MODE_NONE) {
            final boolean allLetters = mCompareMode == IndexableLayout.MODE_ALL_LETTERS;
            Collections.sort(items, new Comparator<EntityWrapper<T>>() {
                @Override
                public int compare(EntityWrapper<T> a, EntityWrapper<T> b) {
                    int byTitle = titleOrder(a.getIndexTitle()) - titleOrder(b.getIndexTitle());
                    if (byTitle != 0 || !allLetters) {
                        return byTitle;
                    }
                    return a.getPinyin().compareTo(b.getPinyin());
                }
            });
        }
        List<EntityWrapper<T>> rows = new ArrayList<>();
        String lastTitle = null;
        for (EntityWrapper<T> item : items) {
            if (!item.getIndexTitle().equals(lastTitle)) {
                lastTitle = item.getIndexTitle();
                rows.add(new EntityWrapper<T>(lastTitle, null, null, -1, EntityWrapper.TYPE_TITLE));
            }
            rows.add(item);
        }
        return rows;
    }

    /** Letters A..Z first, "#" last. */
    private static int titleOrder(String title) {
        return "#".equals(title) ? 'Z' + 1 : title.charAt(0);
    }
}
