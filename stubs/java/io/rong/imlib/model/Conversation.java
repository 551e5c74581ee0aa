// Stand-in for RongCloud IMLib (io.rong.imlib.model.Conversation), served by no public registry in this
// version: a conversation, named by its type and target id; parcelable, as it travels in intents.
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Conversation implements Parcelable {
    /**
     * Only PRIVATE and GROUP exist in this stub. The IMLib enum has more conversation types, such
     * as DISCUSSION, CHATROOM and SYSTEM.
     */
    public enum ConversationType {
        PRIVATE,
        GROUP
    }

    private String targetId;
    private ConversationType conversationType;

    public Conversation() {
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setConversationType(ConversationType conversationType) {
        this.conversationType = conversationType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(targetId);
        dest.writeInt(conversationType == null ? -1 : conversationType.ordinal());
    }

    public static final Creator<Conversation> CREATOR = new Creator<Conversation>() {
        @Override
        public Conversation createFromParcel(Parcel source) {
            Conversation conversation = new Conversation();
            conversation.targetId = source.readString();
            int type = source.readInt();
            conversation.conversationType = type < 0 ? null : ConversationType.values()[type];
            return conversation;
        }

        @Override
        public Conversation[] newArray(int size) {
            return new Conversation[size];
        }
    };
}
