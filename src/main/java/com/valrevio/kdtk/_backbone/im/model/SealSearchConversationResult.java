/*
 * Carries one conversation together with the portrait URI, title and id used to display it, so the
 * whole group can travel in an Intent. Values go in through the setters, are written out by
 * writeToParcel, and are rebuilt by CREATOR into a new instance.
 */
package com.valrevio.kdtk._backbone.im.model;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.model.Conversation;

/**
 * 聊天记录搜索的对象：一个会话与显示它用的头像、标题和 id；放进 Intent 传给搜索页
 */
public class SealSearchConversationResult implements Parcelable {
    private Conversation conversation;
    private String portraitUri;
    private String title;
    private String id;

    public SealSearchConversationResult() {
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the parcel format. createFromParcel reads the fields back in exactly
        // this order, so adding or reordering a field means changing both methods together.
        dest.writeParcelable(conversation, flags);
        dest.writeString(portraitUri);
        dest.writeString(title);
        dest.writeString(id);
    }

    public static final Creator<SealSearchConversationResult> CREATOR = new Creator<SealSearchConversationResult>() {
        @Override
        public SealSearchConversationResult createFromParcel(Parcel source) {
            SealSearchConversationResult result = new SealSearchConversationResult();
            // Conversation's class loader is passed so the nested Parcelable can be resolved when
            // it is read in another component. A conversation that was null when written reads
            // back as null.
            result.conversation = source.readParcelable(Conversation.class.getClassLoader());
            result.portraitUri = source.readString();
            result.title = source.readString();
            result.id = source.readString();
            return result;
        }

        @Override
        public SealSearchConversationResult[] newArray(int size) {
            return new SealSearchConversationResult[size];
        }
    };
}
