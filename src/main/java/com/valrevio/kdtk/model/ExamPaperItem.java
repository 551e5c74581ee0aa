/*
 * Row model for the exam-paper list, copied from an ExamPaperDTO. The question count is derived
 * from the comma-separated item-id string.
 */
package com.valrevio.kdtk.model;

import com.yt.ytdeep.client.dto.ExamPaperDTO;

/**
 * 试卷列表的一行: 试卷id、标题、年份和题数。
 */
public class ExamPaperItem {

    private final Long id;
    private final String title;
    private final Integer year;
    private final int itemCount;

    public ExamPaperItem(ExamPaperDTO dto) {
        this.id = dto.getId();
        this.title = dto.getTitle();
        this.year = dto.getOriginalYear();
        String ids = dto.getExamItemIds();
        // "12,15,20" gives 3, and null or blank gives 0. split drops trailing empty strings, so
        // "1,2," gives 2.
        this.itemCount = ids == null || ids.trim().length() == 0 ? 0 : ids.split(",").length;
    }

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Integer getYear() {
        return year;
    }

    public int getItemCount() {
        return itemCount;
    }
}
