/*
 * Drives the exam-target and subject screens of signed-in seed users against ApiServerRule in two
 * ways. Real activities are built with Robolectric and clicked through, and presenters are
 * attached to proxy views that record each view call in a shared map. The await helper polls that
 * map until the wanted view method or an error method appears, then removes the entry so the same
 * method can be awaited again. List rows are read only after row() forces a measure and layout
 * pass, and search screens get their main looper advanced past a 600 ms pause before results load.
 * Saves are awaited before reads, so what the server returns reflects them.
 */
package com.valrevio.kdtk.examtarget;

import static com.valrevio.kdtk.main.body.ScreenFlow.answer;
import static com.valrevio.kdtk.main.body.ScreenFlow.click;
import static com.valrevio.kdtk.main.body.ScreenFlow.loginOrFail;
import static com.valrevio.kdtk.main.body.ScreenFlow.next;
import static com.valrevio.kdtk.main.body.ScreenFlow.settle;
import static com.valrevio.kdtk.main.body.ScreenFlow.type;
import static com.valrevio.kdtk.main.body.ScreenFlow.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.valrevio.kdtk.ApiServerRule;
import com.valrevio.kdtk.QuerySubjectActivity;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.activity.SearchSubjectActivity;
import com.valrevio.kdtk.been.Subjects;
import com.valrevio.kdtk.main.body.course.mainfragment.allcourse.MultipleItem;
import com.valrevio.kdtk.main.body.course.order.OrderConfirmActivity;
import com.valrevio.kdtk.main.body.professional.ProfessionalInformationContract;
import com.valrevio.kdtk.main.body.professional.ProfessionalInformationDetialActivity;
import com.valrevio.kdtk.main.body.professional.ProfessionalInformationDetialContract;
import com.valrevio.kdtk.main.body.professional.ProfessionalInformationDetialPresenter;
import com.valrevio.kdtk.main.body.professional.ProfessionalInformationPresenter;
import com.valrevio.kdtk.main.model.ApplicationDetial;
import com.valrevio.kdtk.main.model.ApplyAllProvince;
import com.valrevio.kdtk.main.model.ApplyCollege;
import com.valrevio.kdtk.main.model.ApplyCollegeMajor;
import com.valrevio.kdtk.main.model.Order;
import com.valrevio.kdtk.main.model.OrderDetail;
import com.valrevio.kdtk.main.model.ProfessionalInformation;
import com.valrevio.kdtk.main.model.ProfessionalInformationDetial;
import com.valrevio.kdtk.main.model.ProfessionalTopContent;
import com.valrevio.kdtk.main.model.Subject;
import com.valrevio.kdtk.main.module.contract.MajorIndexContract;
import com.valrevio.kdtk.main.module.contract.SetTargetCollegeContract;
import com.valrevio.kdtk.main.module.contract.SetTargetCollegeFragmentContract;
import com.valrevio.kdtk.main.module.contract.SetTargetContract;
import com.valrevio.kdtk.main.module.contract.SubjectsManagerContract;
import com.valrevio.kdtk.main.module.presenter.MajorIndexPresenter;
import com.valrevio.kdtk.main.module.presenter.SetTargetCollegeFragmentPresenter;
import com.valrevio.kdtk.main.module.presenter.SetTargetCollegePresenter;
import com.valrevio.kdtk.main.module.presenter.SetTargetPresenter;
import com.valrevio.kdtk.main.module.presenter.SubjectsManagerPresenter;
import com.valrevio.kdtk.main.module.view.activity.SetCollegeSearchActivity;
import com.valrevio.kdtk.main.module.view.activity.SetSubjectActivity;
import com.valrevio.kdtk.main.network.OrderApi;
import com.valrevio.kdtk.main.network.QuestionsApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 * My subjects, my exam target and major materials against the API server stand-in:
 * the search and subject-choice screens, and the presenters of the screens that still wait for the
 * rest of the v3 screens (SubjectsManagerActivity, SetTargetActivity, SetTargetCollegeActivity...).
 */
@RunWith(RobolectricTestRunner.class)
public class TargetJobsTest {

    @Rule
    public final ApiServerRule server = new ApiServerRule();

    /** view method name → its arguments, as the presenter delivered them */
    private final Map<String, Object[]> calls = new ConcurrentHashMap<>();

    /**
     * Builds a java.lang.reflect.Proxy implementing the contract's View interface, so presenters
     * can be attached without a screen. Every non-Object call returns null, which suits void
     * methods only: a contract method returning a primitive would throw NullPointerException on
     * unboxing.
     */
    @SuppressWarnings("unchecked")
    private <V extends BaseContract.View> V view(Class<V> type) {
        return (V) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, m, args) -> {
            // equals, hashCode and toString go to the test instance, so the proxy can be compared
            // and printed without being recorded as a view call.
            if (m.getDeclaringClass() == Object.class) return m.invoke(this, args);
            // A second call of the same method replaces the first one's arguments; no-argument
            // calls store an empty array because ConcurrentHashMap rejects null values.
            calls.put(m.getName(), args == null ? new Object[0] : args);
            return null;
        });
    }

    /**
     * Polls until the presenter calls viewMethod or reports an error through showErrorMessage or
     * showToast, then fails with the whole map if the error came first. Removing the entry means a
     * later await of the same name waits for a fresh call, as the second updateZipSelectList does
     * after saving. Error entries are never removed, so once one is recorded every later await in
     * the test fails at once.
     */
    private Object[] await(String viewMethod) {
        until(viewMethod + " (so far " + calls.keySet() + ")", () -> calls.containsKey(viewMethod)
                || calls.containsKey("showErrorMessage") || calls.containsKey("showToast"));
        assertTrue("error: " + calls, calls.containsKey(viewMethod));
        return calls.remove(viewMethod);
    }

    /**
     * Keeps list order and casts each match to Subject, so every row of that type must be a
     * Subject or a ClassCastException follows.
     */
    private static List<Subject> ofType(List<MultipleItem> items, int itemType) {
        List<Subject> out = new ArrayList<>();
        for (MultipleItem item : items) {
            if (item.getItemType() == itemType) out.add((Subject) item);
        }
        return out;
    }

    /** The list's row at this position, after a layout pass (as the screen would draw it). */
    private static View row(RecyclerView list, int position) {
        // Under Robolectric a RecyclerView has no child views until it is measured and laid out;
        // 1080 by 4000 pixels, both exact, gives room for every row these tests ask for.
        // getChildAt counts laid-out children from the top, so it matches the adapter position
        // only while the list is unscrolled.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.getChildAt(position);
    }

    /** On the search page: opens the result page from the search box, types a keyword, waits out the search pause. */
    private static void search(Activity a, String keyword) {
        // Clicking the search box is what opens the result page; idle runs what the click posted.
        a.findViewById(R.id.topbar_et_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The keyword is typed only after tv_no_tk is found, that is once the result page is among
        // the activity's views.
        until("the result page", () -> a.findViewById(R.id.tv_no_tk) != null);
        ((EditText) a.findViewById(R.id.topbar_et_search)).setText(keyword);
        // Moves the main looper's clock 600 ms forward so the delayed search runs, before settle
        // is called.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        settle();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void searchAddsASubjectAndSavingMakesItMine() {
        // Signs in as the seed user whose own subjects are asserted below.
        loginOrFail(RuntimeEnvironment.getApplication(), "13800000001", "kaoyan2026");
        SubjectsManagerPresenter manager = new SubjectsManagerPresenter();
        // The manager presenter reports to the recording proxy instead of an activity.
        manager.attachView(view(SubjectsManagerContract.View.class));

        // unified subjects: my three (type 13) above the hot ones (type 14)
        manager.requestZipData(0, 0);
        // The first argument of updateZipSelectList is the whole row list, with my subjects as
        // type 13 and hot ones as type 14.
        List<MultipleItem> rows = (List<MultipleItem>) await("updateZipSelectList")[0];
        List<Subject> mine = ofType(rows, 13);
        assertEquals(3, mine.size());
        assertFalse(ofType(rows, 14).isEmpty());

        // the search page gets my subjects; "数学" finds 数学一 (mine, disabled), 数学二 and 数学三
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SearchSubjectActivity.class)
                .putExtra("Type", 0)
                .putParcelableArrayListExtra(SearchSubjectActivity.SELECTED_ARRAY, new ArrayList<>(mine));
        // setup() takes the activity through create, start, resume and visible, so the search box
        // can be clicked at once.
        ActivityController<SearchSubjectActivity> c = Robolectric.buildActivity(SearchSubjectActivity.class, start).setup();
        SearchSubjectActivity a = c.get();
        search(a, "数学");
        RecyclerView list = a.findViewById(R.id.recycle);
        // The adapter fills after the search answers, so its count is polled rather than read
        // once.
        until("three results", () -> list.getAdapter().getItemCount() == 3);
        // Row 0 is 数学一, one of the subjects passed in as mine, which is why it must be drawn
        // disabled.
        View first = row(list, 0);
        assertEquals("数学一", ((TextView) first.findViewById(R.id.tv_subject)).getText().toString());
        assertFalse(first.isEnabled());
        View second = row(list, 1);
        assertEquals("数学二", ((TextView) second.findViewById(R.id.tv_subject)).getText().toString());
        // Clicking an enabled result adds it to the page's selection.
        second.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // back hands the added subject to the manager, which saves the ids
        a.onBackPressed();
        // The test expects the back press to have set a result intent holding only the newly added
        // subjects.
        Intent result = shadowOf(a).getResultIntent();
        assertNotNull(result);
        ArrayList<Subject> added = result.getParcelableArrayListExtra(SearchSubjectActivity.SUBJECT_RESULT);
        // Only 数学二 is in the result, not the subjects passed in.
        assertEquals(1, added.size());
        assertEquals("数学二", added.get(0).getName());
        // The new id goes first, then the three of mine, comma-joined as new,a,b,c; the reload
        // below expects this order to put 数学二 at the top.
        StringBuilder ids = new StringBuilder(added.get(0).getId());
        for (Subject s : mine) ids.append(',').append(s.getId());
        manager.saveCustome(ids.toString());
        // notifyData is the manager view's signal that the save was accepted.
        await("notifyData");

        // the manager reloads with the same presenter (as on IndexEvent "2")
        manager.requestZipData(0, 0);
        // This second await waits for a new call only because the first one removed its entry.
        rows = (List<MultipleItem>) await("updateZipSelectList")[0];
        // Three of mine plus the one added gives four, with 数学二 first as saved.
        assertEquals(4, ofType(rows, 13).size());
        assertEquals("数学二", ofType(rows, 13).get(0).getName());
    }

    @Test
    public void searchWithNoMatchShowsTheEmptyState() {
        loginOrFail(RuntimeEnvironment.getApplication(), "13800000001", "kaoyan2026");
        // Type 1 with an empty selection, unlike the Type 0 search above.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SearchSubjectActivity.class)
                .putExtra("Type", 1)
                .putParcelableArrayListExtra(SearchSubjectActivity.SELECTED_ARRAY, new ArrayList<Subject>());
        SearchSubjectActivity a = Robolectric.buildActivity(SearchSubjectActivity.class, start).setup().get();
        // A keyword that matches no subject.
        search(a, "没有这门课");
        until("the empty notice", () -> a.findViewById(R.id.ll_none_content).getVisibility() == View.VISIBLE);
        // With the empty notice shown, the result list is hidden, not just empty.
        assertEquals(View.GONE, a.findViewById(R.id.recycle).getVisibility());
    }

    /** What the server answers SetTargetActivity's /application/detail.htm (through the app's QuestionsApi). */
    private static ApplicationDetial myTarget() {
        // subscribe's success and error callbacks both set the reference, so the wait ends on
        // either; the instanceof check then fails with the error's text if the request failed.
        AtomicReference<Object> r = new AtomicReference<>();
        QuestionsApi.applicationDetial().subscribe(r::set, r::set);
        until("/application/detail.htm", () -> r.get() != null);
        assertTrue(String.valueOf(r.get()), r.get() instanceof ApplicationDetial);
        return (ApplicationDetial) r.get();
    }

    @Test
    public void queryByCollegeListsTheCollegesSubjectsToAdd() {
        loginOrFail(RuntimeEnvironment.getApplication(), "13800000001", "kaoyan2026");
        Bundle college = new Bundle();
        // QuerySubjectActivity gets the college by name and code inside the Bundle extra.
        college.putString("CollegeName", "青川大学");
        college.putString("CollegeCode", "10001");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), QuerySubjectActivity.class)
                .putExtra("Bundle", college)
                .putParcelableArrayListExtra(QuerySubjectActivity.SELECTED_ARRAY, new ArrayList<Subject>());
        QuerySubjectActivity a = Robolectric.buildActivity(QuerySubjectActivity.class, start).setup().get();
        // The adapter may be attached late, so the wait checks it for null before counting.
        RecyclerView list = a.findViewById(R.id.recycle);
        // all majors: both of 青川大学's own subjects
        until("the college's subjects", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // Row 1 is the second of the college's two subjects; clicking it selects it for the
        // result.
        row(list, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        a.onBackPressed();
        // searchSubject is the result key this screen uses, written as a literal here.
        ArrayList<Subject> added = shadowOf(a).getResultIntent().getParcelableArrayListExtra("searchSubject");
        assertEquals(1, added.size());
        // The code tells which of the two rows was picked.
        assertEquals("852", added.get(0).getCode());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theTargetAndSubjectsISaveAreWhatTheServerThenReturns() {
        // A second seed user, one whose detail starts with no exam target.
        loginOrFail(RuntimeEnvironment.getApplication(), "13800000002", "abc12345");
        // An empty college code on the detail means no target has been saved yet.
        assertEquals("", myTarget().getApplyCollegeCode());

        // 青川大学's majors by academy; 计算机科学与技术 examines 3 unified subjects and 851
        MajorIndexPresenter majors = new MajorIndexPresenter();
        majors.attachView(view(MajorIndexContract.View.class));
        // Majors of college 10001; the first argument of updateCollegeApplyMajor is a list of
        // academies, each with its majors.
        majors.requestApplyMajor("10001", 1);
        List<ApplyCollegeMajor> academies = (List<ApplyCollegeMajor>) await("updateCollegeApplyMajor")[0];
        assertEquals(2, academies.size());
        assertEquals("计算机科学与技术", academies.get(0).getMajors().get(0).getName());

        // College 10001, academy 001, major 081200 and direction 01, the same choice that is saved
        // below.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SetSubjectActivity.class)
                .putExtra("applyCollegeCode", "10001")
                .putExtra("applyAcademyName", "001")
                .putExtra("applyMajorCode", "081200")
                .putExtra("direction", "01");
        SetSubjectActivity a = Robolectric.buildActivity(SetSubjectActivity.class, start).setup().get();
        RecyclerView list = a.findViewById(R.id.subject_rcy);
        // 3 unified subjects, the college subject and its two books
        until("the major's subjects", () -> list.getAdapter().getItemCount() == 6);
        row(list, 0).performClick();   // 思想政治理论
        row(list, 3).performClick();   // 851 with both its books
        // Runs what the two clicks posted before finish reads the selection.
        shadowOf(Looper.getMainLooper()).idle();
        // finish returns the picked subjects, each with its chosen books, as a serializable list.
        click(a, R.id.finish);
        List<Subjects> chosen = (List<Subjects>) shadowOf(a).getResultIntent().getSerializableExtra("subjectCodes");
        // Entry 1 is the 851 pick, so the list keeps the order the rows were clicked in.
        assertEquals(2, chosen.size());
        assertEquals(2, chosen.get(1).getCounselBooks().size());

        // saved as SetTargetActivity does it (subjects as UPPER_CAMEL_CASE JSON)
        String codes = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create().toJson(chosen);
        // Saves through SetTargetActivity's presenter, with the UPPER_CAMEL_CASE JSON passed as
        // the subject-codes argument.
        SetTargetPresenter target = new SetTargetPresenter();
        target.attachView(view(SetTargetContract.View.class));
        // Apply times 2 is passed here and read back below; the college, academy, major and
        // direction codes match the intent above.
        target.saveSetInfo("2027", 2, "10001", "青川大学", "001", "计算机学院", "081200", "计算机科学与技术", "01", "全日制", codes, "新同学", "");
        // Only after saveSuccess is the detail read back, so it reflects this save.
        await("saveSuccess");
        // The same /application/detail.htm request as the first check, now expected to return the
        // saved choice.
        ApplicationDetial saved = myTarget();
        assertEquals("10001", saved.getApplyCollegeCode());
        assertEquals("081200", saved.getApplyMajorCode());
        assertEquals(2, saved.getApplyTimes());
        // read back as the whole choice, so saving it again keeps the unified subject
        assertEquals(chosen, saved.getCollegeSubjectWithCounselBooks());
        // The books survive the round trip through the JSON and the server.
        assertEquals(2, saved.getCollegeSubjectWithCounselBooks().get(1).getCounselBooks().size());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void majorMaterialsOfACollegesMajorAndTheirDetail() {
        loginOrFail(RuntimeEnvironment.getApplication(), "13800000001", "kaoyan2026");
        SetTargetCollegePresenter colleges = new SetTargetCollegePresenter();
        colleges.attachView(view(SetTargetCollegeContract.View.class));
        // The first argument of updateApplyAllProvince is the province list; its first code is
        // used below to list colleges.
        colleges.requestApllyAllProvince();
        List<ApplyAllProvince> provinces = (List<ApplyAllProvince>) await("updateApplyAllProvince")[0];
        assertEquals("31", provinces.get(0).getCode());
        colleges.requestTopContent(0);
        ProfessionalTopContent top = (ProfessionalTopContent) await("updateTopContent")[0];
        // The URL is the failure message, so a wrong link shows itself.
        assertTrue(top.getActionUrl(), top.getActionUrl().endsWith("/page/link"));

        // searching a college by name (the page's search box) hands back its name and code
        SetCollegeSearchActivity search = Robolectric.buildActivity(SetCollegeSearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.topbar_et_search)).setText("青川");
        // Moves the main looper 600 ms forward past the search pause, as search() does for the
        // subject search.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        RecyclerView hits = search.findViewById(R.id.recycle);
        until("the colleges found", () -> hits.getAdapter().getItemCount() == 1);
        // Clicking the hit sets the result intent; only its college code is checked.
        row(hits, 0).performClick();
        assertEquals("10001", shadowOf(search).getResultIntent().getStringExtra("collegeCode"));

        SetTargetCollegeFragmentPresenter inProvince = new SetTargetCollegeFragmentPresenter();
        inProvince.attachView(view(SetTargetCollegeFragmentContract.View.class));
        // Colleges of the first province returned above.
        inProvince.requestApllyColleges(provinces.get(0).getCode());
        List<ApplyCollege> found = (List<ApplyCollege>) await("updateApplyColleges")[0];
        assertEquals(1, found.size());
        assertEquals("青川大学", found.get(0).getName());

        ProfessionalInformationPresenter materials = new ProfessionalInformationPresenter();
        materials.attachView(view(ProfessionalInformationContract.View.class));
        // The view gets the page back with the materials list as its second argument.
        materials.requestProfessionalInfo(true, "081200", found.get(0).getCode());
        Object[] page = await("updateProfessionInfo");
        assertEquals(2, ((List<ProfessionalInformation>) page[1]).size());
        // clickProfession(0) makes the presenter hand the first material to goProfession; that
        // material's id is what the detail is asked for.
        materials.clickProfession(0);
        ProfessionalInformation picked = (ProfessionalInformation) await("goProfession")[0];

        ProfessionalInformationDetialPresenter detail = new ProfessionalInformationDetialPresenter();
        detail.attachView(view(ProfessionalInformationDetialContract.View.class));
        detail.requestProfessionInfoDetial(picked.getId());
        ProfessionalInformationDetial d = (ProfessionalInformationDetial) await("updateProfesstion")[0];
        assertEquals(picked.getName(), d.getName());
        // The original price comes back as the text 98.0, and the fixed price must be above zero.
        assertEquals("98.0", d.getOriginPriceYuan());
        assertTrue(d.getFixedPrice() > 0);

        // bought from its screen: the order screen shows its price, and the order is placed at it (unpaid)
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ProfessionalInformationDetialActivity.class)
                .putExtra("id", d.getId()).putExtra("title", d.getName());
        // The detail screen is opened with the material's id and name, as a tap on it would.
        ProfessionalInformationDetialActivity screen = Robolectric.buildActivity(ProfessionalInformationDetialActivity.class, open).setup().get();
        // The price text is polled because it is set only after the detail request answers.
        until("the material", () -> "¥98.0".equals(((TextView) screen.findViewById(R.id.tv_price)).getText().toString()));
        // Buying starts the order screen; next(screen) is the intent it started.
        click(screen, R.id.tv_buy);
        OrderConfirmActivity order = Robolectric.buildActivity(OrderConfirmActivity.class, next(screen)).setup().get();
        settle();
        assertEquals("¥98.0", ((TextView) order.findViewById(R.id.ac_order_confirm_price_tv_original)).getText().toString());
        // An email is typed before paying.
        type(order, R.id.et_email, "lin@example.com");
        click(order, R.id.ac_order_confirm_fl_pay);
        // The order's placement is confirmed by polling the order list through OrderApi until it
        // holds one.
        until("the order", () -> !((List<Order>) answer(OrderApi.getOrderList())).isEmpty());
        // The first order's id, narrowed to int for getOrderDetail.
        OrderDetail placed = (OrderDetail) answer(OrderApi.getOrderDetail((int) ((List<Order>) answer(OrderApi.getOrderList())).get(0).getId()));
        assertEquals(d.getName(), placed.getGoodName());
        // 9800 is a hundred times the 98.0 shown; pay status 0 is asserted for the order just
        // placed.
        assertEquals(9800, placed.getFee());
        assertEquals("0", placed.getPayStatus());
    }
}
