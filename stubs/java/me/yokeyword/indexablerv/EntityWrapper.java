// Stand-in for IndexableRecyclerView (me.yokeyword.indexablerv.EntityWrapper), not served by Maven Central:
// one row of an IndexableLayout, either an index title (a letter) or an item with its original position.
package me.yokeyword.indexablerv;

public class EntityWrapper<T> {
    public static final int TYPE_TITLE = Integer.MAX_VALUE;
    public static final int TYPE_CONTENT = Integer.MAX_VALUE - 1;

    private final String indexTitle;
    private final String pinyin;
    private final T data;
    private final int originalIndex;
    private final int itemType;

    EntityWrapper(String indexTitle, String pinyin, T data, int originalIndex, int itemType) {
        this.indexTitle = indexTitle;
        this.pinyin = pinyin;
        this.data = data;
        this.originalIndex = originalIndex;
        this.itemType = itemType;
    }

    public String getIndexTitle() {
        return indexTitle;
    }

    public String getPinyin() {
        return pinyin;
    }

    public T getData() {
        return data;
    }

    public int getOriginalIndex() {
        return originalIndex;
    }

    public int getItemType() {
        return itemType;
    }

    public boolean isTitle() {
        return itemType == TYPE_TITLE;
    }
}
