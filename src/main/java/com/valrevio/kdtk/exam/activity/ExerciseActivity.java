/*
 * Shows a paper's questions one at a time, either for answering or, when ExerciseDisplayParam asks
 * for analysis, read-only with right answers and explanations. Questions are fetched through
 * ExamItemService on first view and cached by item id; render draws choice options itself and
 * hands zonghe questions to ExamItemZongheView. Every answer change goes through saveAnswer, which
 * updates the shared ExamOperate and writes or cancels the local record in ExamDAO. Time is added
 * to a question's operate when the user leaves it, the paper's total time is saved on pause, and
 * submit passes the ExamParam on to the report page.
 */
package com.valrevio.kdtk.exam.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.androidbase.application.UserInfo;
import com.example.androidbase.beanmanager.BeanManager;
import com.example.androidbase.net.BaseNetCallBack;
import com.example.androidbase.net.INetDataHandler;
import com.example.androidbase.net.NetResponse;
import com.example.androidbase.sdk.RPCResult;
import com.valrevio.kdtk.BaseActivity;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.exam.entity.ExamOperate;
import com.valrevio.kdtk.exam.model.ExamParam;
import com.valrevio.kdtk.exam.model.ZongheAnswer;
import com.valrevio.kdtk.exam.view.ExamImageView;
import com.valrevio.kdtk.exam.view.ExamItemZongheView;
import com.valrevio.kdtk.exam.view.param.ExerciseDisplayParam;
import com.valrevio.kdtk.sdk.service.ExamItemService;
import com.valrevio.kdtk.sqlite.dao.ExamDAO;
import com.valrevio.kdtk.sqlite.dao.ExamDAOImpl;
import com.valrevio.kdtk.ui.RichTextView;
import com.yt.ytdeep.client.dto.ExamAnswerDTO;
import com.yt.ytdeep.client.dto.ExamItemDTO;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 做题页面(试卷的一道道题): 作答时选择题点选项、综合题写答案和加图片, 每道题的答案记在本地(ExamDAO),
 * 交卷后打开练习报告; 查看解析时显示正确答案、自己的答案和解析。
 * 试卷参数(ExamParam)和显示方式(ExerciseDisplayParam)由打开页面的一方放在BeanManager中。
 */
public class ExerciseActivity extends BaseActivity {

    /**
     * Shared with the opening and report pages; its operates are changed in place as the user
     * answers.
     */
    private ExamParam examParam;
    private boolean analysis;
    /**
     * Position in the operate array, kept within range by onCreate and moveTo; stays 0 for an
     * empty paper.
     */
    private int index;
    /**
     * When the current question was shown; countTime and onPause measure elapsed time from it.
     */
    private long pageStart;

    private TextView indexView;
    private RichTextView contentView;
    private LinearLayout optionLayout;
    private LinearLayout analysisLayout;
    private TextView rightAnswerView;
    private RichTextView solveGuideView;
    private FrameLayout zongheHolder;
    private View contentScroll;
    /**
     * View of the zonghe question on screen, or null; replaced on every render.
     */
    private ExamItemZongheView zongheView;

    /**
     * Kept for the page's life so revisiting a question renders at once without a request.
     */
    private final Map<Long, ExamItemDTO> items = new HashMap<Long, ExamItemDTO>();
    private ExamItemService examItemService;
    private ExamDAO examDAO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        examParam = (ExamParam) BeanManager.getParam(ExamParam.PARAM_KEY);
        ExerciseDisplayParam displayParam = (ExerciseDisplayParam) BeanManager.getParam(ExerciseDisplayParam.PARAM_KEY);
        // Without a param the page closes before any layout is set.
        if (examParam == null) {
            finish();
            return;
        }
        // The id map is transient and may be missing, so it is rebuilt before choose looks
        // operates up by id.
        examParam.recoverOperate();
        analysis = displayParam != null && displayParam.isAnalysis();
        // Clamps the start: 7 on a 5-question paper becomes 4, and an empty paper gives max(0, -1)
        // = 0.
        index = Math.max(0, Math.min(examParam.getStartIndex(), examParam.getExerciseCount() - 1));
        setContentView(R.layout.exam_exercise);
    }

    @Override
    protected void initViews() {
        examItemService = BeanManager.getBean(ExamItemService.class);
        examDAO = BeanManager.getBean(ExamDAOImpl.class);
        ((TextView) findViewById(R.id.title)).setText(analysis ? "题目解析" : examParam.getTitle());
        indexView = (TextView) findViewById(R.id.index);
        contentView = (RichTextView) findViewById(R.id.item_content);
        optionLayout = (LinearLayout) findViewById(R.id.option_layout);
        analysisLayout = (LinearLayout) findViewById(R.id.analysis_layout);
        rightAnswerView = (TextView) findViewById(R.id.right_answer);
        solveGuideView = (RichTextView) findViewById(R.id.solve_guide_text);
        zongheHolder = (FrameLayout) findViewById(R.id.zonghe_holder);
        contentScroll = findViewById(R.id.content_scroll);
        // The submit button only exists in answering mode.
        findViewById(R.id.option).setVisibility(analysis ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void initDatas() {
        showItem();
    }

    @Override
    protected void bindActions() {
        findViewById(R.id.prev).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveTo(index - 1);
            }
        });
        findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveTo(index + 1);
            }
        });
        findViewById(R.id.option).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void moveTo(int newIndex) {
        // Out of range does nothing, so prev on the first question and next on the last are
        // ignored.
        if (newIndex < 0 || newIndex >= examParam.getExerciseCount()) {
            return;
        }
        // Charged before the index changes, so the time goes to the question being left.
        countTime();
        index = newIndex;
        showItem();
    }

    /** 当前题的用时计入作答记录 */
    private void countTime() {
        // The count check keeps an empty paper from indexing an empty array.
        if (!analysis && examParam.getExerciseCount() > 0) {
            ExamOperate operate = examParam.getOperateArr()[index];
            operate.setUseTime(operate.getUseTime() + System.currentTimeMillis() - pageStart);
        }
    }

    private void showItem() {
        // Restarted even while loading, so waiting for the network counts toward the question.
        pageStart = System.currentTimeMillis();
        if (examParam.getExerciseCount() == 0) {
            indexView.setText("0/0");
            return;
        }
        indexView.setText((index + 1) + "/" + examParam.getExerciseCount());
        final ExamOperate operate = examParam.getOperateArr()[index];
        ExamItemDTO item = items.get(operate.getExamItemId());
        if (item != null) {
            render(item, operate);
            return;
        }
        contentView.setText("加载中..");
        optionLayout.removeAllViews();
        analysisLayout.setVisibility(View.GONE);
        // Captured so that a late response for a question the user has left is cached but not
        // drawn over the current one.
        final int shownIndex = index;
        examItemService.getExamItemById(operate.getExamItemId(), new BaseNetCallBack<ExamItemDTO>(new INetDataHandler<ExamItemDTO>() {
            @Override
            public void bizSuccess(ExamItemDTO t) {
                // A null body, or isAlive() being false, drops the response.
                if (t == null || !isAlive()) {
                    return;
                }
                items.put(operate.getExamItemId(), t);
                if (shownIndex == index) {
                    render(t, operate);
                }
            }

            @Override
            public boolean bizFail(RPCResult<ExamItemDTO> result, NetResponse<ExamItemDTO> response) {
                return false;
            }
        }, ExamItemDTO.class));
    }

    private void render(ExamItemDTO item, ExamOperate operate) {
        contentView.setText(item.getContent());
        optionLayout.removeAllViews();
        zongheHolder.removeAllViews();
        zongheView = null;
        boolean zonghe = ExamItemDTO.EXAMITEM_TYPE_ZONGHE.equals(item.getItemType());
        zongheHolder.setVisibility(zonghe ? View.VISIBLE : View.GONE);
        // Zonghe questions draw everything in their own view, so the options and the analysis
        // block stay empty or hidden.
        if (zonghe) {
            renderZonghe(item, operate);
            analysisLayout.setVisibility(View.GONE);
            return;
        }
        // A missing answer becomes empty so the contains checks below work.
        String answer = operate.getAnswer() == null ? "" : operate.getAnswer();
        List<ExamAnswerDTO> options = item.getAnswerList() == null ? new ArrayList<ExamAnswerDTO>() : item.getAnswerList();
        for (final ExamAnswerDTO option : options) {
            RichTextView optionView = (RichTextView) getLayoutInflater().inflate(R.layout.exam_exercise_option, optionLayout, false);
            optionView.setText(option.getCode() + ". " + option.getDescription());
            // Answers are option codes run together: answer AC marks options A and C as chosen.
            boolean chosen = answer.contains(option.getCode());
            if (analysis) {
                // Right options get one background and chosen wrong options another; untouched
                // wrong options keep the default.
                if (isRight(option)) {
                    optionView.setBackgroundColor(0xFFD4F4DD);
                } else if (chosen) {
                    optionView.setBackgroundColor(0xFFFADADD);
                }
            } else {
                optionView.setSelected(chosen);
                optionView.setBackgroundColor(chosen ? 0xFFCCE5FF : 0xFFFFFFFF);
                // Each click saves through choose, which then renders the whole question again.
                optionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        choose(item, option);
                    }
                });
            }
            optionLayout.addView(optionView);
        }
        analysisLayout.setVisibility(analysis ? View.VISIBLE : View.GONE);
        if (analysis) {
            rightAnswerView.setText("正确答案: " + rightCodes(item) + "    你的答案: "
                    + (answer.length() == 0 ? "未作答" : answer));
            solveGuideView.setText(item.getSolveGuide());
        }
    }

    private static boolean isRight(ExamAnswerDTO option) {
        // A null flag counts as wrong.
        return option.getIsRight() != null && option.getIsRight() == 1;
    }

    /**
     * Codes of all right options in list order, such as AC; empty when there is no list.
     */
    private static String rightCodes(ExamItemDTO item) {
        StringBuilder codes = new StringBuilder();
        if (item.getAnswerList() != null) {
            for (ExamAnswerDTO option : item.getAnswerList()) {
                if (isRight(option)) {
                    codes.append(option.getCode());
                }
            }
        }
        return codes.toString();
    }

    /**
     * 单选题换成这个选项; 多选题加上或去掉这个选项(按选项顺序排列)。
     */
    private void choose(ExamItemDTO item, ExamAnswerDTO option) {
        ExamOperate operate = examParam.getOperate(item.getId());
        String answer = operate.getAnswer() == null ? "" : operate.getAnswer();
        // Rebuilt in option order so the result can equal rightCodes: answer C plus a click on A
        // gives AC, and a click on C then gives A.
        if (ExamItemDTO.EXAMITEM_TYPE_MULTI.equals(item.getItemType())) {
            StringBuilder codes = new StringBuilder();
            for (ExamAnswerDTO each : item.getAnswerList()) {
                boolean chosen = answer.contains(each.getCode());
                if (each == option) {
                    chosen = !chosen;
                }
                if (chosen) {
                    codes.append(each.getCode());
                }
            }
            answer = codes.toString();
        } else {
            answer = option.getCode();
        }
        // Judged by exact match, so a multi answer missing one right code is wrong.
        boolean right = answer.equals(rightCodes(item));
        // Deselecting everything stores null, which makes saveAnswer cancel the local record.
        saveAnswer(operate, answer.length() == 0 ? null : answer, right ? ExamOperate.RIGHT_YES : ExamOperate.RIGHT_NO);
        render(item, operate);
    }

    private void saveAnswer(ExamOperate operate, String answer, int isRight) {
        operate.setAnswer(answer);
        // No answer is always unjudged, whatever was passed in.
        operate.setIsRight(answer == null ? ExamOperate.RIGHT_UNKNOWN : isRight);
        // Score is 1 only for a right answer; zonghe saves pass RIGHT_UNKNOWN and so score 0.
        operate.setScore(isRight == ExamOperate.RIGHT_YES ? 1 : 0);
        Long userId = userId();
        if (answer == null) {
            examDAO.cancelExamItem(examParam.getPaperId(), operate.getExamItemId(), userId);
        } else {
            // Saves the use time accumulated so far; the current visit is only added when
            // countTime runs.
            examDAO.doneExamItem(examParam.getPaperId(), operate.getExamItemId(), operate.getUseTime(), answer,
                    operate.getScore(), operate.getIsRight(), userId);
        }
    }

    private Long userId() {
        UserInfo userInfo = getUserInfo();
        // Null when there is no user info, and passed on to the DAO as is.
        return userInfo == null ? null : userInfo.getUserId();
    }

    /**
     * 综合题: 作答时点格子改写文字、拍照或从相册加图片; 解析时显示参考答案、解析和自己的答案。
     */
    private void renderZonghe(ExamItemDTO item, final ExamOperate operate) {
        // Holds both the text and the image list parsed from the stored answer string.
        final ZongheAnswer zongheAnswer = ZongheAnswer.parse(operate.getAnswer());
        zongheView = ExamItemZongheView.newInstance(this, analysis);
        zongheHolder.addView(zongheView);
        // Analysis shows the reference answer and the user's own, with no editing.
        if (analysis) {
            zongheView.resolutionDisplay(item);
            zongheView.answerAnalysisDisplay(zongheAnswer);
            return;
        }
        // The reference part is hidden while answering.
        zongheView.findViewById(R.id.resolution_layout).setVisibility(View.GONE);
        zongheView.setDelegate(new ExamItemZongheView.ItemActionDelegate() {
            @Override
            public void onTextClick(String answerText, int selectionIndex) {
                editZongheText(operate, answerText, selectionIndex);
            }

            @Override
            public void onImageClick(int imageIndex) {
            }

            @Override
            public void onCameraClick() {
                pickImage(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            }

            @Override
            public void onAlbumClick() {
                pickImage(Intent.ACTION_GET_CONTENT);
            }
        });
        zongheView.answerDisplay(zongheAnswer, null, new ExamImageView.ImageViewDelegate() {
            @Override
            public void onDelete(int imageIndex) {
                // Parsed again from the operate instead of using zongheAnswer, so edits made since
                // this render are kept; a stale index is ignored.
                ZongheAnswer current = ZongheAnswer.parse(operate.getAnswer());
                if (imageIndex < current.getImageList().size()) {
                    current.getImageList().remove(imageIndex);
                    saveAnswer(operate, current.toAnswer(), ExamOperate.RIGHT_UNKNOWN);
                    render(items.get(operate.getExamItemId()), operate);
                }
            }
        });
    }

    private void editZongheText(final ExamOperate operate, String answerText, int selectionIndex) {
        final EditText editText = new EditText(this);
        editText.setText(answerText);
        // Keeps the cursor inside the text.
        editText.setSelection(Math.min(selectionIndex, answerText.length()));
        new AlertDialog.Builder(this).setTitle("作答").setView(editText)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String text = editText.getText().toString();
                        // Only the text is replaced; images in the stored answer are kept.
                        ZongheAnswer current = ZongheAnswer.parse(operate.getAnswer());
                        current.setText(text);
                        saveAnswer(operate, current.toAnswer(), ExamOperate.RIGHT_UNKNOWN);
                        // Updates the view in place instead of rendering again; a later render may
                        // have cleared zongheView.
                        if (zongheView != null) {
                            zongheView.refreshByEdited(text);
                        }
                    }
                }).setNegativeButton("取消", null).show();
    }

    private void pickImage(String action) {
        Intent intent = new Intent(action);
        // Only the album needs a type; the camera intent is given no output file.
        if (Intent.ACTION_GET_CONTENT.equals(action)) {
            intent.setType("image/*");
        }
        // Without an app to handle the intent nothing happens.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, ExamItemZongheView.REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other requests, cancellations and empty results.
        if (requestCode != ExamItemZongheView.REQUEST_CODE || resultCode != RESULT_OK || data == null) {
            return;
        }
        Uri uri = data.getData();
        if (uri == null && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
            // The camera, given no file to write, hands back only a small picture.
            uri = savePhoto((Bitmap) data.getExtras().get("data"));
        }
        if (uri == null) {
            return;
        }
        // The picture's URI string is added to the image list of the question at the current
        // index.
        ExamOperate operate = examParam.getOperateArr()[index];
        ZongheAnswer current = ZongheAnswer.parse(operate.getAnswer());
        current.getImageList().add(uri.toString());
        saveAnswer(operate, current.toAnswer(), ExamOperate.RIGHT_UNKNOWN);
        ExamItemDTO item = items.get(operate.getExamItemId());
        // Redrawn only if the question is cached.
        if (item != null) {
            render(item, operate);
        }
    }

    private Uri savePhoto(Bitmap photo) {
        // Named by the current millisecond in app-private storage and written as JPEG at quality
        // 90; a write failure returns null so the caller skips it.
        File file = new File(getFilesDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return Uri.fromFile(file);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 交卷: 打开练习报告(由它把答案交给服务器)。
     */
    private void submit() {
        // Closes out the current question's time before the param is passed on.
        countTime();
        // Put back so the report page reads this same object, answers included.
        BeanManager.addParam(ExamParam.PARAM_KEY, examParam);
        Intent intent = new Intent(this, ExamResultReportActivity.class);
        // Passed through from this page's intent, defaulting to 1; qrid is only forwarded when
        // present.
        intent.putExtra("needCalScore", getIntent().getIntExtra("needCalScore", 1));
        intent.putExtra("canSubmitExam", 1);
        if (getIntent().hasExtra("qrid")) {
            intent.putExtra("qrid", getIntent().getLongExtra("qrid", -1L));
        }
        startActivity(intent);
        // Finished so that going back from the report does not return to the paper.
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Skipped in analysis mode, when the param was missing, and when the page is finishing, as
        // after submit.
        if (!analysis && examParam != null && !isFinishing()) {
            // Total time is the current visit plus every stored use time: 2 minutes now and 3
            // stored saves 5 minutes; the operates are not changed, so repeated pauses do not
            // count twice.
            long useTime = System.currentTimeMillis() - pageStart;
            for (ExamOperate each : examParam.getOperateArr()) {
                useTime += each.getUseTime();
            }
            examDAO.pauseExam(examParam.getPaperId(), useTime, userId());
        }
    }
}
