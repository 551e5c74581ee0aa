/*
 * Represents one study module with its pricing, unlock rules, counters, auth info, share image and
 * child entries. It can travel between Android components as a Parcelable, and it acts as a parent
 * row for the expandable widget through Parent<ChildrenModel>, whose getChildList exposes
 * children. The Parcel constructor and writeToParcel must stay in step, because the parcel is read
 * back field by field in the order it was written.
 */
package com.valrevio.kdtk.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valrevio.kdtk.core.model.ApiResponseModel;
import com.valrevio.kdtk.core.util.ValueUtils;
import com.valrevio.kdtk.main.widget.expandable.model.Parent;

import java.util.ArrayList;
import java.util.List;

public class StudyModule implements ApiResponseModel,Parcelable,Parent<ChildrenModel>{

    private int                 id;
    private String              name;
    private int                 type;
    private String              description;
    private int                 contentId;
    private int                 directoryType;
    private int                 unlockMode;
    private int                 price;
    private int                 shareTimes;
    private String              unlockDate;
    private String              url;
    private long orders;
    /**
     * childCount is a stored number from the payload, separate from the size of the children list;
     * nothing here keeps the two equal.
     */
    private int childCount;//目录集数
    private int                 itemCount;
    private int                 exerciseCount;


    private int memberCount;

    private int memberExerciseCount;

    private int memberPointCount;

    private int validDays;
    private int pid;

    /**
     * auth is itself a Parcelable and is written with writeParcelable, so a null auth goes through
     * the parcel and is read back as null.
     */
    private AuthInfo        auth;
    private String          shareImg;
    private List<ChildrenModel> children;


    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field in one place without the other shifts every later read and corrupts the object.
     */
    protected StudyModule(Parcel in) {
        id = in.readInt();
        name = in.readString();
        type = in.readInt();
        description = in.readString();
        contentId = in.readInt();
        directoryType = in.readInt();
        unlockMode = in.readInt();
        price = in.readInt();
        shareTimes = in.readInt();
        unlockDate = in.readString();
        url = in.readString();
        orders = in.readLong();
        childCount = in.readInt();
        itemCount = in.readInt();
        exerciseCount = in.readInt();
        memberCount = in.readInt();
        memberExerciseCount = in.readInt();
        memberPointCount = in.readInt();
        validDays = in.readInt();
        pid = in.readInt();
        // The AuthInfo class loader is passed so the nested Parcelable can be rebuilt.
        auth = in.readParcelable(AuthInfo.class.getClassLoader());
        shareImg = in.readString();
        // Rebuilds the child list with ChildrenModel.CREATOR, matching writeTypedList, the last
        // write in writeToParcel.
        children = in.createTypedArrayList(ChildrenModel.CREATOR);
    }

    public static final Creator<StudyModule> CREATOR = new Creator<StudyModule>() {
        @Override
        public StudyModule createFromParcel(Parcel in) {
            return new StudyModule(in);
        }

        @Override
        public StudyModule[] newArray(int size) {
            return new StudyModule[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getName() {
        return ValueUtils.nonNullString(name);
    }

    public int getType() {
        return type;
    }

    public String getDescription() {
        return ValueUtils.nonNullString(description);
    }

    public int getContentId() {
        return contentId;
    }

    public int getDirectoryType() {
        return directoryType;
    }

    public int getUnlockMode() {
        return unlockMode;
    }

    public int getPrice() {
        return price;
    }

    public int getShareTimes() {
        return shareTimes;
    }

    public String getUnlockDate() {
        return ValueUtils.nonNullString(unlockDate);
    }

    public AuthInfo getAuth() {
        return auth;
    }

    public void setAuth(AuthInfo auth) {
        this.auth = auth;
    }

    public String getUrl() {
        return ValueUtils.nonNullString(url);
    }

    /**
     * price holds the amount in hundredths, so dividing by 100.0 gives a double in yuan. For
     * example, price 1990 gives 19.9, and 0 gives 0.0.
     */
    public double getTotalPriceYuan(){
        return price/100.0;
    }

    public int getItemCount() {
        return itemCount;
    }

    public int getExerciseCount() {
        return exerciseCount;
    }

    public long getOrders(){
        return  orders;
    }

    public int getChildCount(){
        return childCount;
    }

    public int getPid() {
        return pid;
    }

    public int getValidDays() {
        return validDays;
    }

    /**
     * Returns the raw field, which can be null; getChildList below is the null-safe view of the
     * same list.
     */
    public List<ChildrenModel> getChildren() {
        return  children;
    }

    public void setChildren(List<ChildrenModel> children){
        this.children = children;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(type);
        dest.writeString(description);
        dest.writeInt(contentId);
        dest.writeInt(directoryType);
        dest.writeInt(unlockMode);
        dest.writeInt(price);
        dest.writeInt(shareTimes);
        dest.writeString(unlockDate);
        dest.writeString(url);
        dest.writeLong(orders);
        dest.writeInt(childCount);
        dest.writeInt(itemCount);
        dest.writeInt(exerciseCount);
        dest.writeInt(memberCount);
        dest.writeInt(memberExerciseCount);
        dest.writeInt(memberPointCount);
        dest.writeInt(validDays);
        dest.writeInt(pid);
        dest.writeParcelable(auth, flags);
        dest.writeString(shareImg);
        dest.writeTypedList(children);
    }

    public int getMemberCount() {
        return memberCount;
    }

    public int getMemberExerciseCount() {
        return memberExerciseCount;
    }

    public int getMemberPointCount() {
        return memberPointCount;
    }

    public String getShareImg() {
        return ValueUtils.nonNullString(shareImg);
    }

    @Override
    public List<ChildrenModel> getChildList() {
        // Gives the widget a new empty list when children is null, so items added to that list are
        // not stored on the module; setChildren is how children are attached.
        return  children == null ? new ArrayList<ChildrenModel>() : children;
    }

    @Override
    public boolean isInitiallyExpanded() {
        // Returns false for every module; no per-module field controls it.
        return false;
    }
}
