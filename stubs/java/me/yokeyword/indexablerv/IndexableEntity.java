// Stand-in for IndexableRecyclerView (me.yokeyword.indexablerv.IndexableEntity), not served by Maven
// Central: an item of an IndexableAdapter, indexed by the pinyin of its index field.
package me.yokeyword.indexablerv;

public interface IndexableEntity {
    String getFieldIndexBy();

    void setFieldIndexBy(String indexField);

    void setFieldPinyinIndexBy(String pinyin);
}
