/*
 * Holds a mock-exam paper: status, id, the uvCounts and avCounts counts, average score, minimum
 * submission count, full score and title, plus its question groups as ExamPaperGroupBean entries,
 * each listing ExamItem entries. The types only expose read access; nothing here sets a field, so
 * values come from outside through reflection or deserialization. String and list getters swap
 * null for "" or a new empty list.
 */
package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.ApiResponseModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MoKaoPaperModel  implements ApiResponseModel, Serializable{

    private int status;
    private int id;
    private int uvCounts;
    private int avCounts;
    /**
     * avgScore is an int while score is a float, so the average keeps no fraction.
     */
    private int avgScore;
    private int examCounts;//最低交卷数
    private float score;//满分
    private String title;
    private List<ExamPaperGroupBean> examPaperGroup;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public int getUvCounts() {
        return uvCounts;
    }

    public int getAvCounts() {
        return avCounts;
    }

    public int getAvgScore() {
        return avgScore;
    }

    public float getScore() {
        return score;
    }

    public int getExamCounts() {
        return examCounts;
    }

    public int getStatus() {
        return status;
    }

    public List<ExamPaperGroupBean> getExamPaperGroup() {
        // Gives a new empty list on each call when the field is null; it is not kept, so changes
        // to it are lost.
        return examPaperGroup == null ? new ArrayList<ExamPaperGroupBean>() : examPaperGroup;
    }

    /**
     * Like the outer class, this nested type implements Serializable.
     */
    public static class ExamPaperGroupBean  implements Serializable {
        /**
         * id : 0
         * paperId : 0
         * groupSort : 0
         * gmtCreate : 0
         * gmtModified : 0
         * groupName : string
         * groupScore : 0
         * examItems : [{"course":"string","examCount":0,"examErrorRate":0,"order":0,"resourceName":"string","type":0}]
         */

        private int id;
        private int paperId;
        private int groupSort;
        private long gmtCreate;
        private long gmtModified;
        private String groupName;
        private float groupScore;
        private List<ExamItem> examItems;

        public int getId() {
            return id;
        }

        public int getPaperId() {
            return paperId;
        }

        public int getGroupSort() {
            return groupSort;
        }

        public long getGmtCreate() {
            return gmtCreate;
        }

        public long getGmtModified() {
            return gmtModified;
        }

        public String getGroupName() {
            return groupName == null ? "" : groupName;
        }

        /**
         * Returns groupScore; this nested type has no field named score, so the getter name
         * differs from the field it reads.
         */
        public float getScore() {
            return groupScore;
        }

        public List<ExamItem> getExamItems() {
            // The diamond form infers ExamItem, and null is handled as in the outer list getter.
            return examItems == null ? new ArrayList<>() : examItems;
        }
    }
}
