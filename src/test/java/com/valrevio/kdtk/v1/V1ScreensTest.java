/*
 * Opens a set of older screens under Robolectric against ApiServerRule's server and checks what
 * they show from its legacy RPC answers. Tests that need a user call signIn first. It logs in
 * through the UserService bean and passes the answer to EncourageManager.initUser, and the tests
 * build their screens only after that. Views that the tests cannot reach by a known id are found
 * by walking the window's view tree with findList, findText, findTextView and findWeb. Each of
 * these is a depth-first search that returns the first match. Screens that the app starts are
 * built from the intents queued by the screen before, and loads that arrive later are awaited with
 * until.
 */
package com.valrevio.kdtk.v1;

import static com.valrevio.kdtk.main.body.ScreenFlow.click;
import static com.valrevio.kdtk.main.body.ScreenFlow.type;
import static com.valrevio.kdtk.main.body.ScreenFlow.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valrevio.kdtk.ApiServerRule;
import com.valrevio.kdtk.R;
import com.example.androidbase.beanmanager.BeanManager;
import com.example.androidbase.net.BaseNetCallBack;
import com.example.androidbase.net.INetDataHandler;
import com.example.androidbase.net.NetResponse;
import com.example.androidbase.sdk.RPCResult;
import com.example.androidbase.tool.SharedPreferenceUtil;
import com.valrevio.kdtk.activity.AddStudyCardActivity;
import com.valrevio.kdtk.activity.AppTextActivity;
import com.valrevio.kdtk.activity.BuyGoodsActivity;
import com.valrevio.kdtk.activity.CourseChoiceActivity;
import com.valrevio.kdtk.activity.ForgotPwdActivity;
import com.valrevio.kdtk.activity.DisscussActivity;
import com.valrevio.kdtk.activity.HtmlViewActivity;
import com.valrevio.kdtk.activity.RankingActivity;
import com.valrevio.kdtk.activity.SearchInHomeActivity;
import com.valrevio.kdtk.activity.SysNoticeActivity;
import com.valrevio.kdtk.activity.ZhentiExamListActivity;
import com.valrevio.kdtk.activity.list.SimpleActivity;
import com.valrevio.kdtk.exam.activity.ExamResultReportActivity;
import com.valrevio.kdtk.exam.activity.ExerciseActivity;
import com.valrevio.kdtk.exam.view.ExamImageView;
import com.valrevio.kdtk.baidu.player.VideoViewPlayingActivity;
import com.valrevio.kdtk.offline.OfflineVideoActivity;
import com.valrevio.kdtk.sqlite.dao.OfflineVideoDAO;
import com.valrevio.kdtk.sqlite.dao.OfflineVideoDAOImpl;
import com.valrevio.kdtk.sqlite.entity.OfflineVideoEntity;
import com.valrevio.kdtk.activity.list.StudyCardActivity;
import com.valrevio.kdtk.circle.CircleActivityEditorMain;
import com.valrevio.qr.QRResultActivity;
import com.valrevio.kdtk.manager.EncourageManager;
import com.valrevio.kdtk.sdk.service.UserService;
import com.yt.ytdeep.client.dto.LoginDTO;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A sample of the v1 (legacy) screens opens and shows what the legacy RPC services answer:
 * the system notices (/noticeservice/list.do, newest first, a row opens the notice), the settings'
 * team introduction, an app text by its code (/apptextservice/querybycode.do), and an HTML text
 * handed over in the intent; the study card screens bind a card; the forgotten-password screen sets
 * a new password.
 */
@RunWith(RobolectricTestRunner.class)
public class V1ScreensTest {

    @Rule
    public final ApiServerRule server = new ApiServerRule();

    /**
     * Walks children in index order, depth first, and returns the first ListView found. It returns
     * null when none is attached yet, and the waits below rely on that.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    @Test
    public void olderScreensOpenWithTheirData() {
        SysNoticeActivity notices = Robolectric.buildActivity(SysNoticeActivity.class).setup().get();
        // The lambda can only report whether a list exists, so the list is looked up again once
        // the wait ends.
        until("the notices arrive", () -> findList(notices.getWindow().getDecorView()) != null);
        ListView list = findList(notices.getWindow().getDecorView());
        // Three notices. The first row's view is built straight from the adapter so its title can
        // be read.
        assertEquals(3, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("模考报名开始", ((TextView) first.findViewById(R.id.title)).getText().toString());
        // Clicking row 0 changes this activity's own title to the notice's title.
        list.performItemClick(first, 0, list.getAdapter().getItemId(0));
        assertEquals("模考报名开始", notices.getTitle().toString());

        // Named in full because a different SettingActivity, in the main module's view package, is
        // also part of the app.
        com.valrevio.kdtk.activity.setting.SettingActivity settings =
                Robolectric.buildActivity(com.valrevio.kdtk.activity.setting.SettingActivity.class).setup().get();
        click(settings, R.id.button_introduce);
        // The introduce button starts AppTextActivity, which is built from that intent.
        Intent text = shadowOf(settings).getNextStartedActivity();
        AppTextActivity appText = Robolectric.buildActivity(AppTextActivity.class, text).setup().get();
        assertEquals("团队介绍", ((TextView) appText.findViewById(R.id.title)).getText().toString());
        // The WebView has no id used here, so it is searched for in the tree. The wait ends once
        // the screen has called loadDataWithBaseURL with the fetched text.
        WebView web = findWeb(appText);
        until("the app text arrives", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("团队介绍"));

        // The title and HTML come in the intent, so this screen is shown without any server call.
        Intent html = new Intent(RuntimeEnvironment.getApplication(), HtmlViewActivity.class)
                .putExtra("title", "说明").putExtra("content", "<p>内容</p>");
        HtmlViewActivity htmlView = Robolectric.buildActivity(HtmlViewActivity.class, html).setup().get();
        assertEquals("说明", ((TextView) htmlView.findViewById(R.id.title)).getText().toString());
    }

    /**
     * The v1 ranking (/chartsservice/rankinglist.do) lists the week's scores highest first, equal
     * scores sharing a rank; the v1 home search (/examitemservice/searchbytype.do) lists the
     * questions that hold the keyword, and the knowledge tab searches the same text again.
     */
    @Test
    public void theRankingAndTheHomeSearchShowTheServersAnswers() {
        RankingActivity ranking = Robolectric.buildActivity(RankingActivity.class).setup().get();
        // Waits for a list that already holds all four lines, because the list may exist before
        // its data arrives.
        until("the week's ranking", () -> findList(ranking.getWindow().getDecorView()) != null
                && findList(ranking.getWindow().getDecorView()).getAdapter().getCount() == 4);
        ListView lines = findList(ranking.getWindow().getDecorView());
        // Ranks run 1, 2, 2, 4: item 2 still shows rank 2, so it ties with item 1, and item 3
        // skips to rank 4.
        assertEquals("1. 刷题达人    410", lines.getAdapter().getItem(0).toString());
        assertEquals("2. 一战上岸    320", lines.getAdapter().getItem(2).toString());
        assertEquals("4. 晨读打卡    150", lines.getAdapter().getItem(3).toString());

        SearchInHomeActivity search = Robolectric.buildActivity(SearchInHomeActivity.class).setup().get();
        // The action label changes once the search field has text, so the same view serves to
        // cancel and to search.
        assertEquals("取消", ((TextView) search.findViewById(R.id.tvDo)).getText().toString());
        type(search, R.id.etSearch, "极限");
        assertEquals("搜索", ((TextView) search.findViewById(R.id.tvDo)).getText().toString());
        click(search, R.id.tvDo);
        ViewPager pager = (ViewPager) search.findViewById(R.id.pager);
        // Page 0 holds the question results; pager.getChildAt(0) is expected to contain a list
        // with two hits.
        until("the questions found", () -> findList(pager.getChildAt(0)).getAdapter() != null
                && findList(pager.getChildAt(0)).getAdapter().getCount() == 2);
        // Page 1 is the knowledge tab, which runs its own search for the same keyword.
        pager.setCurrentItem(1);
        until("the knowledge points found", () -> findText(pager, "两个重要极限"));
    }

    /**
     * The v1 discussion page lists the questions asked in it (/circleservice/questions.do); a
     * signed-in user asks one in the editor, it is published (/circleservice/push.do) and listed.
     */
    @Test
    public void aSignedInUserAsksAQuestionInADiscussion() {
        signIn();
        // Opens discussion 1 through the disscussId extra.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DisscussActivity.class).putExtra("disscussId", 1L);
        DisscussActivity discuss = Robolectric.buildActivity(DisscussActivity.class, open).setup().get();
        until("the questions arrive", () -> findList(discuss.getWindow().getDecorView()).getAdapter() != null
                && findList(discuss.getWindow().getDecorView()).getAdapter().getCount() == 2);

        click(discuss, R.id.btn_circle_write);
        // The write button starts the editor for a result, so its intent comes from the for-result
        // queue.
        Intent edit = shadowOf(discuss).getNextStartedActivityForResult().intent;
        CircleActivityEditorMain editor = Robolectric.buildActivity(CircleActivityEditorMain.class, edit).setup().get();
        type(editor, R.id.et_circle_content, "极限存在的条件是什么?");
        click(editor, R.id.btn_circle_push);
        assertTrue(editor.isFinishing());
        // Robolectric does not route results between activities built separately, so the editor's
        // result intent is handed back by hand.
        shadowOf(discuss).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        until("the question is published", () -> "发表成功".equals(ShadowToast.getTextOfLatestToast()));
        // The new row joins the user's nickname and the question text.
        until("it is listed", () -> findText(discuss.getWindow().getDecorView(), "小林：极限存在的条件是什么?"));
    }

    /**
     * The v1 QR result page asks the class/QR code service for the scanned code (/crcodeservice/q.do)
     * and lists its resources by kind; its menu knows the user already follows the class
     * (/crcodeservice/isjoinclass.do), and unfollowing it (/crcodeservice/removejoinclass.do) turns
     * the item back to "关注课堂". A code the service does not know shows the scanned text.
     */
    @Test
    public void theQrResultPageShowsAClassAndItsMenu() {
        signIn();
        // The qrcode extra holds the scanned text that the page looks up.
        Intent scan = new Intent(RuntimeEnvironment.getApplication(), QRResultActivity.class).putExtra("qrcode", "KDTK-CLASS-002");
        QRResultActivity result = Robolectric.buildActivity(QRResultActivity.class, scan).setup().get();
        // Waits both for a resource row and for the more button, so that the follow state has
        // arrived before the menu is opened.
        until("the class's menu knows it is followed", () -> findText(result.getWindow().getDecorView(), "阅读理解专题")
                && result.findViewById(R.id.btn_more).getVisibility() == View.VISIBLE);
        assertEquals("考研英语冲刺班", ((TextView) result.findViewById(R.id.title)).getText().toString());

        click(result, R.id.btn_more);
        // The menu is a popup window, taken from the application shadow's latest popup.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        until("the follow state", () -> findText(menu, "取消关注"));
        assertTrue(findText(menu, "申请资源") && findText(menu, "课堂介绍"));
        // The item is found by its text. The same popup view is checked again afterwards, so the
        // menu must update in place.
        findTextView(menu, "取消关注").performClick();
        until("the class is unfollowed", () -> "已取消关注".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(findText(menu, "关注课堂"));

        // A plain URL rather than a class code. The page shows it in tvBody, and the wait is on
        // that view appearing.
        Intent unknown = new Intent(RuntimeEnvironment.getApplication(), QRResultActivity.class).putExtra("qrcode", "http://example.org/x");
        QRResultActivity failure = Robolectric.buildActivity(QRResultActivity.class, unknown).setup().get();
        until("the scanned text", () -> failure.findViewById(R.id.tvBody) != null);
        assertEquals("http://example.org/x", ((TextView) failure.findViewById(R.id.tvBody)).getText().toString());
    }

    /**
     * Like findText, but returns the first TextView whose whole text equals the given string, or
     * null, so the caller can click it.
     */
    private static TextView findTextView(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = findTextView(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** A signed-in user binds an unused study card (/bookauthservice/querybyauthcode.do, then activecard.do); it is then among their cards. */
    @Test
    public void aSignedInUserBindsAStudyCard() {
        signIn();

        AddStudyCardActivity add = Robolectric.buildActivity(AddStudyCardActivity.class).setup().get();
        // The card code is typed and submitted. The confirm dialog comes only after the server's
        // answer, hence the wait on a dialog that has dialog_ok.
        type(add, R.id.et_input, "KY2026A001");
        click(add, R.id.submit_button);
        until("the card's confirm dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        until("the card is bound", add::isFinishing);
        // The add screen finishes with RESULT_OK once the card is bound.
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        StudyCardActivity cards = Robolectric.buildActivity(StudyCardActivity.class).setup().get();
        ListView list = (ListView) cards.findViewById(R.id.list_view);
        // Exactly one card is listed for this user after the binding.
        until("my cards arrive", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        // the v1 course chooser lists the user's courses (/courseservice/pcids.do)
        CourseChoiceActivity courses = Robolectric.buildActivity(CourseChoiceActivity.class).setup().get();
        until("my courses arrive", () -> findText(courses.getWindow().getDecorView(), "政治"));
    }

    /**
     * True if any TextView in the tree has exactly this text; a partial match does not count.
     */
    private static boolean findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (findText(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * The v1 forgotten-password screen: an SMS code to the mobile (/systemsevice/smssend.do), then the
     * new password with that code (/userservice/resetpwd.do); the new password signs in, a wrong code
     * is refused.
     */
    @Test
    public void theForgottenPasswordScreenSetsANewPassword() {
        ForgotPwdActivity forgot = Robolectric.buildActivity(ForgotPwdActivity.class).setup().get();
        // This screen's fields are reached by ids set in code. The test uses 1 for the mobile, 2
        // for the code, 3 for the new password and 4 for the send button.
        type(forgot, 1, "13800000001");
        tap(forgot, 4);
        // Toasts are not reset before this wait, so any earlier toast with the same text would end
        // it at once.
        until("the code is sent", () -> "发送成功,请查看".equals(ShadowToast.getTextOfLatestToast()));
        // the server's answer to the code request is not kept on the device
        assertNull(BeanManager.<SharedPreferenceUtil>getBean(SharedPreferenceUtil.class).getVal("yzm"));
        type(forgot, 2, "111111");
        type(forgot, 3, "newpass1");
        click(forgot, R.id.submit_button);
        until("the wrong code is refused", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        // The second send produces the same toast text, so the old toast is cleared to make the
        // wait depend on the new one.
        ShadowToast.reset();
        tap(forgot, 4);
        until("the code is sent again", () -> "发送成功,请查看".equals(ShadowToast.getTextOfLatestToast()));
        // codeSentTo reads the code the server issued with the second request.
        type(forgot, 2, ApiServerRule.codeSentTo("13800000001"));
        click(forgot, R.id.submit_button);
        until("the password is reset", forgot::isFinishing);

        // Holds either the LoginDTO or the failure message, so the wait ends on either outcome and
        // the instanceof check below tells them apart.
        AtomicReference<Object> login = new AtomicReference<>();
        BeanManager.<UserService>getBean(UserService.class).login(null, "13800000001", "newpass1",
                new BaseNetCallBack<LoginDTO>(new INetDataHandler<LoginDTO>() {
                    @Override
                    public void bizSuccess(LoginDTO t) {
                        login.set(t);
                    }

                    @Override
                    public boolean bizFail(RPCResult<LoginDTO> result, NetResponse<LoginDTO> response) {
                        login.set(result.getMsg());
                        return false;
                    }
                }, LoginDTO.class));
        until("the sign-in with the new password", () -> login.get() != null);
        assertTrue("signed in: " + login.get(), login.get() instanceof LoginDTO);
    }

    /**
     * A past paper (/exampaperservice/truelist.do) is answered question by question
     * (/examitemservice/querybyid.do) and handed in from its report (/exampaperservice/submitexam2.do):
     * the server scores it (two of three right, 4 of 6 points) and the wrong one opens in the analysis.
     */
    @Test
    public void aPastPaperIsAnsweredHandedInAndScored() {
        // Paper row 0, after signing in.
        ExerciseActivity paper = openPastPaper(0);
        LinearLayout options = (LinearLayout) paper.findViewById(R.id.option_layout);
        // Each array lists the option indexes to click for one question: B, then A, then A with B
        // on a question whose answer is ABC. Two of three right gives 4 of 6 points.
        for (int[] question : new int[][]{{1}, {0}, {0, 1}}) {   // B right, A right, AB of ABC wrong
            // A question is ready once its four options are laid out.
            until("the question arrives", () -> options.getChildCount() == 4);
            for (int option : question) options.getChildAt(option).performClick();
            // Only the first two questions move on with next. After the last one, R.id.option
            // opens the report instead.
            if (question.length == 1) {
                paper.findViewById(R.id.next).performClick();
                // Runs the queued main-thread work so the next question's load can start.
                shadowOf(android.os.Looper.getMainLooper()).idle();
            }
        }
        click(paper, R.id.option);
        ExamResultReportActivity report = Robolectric.buildActivity(ExamResultReportActivity.class,
                shadowOf(paper).getNextStartedActivity()).setup().get();
        TextView score = (TextView) report.findViewById(R.id.report_score);
        // The score comes from the server after hand-in, hence the wait.
        until("the server's score", () -> "得分 4 / 6".equals(score.getText().toString()));
        assertEquals("答对 2 / 3 题", ((TextView) report.findViewById(R.id.report_correct)).getText().toString());

        click(report, R.id.error_resolution);
        // The error-analysis button opens ExerciseActivity again, built from the intent the report
        // started.
        ExerciseActivity analysis = Robolectric.buildActivity(ExerciseActivity.class,
                shadowOf(report).getNextStartedActivity()).setup().get();
        TextView answer = (TextView) analysis.findViewById(R.id.right_answer);
        until("the analysis", () -> answer.getText().length() > 0);
        // The analysis shows the right answer ABC next to the given AB.
        assertEquals("正确答案: ABC    你的答案: AB", answer.getText().toString());
    }

    /** A written answer takes a photo from the camera, which hands back only a small picture. */
    @Test
    public void aCameraPhotoJoinsAWrittenAnswer() {
        // Paper row 1; its first question is a choice and the second takes a written answer.
        ExerciseActivity paper = openPastPaper(1);
        LinearLayout options = (LinearLayout) paper.findViewById(R.id.option_layout);
        until("the first question", () -> options.getChildCount() == 4);
        options.getChildAt(0).performClick();
        paper.findViewById(R.id.next).performClick();
        // The camera button exists only on the written question, so its presence marks that
        // question.
        until("the written question", () -> paper.findViewById(R.id.iv_image_camera) != null);

        // Registers a made-up camera activity so that ACTION_IMAGE_CAPTURE resolves under
        // Robolectric's package manager.
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ResolveInfo cameraApp = new ResolveInfo();
        cameraApp.activityInfo = new ActivityInfo();
        cameraApp.activityInfo.packageName = "camera";
        cameraApp.activityInfo.name = "camera.Capture";
        shadowOf(paper.getPackageManager()).addResolveInfoForIntent(camera, cameraApp);
        paper.findViewById(R.id.iv_image_camera).performClick();
        // The screen starts the camera for a result.
        Intent asked = shadowOf(paper).getNextStartedActivityForResult().intent;
        // Returns an 8 by 8 bitmap in the data extra, the small picture that a capture without an
        // output Uri hands back.
        shadowOf(paper).receiveResult(asked, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        // The photo is added to zonghe_holder as a view tagged with ExamImageView.getImageTag(0),
        // the tag for the first image.
        assertNotNull(paper.findViewById(R.id.zonghe_holder).findViewWithTag(ExamImageView.getImageTag(0)));
    }

    /** Outside edit mode a row of the offline list plays its video. */
    @Test
    public void anOfflineVideoPlaysFromTheList() {
        // The entry is stored straight through the DAO bean, so the list has one row without any
        // download.
        OfflineVideoEntity video = new OfflineVideoEntity();
        video.setUrl("http://127.0.0.1:8090/ccvideo/v1.mp4");
        video.setGroupName("数学一 基础班");
        BeanManager.<OfflineVideoDAO>getBean(OfflineVideoDAOImpl.class).store(video);
        OfflineVideoActivity offline = Robolectric.buildActivity(OfflineVideoActivity.class).setup().get();
        // Lets the list load from the DAO before the row is clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((ListView) offline.findViewById(R.id.list_view)).performItemClick(null, 0, 0);
        // The row click above passes no view. The started intent carries the stored URL as the
        // first entry of urlList.
        Intent play = shadowOf(offline).getNextStartedActivity();
        assertEquals(VideoViewPlayingActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(video.getUrl(), play.getStringArrayListExtra("urlList").get(0));
    }

    /** Signs in and opens the past paper at this row of the list (there are two). */
    private static ExerciseActivity openPastPaper(int row) {
        // The papers list needs a signed-in user.
        signIn();
        ZhentiExamListActivity papers = Robolectric.buildActivity(ZhentiExamListActivity.class).setup().get();
        ListView list = (ListView) papers.findViewById(R.id.list_view);
        until("the papers arrive", () -> list.getAdapter().getCount() == 2);
        // row selects the paper. The click passes no view, and ExerciseActivity is built from the
        // intent it started.
        list.performItemClick(null, row, 0);
        return Robolectric.buildActivity(ExerciseActivity.class,
                shadowOf(papers).getNextStartedActivity()).setup().get();
    }

    /**
     * Only the success callback sets the reference. A refused sign-in leaves it null, so the wait
     * does not end on a failure.
     */
    private static void signIn() {
        AtomicReference<LoginDTO> login = new AtomicReference<>();
        BeanManager.<UserService>getBean(UserService.class).login(null, "13800000001", "kaoyan2026",
                new BaseNetCallBack<LoginDTO>(new INetDataHandler<LoginDTO>() {
                    @Override
                    public void bizSuccess(LoginDTO t) {
                        // EncourageManager receives the login answer before the wait ends, so
                        // later screens run with this user set.
                        EncourageManager.getInstance().initUser(t);
                        login.set(t);
                    }

                    @Override
                    public boolean bizFail(RPCResult<LoginDTO> result, NetResponse<LoginDTO> response) {
                        return false;
                    }
                }, LoginDTO.class));
        until("the sign-in", () -> login.get() != null);
    }

    /**
     * Buying content with study coins (BuyGoodsActivity: /userorderservice/goods.do, then buycr.do):
     * the button shows the balance, the purchase never completes (billing stays unpaid), the page
     * stays open, and the order is among the user's orders as unpaid (SimpleActivity type 8).
     */
    @Test
    public void buyingContentWithStudyCoinsStaysUnpaid() {
        signIn();

        // Opens content of type 1 with id 1.
        Intent buy = new Intent(RuntimeEnvironment.getApplication(), BuyGoodsActivity.class)
                .putExtra("type", 1).putExtra("id", 1L);
        BuyGoodsActivity page = Robolectric.buildActivity(BuyGoodsActivity.class, buy).setup().get();
        TextView button = (TextView) page.findViewById(R.id.tv_buy);
        // The buy button becomes visible once the content has arrived.
        until("the content arrives", () -> button.getVisibility() == View.VISIBLE);
        // The button shows the account's coin balance, 5000.
        assertEquals("立即购买（余额5000学习币）", button.getText().toString());
        button.performClick();
        // The purchase goes through a confirm dialog whose dialog_ok button sends it.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        // Waits for any toast; the purchase's answer is the one expected.
        until("the purchase is answered", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("抱歉，购买【考研政治冲刺串讲课堂】失败~", ShadowToast.getTextOfLatestToast());
        // The page stays open after the failed purchase.
        assertTrue(!page.isFinishing());

        // SimpleActivity with type 8 lists the user's orders.
        SimpleActivity orders = Robolectric.buildActivity(SimpleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SimpleActivity.class).putExtra("type", 8)).setup().get();
        // The order row shows the item, a quantity of 1, the price and its unpaid state.
        until("my orders arrive", () -> findText(orders.getWindow().getDecorView(), "考研政治冲刺串讲课堂 x1  ¥12.00  待付款"));
    }

    /** Taps a view that has an id set in code (ScreenFlow.click names resource ids). */
    private static void tap(Activity a, int id) {
        // Unlike ScreenFlow.click, this looks the id up directly. It then idles the main looper so
        // that the work posted by the click runs before the caller goes on.
        a.findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static WebView findWeb(Activity a) {
        return findWeb(a.getWindow().getDecorView());
    }

    /**
     * Depth-first search for the first WebView; null if the tree has none.
     */
    private static WebView findWeb(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = findWeb(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    /**
     * The v1 settings page: a signed-in user leaves the account; the page signs in as a new visitor
     * (/userservice/login.do without credentials), the user becomes a visitor and the page closes.
     */
    @Test
    public void settingsExitToVisitorMode() {
        // The signed-in id is kept so the visitor's new id can be compared with it.
        signIn();
        Long userId = EncourageManager.getInstance().getUserId();

        com.valrevio.kdtk.activity.setting.SettingActivity settings =
                Robolectric.buildActivity(com.valrevio.kdtk.activity.setting.SettingActivity.class).setup().get();
        // The exit row is visible for this signed-in user.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.tv_exit).getVisibility());
        click(settings, R.id.tv_exit);
        // Exit asks for confirmation in an AlertDialog; the positive button goes ahead.
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The page finishes only after the visitor sign-in has been answered.
        until("the visitor sign-in", settings::isFinishing);
        assertEquals("退出到游客模式", ShadowToast.getTextOfLatestToast());
        // EncourageManager now reports the isAnyMouse state and holds a user id that is non-null
        // and differs from the signed-in one.
        assertTrue(EncourageManager.getInstance().isAnyMouse());
        assertTrue(EncourageManager.getInstance().getUserId() != null
                && !EncourageManager.getInstance().getUserId().equals(userId));
    }
}
