/*
 * Describes one study-plan tab: its identity, price, trial settings, course and edition, auth
 * info, counters and the study modules under it. It extends SelectEntity, so it also carries the
 * selection flag, which setChecked sets and which is written to the parcel as the final byte.
 * Parcelling writes the nested auth with writeParcelable and the modules with writeTypedList,
 * relying on StudyModule.CREATOR to rebuild them. The write and read methods must list fields in
 * the same order.
 */
package com.valrevio.kdtk.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valrevio.kdtk.core.util.ValueUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习计划tab数据
 */

public class StudyTab extends SelectEntity implements Parcelable {

    private int                 id;
    private int subjectId;
    private String              name;
    private int                 type;
    private int                 price;
    private int                 trialDays;
    private String              description;

    private AuthInfo auth;
    private List<StudyModule> studyModules;

    private long    expireDate;
    private int     validDays;

    private int sort;
    private int trialCounts;
    private int                 courseId;
    private String              courseName;
    /**
     * Gson fills these by field name, so the payload keys must use the same edtionId and
     * edtionName spelling.
     */
    private int                 edtionId;
    private String              edtionName;

    private int itemCount;
    private int exerciseCount;

    public int getSubjectId() {
        return subjectId;
    }

    public int getSort() {
        return sort;
    }

    /**
     * 考研真题的数量
     *
     * @param mTrialCounts
     */
    public void setTrialCounts(int mTrialCounts) {
        this.trialCounts = mTrialCounts;
    }

    public int getTrialCounts() {
        return trialCounts;
    }

    public int getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return ValueUtils.nonNullString(courseName);
    }

    public int getEdtionId() {
        return edtionId;
    }

    public String getEdtionName() {
        return ValueUtils.nonNullString(edtionName);
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return ValueUtils.nonNullString(name);
    }

    public int getType() {
        return type;
    }

    public int getPrice() {
        return price;
    }

    public int getTrialDays() {
        return trialDays;
    }

    public String getDescription() {
        return ValueUtils.nonNullString(description);
    }

    public AuthInfo getAuth() {
        return auth;
    }

    public List<StudyModule> getStudyModules() {
        // A null module list yields a new empty list on each call, so changes to it are lost; use
        // setStudyModules to attach modules.
        return studyModules == null ? new ArrayList<StudyModule>() : studyModules;
    }

    public int getValidDays() {
        return validDays;
    }

    public long getExpireDate() {
        return expireDate;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public int getExerciseCount() {
        return exerciseCount;
    }

    public void setExerciseCount(int exerciseCount) {
        this.exerciseCount = exerciseCount;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setTrialDays(int trialDays) {
        this.trialDays = trialDays;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAuth(AuthInfo auth) {
        this.auth = auth;
    }

    public void setStudyModules(List<StudyModule> studyModules) {
        this.studyModules = studyModules;
    }

    /**
     * Uses the same hundredths convention as StudyModule: price 2500 gives 25.0.
     */
    public double getPriceYuan() {
        return price / 100.0;
    }

    /**
     * Free means a price of exactly 0; any other value, including a negative one, counts as paid.
     */
    public boolean getIsFree() {
        return price == 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write here pairs with a read at the same position in the Parcel constructor below.
        dest.writeInt(this.id);
        dest.writeInt(this.subjectId);
        dest.writeString(this.name);
        dest.writeInt(this.type);
        dest.writeInt(this.price);
        dest.writeInt(this.trialDays);
        dest.writeString(this.description);
        dest.writeParcelable(this.auth, flags);
        dest.writeInt(this.sort);
        dest.writeInt(this.trialCounts);
        dest.writeInt(this.courseId);
        dest.writeString(this.courseName);
        dest.writeInt(this.edtionId);
        dest.writeString(this.edtionName);
        dest.writeInt(this.itemCount);
        dest.writeInt(this.exerciseCount);
        // writeTypedList calls writeToParcel on each StudyModule, so each module's own write and
        // read order must also match for this list to read back.
        dest.writeTypedList(this.studyModules);
        // The inherited isSelected flag is packed as one byte: 1 for true and 0 for false.
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
    }

    /**
     * A public no-argument constructor for building tabs in code through the setters; the Parcel
     * constructor is reached through CREATOR.
     */
    public StudyTab() {
    }

    protected StudyTab(Parcel in) {
        this.id = in.readInt();
        this.subjectId = in.readInt();
        this.name = in.readString();
        this.type = in.readInt();
        this.price = in.readInt();
        this.trialDays = in.readInt();
        this.description = in.readString();
        this.auth = in.readParcelable(AuthInfo.class.getClassLoader());
        this.sort = in.readInt();
        this.trialCounts = in.readInt();
        this.courseId = in.readInt();
        this.courseName = in.readString();
        this.edtionId = in.readInt();
        this.edtionName = in.readString();
        this.itemCount = in.readInt();
        this.exerciseCount = in.readInt();
        // Reads the modules back with StudyModule.CREATOR, the counterpart of writeTypedList
        // above.
        this.studyModules = in.createTypedArrayList(StudyModule.CREATOR);
        // Any non-zero byte reads as selected, matching the 1 written for true.
        this.isSelected = in.readByte() != 0;
    }

    public static final Creator<StudyTab> CREATOR = new Creator<StudyTab>() {
        @Override
        public StudyTab createFromParcel(Parcel source) {
            return new StudyTab(source);
        }

        @Override
        public StudyTab[] newArray(int size) {
            return new StudyTab[size];
        }
    };

    /**
     * 旧版题库首页的叫法：选中即 SelectEntity 的 selected
     */
    public void setChecked(boolean checked) {
        // Only forwards to setSelected; there is no separate checked field.
        setSelected(checked);
    }
}
