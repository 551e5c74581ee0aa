/*
 * Describes a second-level module entry: id, name, type, content id, unlock mode, order, item
 * counts, the best and top three BrushRecordModel records, auth and publisher info, and rich text
 * with read duration and text size. It also has a read flag and a list position. It implements
 * Parcelable so it can pass between Android components: writeToParcel writes all seventeen fields
 * in a fixed order, and the protected Parcel constructor, reached through CREATOR, reads them back
 * in that same order. postion is the only field with a setter.
 */
package com.valrevio.kdtk.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valrevio.kdtk.core.model.ApiResponseModel;
import com.valrevio.kdtk.core.util.ValueUtils;

import java.util.List;

public class ModuleSecondModel implements ApiResponseModel, Parcelable {

    private int id;
    private String name;
    private int type;
    private int contentId;
    private int unlockMode;
    private int orders;
    private int itemCount;
    private BrushRecordModel bestExercise;
    private int exerciseCount;
    private List<BrushRecordModel> top3;
    private AuthInfo auth;
    private String richText;
    private int readDuration;
    private int textSize;
    private Publisher publisher;
    private boolean haveRead;
    private int postion;
    /**
     * Reads must mirror writeToParcel one for one. Adding, removing or reordering a field on one
     * side only shifts every later read and corrupts the object.
     */
    protected ModuleSecondModel(Parcel in) {
        id = in.readInt();
        name = in.readString();
        type = in.readInt();
        contentId = in.readInt();
        unlockMode = in.readInt();
        orders = in.readInt();
        itemCount = in.readInt();
        // Passing the type's class loader lets the parcel rebuild the nested object. A null
        // written by writeParcelable reads back as null, so getBestExercise, getAuth and
        // getPublisher can return null.
        bestExercise = in.readParcelable(BrushRecordModel.class.getClassLoader());
        exerciseCount = in.readInt();
        // Pairs with writeTypedList, and both rely on BrushRecordModel's CREATOR; a null list
        // written there reads back as null.
        top3 = in.createTypedArrayList(BrushRecordModel.CREATOR);
        auth = in.readParcelable(AuthInfo.class.getClassLoader());
        richText = in.readString();
        readDuration = in.readInt();
        textSize = in.readInt();
        publisher = in.readParcelable(Publisher.class.getClassLoader());
        // The boolean travels as one byte, 1 for true and 0 for false, as written in
        // writeToParcel.
        haveRead = in.readByte() != 0;
        postion = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(type);
        dest.writeInt(contentId);
        dest.writeInt(unlockMode);
        dest.writeInt(orders);
        dest.writeInt(itemCount);
        dest.writeParcelable(bestExercise, flags);
        dest.writeInt(exerciseCount);
        dest.writeTypedList(top3);
        dest.writeParcelable(auth, flags);
        dest.writeString(richText);
        dest.writeInt(readDuration);
        dest.writeInt(textSize);
        dest.writeParcelable(publisher, flags);
        dest.writeByte((byte) (haveRead ? 1 : 0));
        dest.writeInt(postion);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    public static final Creator<ModuleSecondModel> CREATOR = new Creator<ModuleSecondModel>() {
        @Override
        public ModuleSecondModel createFromParcel(Parcel in) {
            return new ModuleSecondModel(in);
        }

        @Override
        public ModuleSecondModel[] newArray(int size) {
            return new ModuleSecondModel[size];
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

    public int getContentId() {
        return contentId;
    }

    public int getUnlockMode() {
        return unlockMode;
    }

    public int getOrders() {
        return orders;
    }

    public int getItemCount() {
        return itemCount;
    }

    public BrushRecordModel getBestExercise() {
        return bestExercise;
    }


    public int getExerciseCount() {
        return exerciseCount;
    }

    public List<BrushRecordModel> getTop3() {
        return ValueUtils.nonNullList(top3);
    }

    public AuthInfo getAuth() {
        return auth;
    }

    public Publisher getPublisher() {
        return publisher;
    }

    public boolean isHaveRead() {
        return haveRead;
    }

    public ModuleSecondModel() {
    }

    public int getPostion() {
        return postion;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }

    public String getRichText() {
        return ValueUtils.nonNullString(richText);
    }

    public int getReadDuration() {
        return readDuration;
    }

    public int getTextSize() {
        return textSize;
    }
}
