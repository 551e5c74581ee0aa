/*
 * Gathers in one interface the callbacks a playback screen receives: player events, live status
 * and stream end, and the live or replay SDK's chat, question, answer and document-page data.
 * Replay chat and Q&A arrive as whole TreeSets, while live chat, questions and answers arrive one
 * message at a time. LocalPlayActivityVideoHelper calls autoComplete when playback completes.
 */
package com.valrevio.kdtk.main.body.course.coursedetail.videoactivityhelper.viewcallback;

import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.Answer;
import com.bokecc.sdk.mobile.live.pojo.ChatMessage;
import com.bokecc.sdk.mobile.live.pojo.Question;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayChatMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayPageInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayQAMsg;

import java.util.ArrayList;
import java.util.TreeSet;

/**
 * 播放页收到的视频事件：播放器（准备好、播完）和直播/回放（状态、聊天、问答、文档页）
 */
public interface ViewCallBack {

    void onLiveStatus(DWLive.PlayStatus playStatus);

    void onStreamEnd(boolean b);

    void sendProgressLook();

    void autoComplete();

    void prepared();

    void onInitFinished();

    void onPageInfoList(ArrayList<ReplayPageInfo> arrayList);

    void onPublicChatMessage(ChatMessage chatMessage);

    void onChatMessage(TreeSet<ReplayChatMsg> treeSet);

    void onQuestion(Question question);

    void onPublishQuestion(String questionId);

    void onAnswer(Answer answer);

    void onQuestionAnswer(TreeSet<ReplayQAMsg> treeSet);

    void onException(DWLiveException e, int type);
}
