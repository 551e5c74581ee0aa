/*
 * Builds a developer test screen whose buttons open app screens with fixed or typed arguments and
 * run login, download, preference and server-switch actions. onCreateView inflates the layout and
 * wires every button; the click handlers read the screen's EditTexts through testEdit and
 * testEditAsLong, and they report results through alert or let the user pick from a list through
 * select. Lifecycle and visibility overrides forward each event to VdsAgent after the framework
 * call, and the anonymous listeners report each click to it before acting.
 */
package com.valrevio.kdtk.test.test1_index;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.activity.MainPageNewActivity;
import com.valrevio.kdtk.activity.SearchSubjectActivity;
import com.valrevio.kdtk.core.network.ApiUtils;
import com.valrevio.kdtk.core.pref.PrefHelper;
import com.valrevio.kdtk.core.util.ObjectUtils;
import com.valrevio.kdtk.core.util.ValueUtils;
import com.valrevio.kdtk.main.body.course.allcourse.AllCourseActivity;
import com.valrevio.kdtk.main.body.course.coursedetail.CourseDetailActivity;
import com.valrevio.kdtk.main.body.course.order.newaddress.NewAddressActivity;
import com.valrevio.kdtk.main.body.course.searchresult.CourseSearchResultActivity;
import com.valrevio.kdtk.main.body.course.teacherdetail.TeacherDetailActivity;
import com.valrevio.kdtk.main.body.login.LoginActivity;
import com.valrevio.kdtk.main.body.me.download.DownloadListActivity;
import com.valrevio.kdtk.main.body.me.notificationcenter.NotificationCenterActivity;
import com.valrevio.kdtk.main.body.question.customemodule.CoustomeModuleActivity;
import com.valrevio.kdtk.main.body.question.exam.report.ExamReportActivity;
import com.valrevio.kdtk.main.body.splash.AdvertisementActivity;
import com.valrevio.kdtk.main.body.webview.WebViewActivity;
import com.valrevio.kdtk.main.component.MediaDownloadComponent;
import com.valrevio.kdtk.main.component.NetworkComponent;
import com.valrevio.kdtk.main.component.UserLoginComponent;
import com.valrevio.kdtk.main.model.Download;
import com.valrevio.kdtk.main.module.view.activity.SearchCourseActivity;
import com.valrevio.kdtk.main.module.view.activity.SetPersonalInfoActivity;
import com.valrevio.kdtk.main.module.view.activity.SetPersonalInfoFirstActivity;
import com.valrevio.kdtk.main.module.view.activity.SetTargetCollegeActivity;

import java.util.List;

import rx.functions.Action2;

@Instrumented
public final class TestMainFragment extends Fragment {

    /**
     * Log tag used when switching servers fails.
     */
    private static final String TAG = TestMainFragment.class.getSimpleName();

    /**
     * Takes no arguments; each call returns a fresh fragment with no bundle set.
     */
    public static TestMainFragment newInstance() {
        return new TestMainFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        final View rootView = inflater.inflate(R.layout.fr_test_main, container, false);
        rootView.findViewById(R.id.fr_test_main_btn_splash_ac).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(final View v) {
                // In each anonymous listener the click is reported to VdsAgent before the action;
                // the lambda listeners below skip this call.
                VdsAgent.onClick(this, v);
                final Bundle bundle = new Bundle();
                // LoginActivity receives the string "0" under the key "type", the same bundle the
                // login button further down builds.
                bundle.putString("type", "0");
                LoginActivity.start(getContext(), bundle);
            }
        });
        rootView.findViewById(R.id.fr_test_main_btn_main_page_ac).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(final View v) {
                VdsAgent.onClick(this, v);
                final Bundle bundle = new Bundle();
                bundle.putString("index", "0");
                MainPageNewActivity.start(getActivity(), bundle);
            }
        });
        rootView.findViewById(R.id.fr_test_main_btn_knowledge_detial_).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(final View v) {
                VdsAgent.onClick(this, v);
                // Opens the web view with a fixed title and address and the string "2" as the last
                // argument.
                WebViewActivity.start(getActivity(), "联系客服", "http://www.baidu.com/", "2");
            }
        });
        rootView.findViewById(R.id.fr_test_main_btn_subjects_manager).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(final View v) {
                // Only the click report runs; this button opens nothing.
                VdsAgent.onClick(this, v);
            }
        });
        rootView.findViewById(R.id.fr_test_main_btn_question_detial_).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(final View v) {
                VdsAgent.onClick(this, v);
                final Bundle bundle = new Bundle();
                // The advertisement screen gets an empty bundle, so it sees none of its extras
                // set.
                AdvertisementActivity.start(getActivity(), bundle);
            }
        });
        rootView.findViewById(R.id.fr_test_main_btn_subjects_search).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(final View v) {
                VdsAgent.onClick(this, v);
                SearchSubjectActivity.start(getActivity());
            }
        });
        rootView.findViewById(R.id.fr_test_main_btn_question_report).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(final View v) {
                VdsAgent.onClick(this, v);
                ExamReportActivity.start(getActivity(), new Bundle());
            }
        });
        rootView.findViewById(R.id.fr_test_main_btn_register_success).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(final View v) {
                VdsAgent.onClick(this, v);
                SetPersonalInfoFirstActivity.start(getActivity());
            }
        });
        rootView.findViewById(R.id.fr_test_main_btn_web_view_ac).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(final View v) {
                VdsAgent.onClick(this, v);
                // SetTargetCollegeActivity receives the int 1 as its second argument.
                SetTargetCollegeActivity.start(getActivity(), 1);
            }
        });
        rootView.findViewById(R.id.fr_test_main_btn_course_search_ac).setOnClickListener(v -> SearchCourseActivity.start(getActivity()));
        // AllCourseActivity receives null as its second argument.
        rootView.findViewById(R.id.fr_test_main_btn_all_course_ac).setOnClickListener(v -> AllCourseActivity.start(getContext(), null));
        rootView.findViewById(R.id.fr_test_main_btn_set_personal_ac).setOnClickListener(v -> SetPersonalInfoActivity.start(getContext(), ""));
        rootView.findViewById(R.id.fr_test_main_buy_success).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(final View v) {
                VdsAgent.onClick(this, v);
                final Bundle bundle = new Bundle();
                // parentId is stored with putInt, so the receiver must read it as an int, not a
                // string.
                bundle.putInt("parentId",4);
                CoustomeModuleActivity.start(getActivity(), bundle);
            }
        });
        // The keyword is read when the button is tapped, so it reflects whatever is in the field
        // at that moment.
        rootView.findViewById(R.id.fr_test_main_btn_course_search_result_ac).setOnClickListener(v -> CourseSearchResultActivity.start(getContext(), testEdit(R.id.fr_test_main_et_course_search_result_keyword)));
        // A field that cannot be parsed gives course id 0 through the 0L fallback; the two
        // trailing arguments are fixed at 0.
        rootView.findViewById(R.id.fr_test_main_btn_course_detail_ac).setOnClickListener(v -> CourseDetailActivity.start(getContext(), testEditAsLong(R.id.fr_test_main_et_course_detail_id, 0L), 0, 0));
        rootView.findViewById(R.id.fr_test_main_btn_teacher_detail_ac).setOnClickListener(v -> TeacherDetailActivity.start(getContext(), testEditAsLong(R.id.fr_test_main_et_teacher_detail_id, 0L)));
        // Starts the address form for a result with request code 0 and null as the third argument.
        rootView.findViewById(R.id.fr_test_main_btn_new_address_ac).setOnClickListener(v -> NewAddressActivity.startForResult(getActivity(), 0, null));
        rootView.findViewById(R.id.fr_test_main_btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(final View v) {
                VdsAgent.onClick(this, v);
                Bundle bundle = new Bundle();
                bundle.putString("type", "0");
                LoginActivity.start(getContext(), bundle);

            }
        });
        rootView.findViewById(R.id.fr_test_main_btn_notification_center).setOnClickListener(v -> NotificationCenterActivity.start(getContext()));
        rootView.findViewById(R.id.fr_test_main_btn_download_list).setOnClickListener(v -> DownloadListActivity.start(getContext()));
        // Username and password come from the two fields at tap time; success shows the user info
        // as JSON, and failure shows the message and the throwable.
        rootView.findViewById(R.id.fr_test_main_btn_action_login).setOnClickListener(v -> UserLoginComponent.login(
                getContext(),
                testEdit(R.id.fr_test_main_et_action_login_user),
                testEdit(R.id.fr_test_main_et_action_login_pass),
                (userInfo) -> alert("已经登录: " + ObjectUtils.toJson(userInfo)),
                (message, throwable) -> alert("登录失败: " + message + "\n" + throwable.toString())
        ));
        // Logs out first, so the alert shows the login state after logout.
        rootView.findViewById(R.id.fr_test_main_btn_action_logout).setOnClickListener(v -> {
            UserLoginComponent.logout(getContext());
            alert("当前登录状态：" + UserLoginComponent.isLoggedIn(getContext()));
        });
        // Shows the login flag and the stored user info as JSON in one dialog.
        rootView.findViewById(R.id.fr_test_main_btn_action_show_login_status).setOnClickListener(v -> alert("当前登录状态：" + UserLoginComponent.isLoggedIn(getContext()) + "\n" +
                "登录用户：" + ObjectUtils.toJson(UserLoginComponent.getUserInfo(getContext()))
        ));
        // The confirmation alert is shown right after the call, with no check of its outcome.
        rootView.findViewById(R.id.fr_test_main_btn_remove_all_downloads).setOnClickListener(v -> {
            MediaDownloadComponent.getInstance().removeAllRequests(getContext());
            alert("已经删除所有下载任务");
        });
        rootView.findViewById(R.id.fr_test_main_btn_list_all_downloads).setOnClickListener(v -> {
            // Lists every download the component holds at tap time, serialized to JSON.
            List<Download> downloads = MediaDownloadComponent.getInstance().getAllDownloads();
            alert("下载任务：\n" + ObjectUtils.toJson(downloads));
        });
        rootView.findViewById(R.id.fr_test_main_btn_new_download).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(final View v) {
                VdsAgent.onClick(this, v);
                // The four requests are enqueued in order; if one throws a RuntimeException, the
                // ones before it stay queued and the error message is shown instead of the success
                // alert.
                try {
                    // Each request gets its own numeric id (1L to 4L) and the same type, the
                    // string "2" and two false flags.
                    MediaDownloadComponent.getInstance().enqueueDownload(
                            getContext(),
                            "http://media-a.example/o_1b8blibn2191vtnu12q41msph9k1k.m3u8",
                            "This is Oi_2m", "",
                            Download.DownloadType.OTHERS,
                            1L, "2", false, false);

                    MediaDownloadComponent.getInstance().enqueueDownload(
                            getContext(),
                            "http://video.example/maozhongte%2F1makesizhuyidezhongguohuatichuyuneihan.mp4",
                            "BigBuckBunny_64n", "",
                            Download.DownloadType.OTHERS,
                            2L, "2", false, false);

                    MediaDownloadComponent.getInstance().enqueueDownload(
                            getContext(),
                            "http://www.drodd.com/gump/boxachoc.mp3",
                            "boxachoc_1m", "",
                            Download.DownloadType.OTHERS,
                            3L, "2", false, false);

                    MediaDownloadComponent.getInstance().enqueueDownload(
                            getContext(),
                            "https://media-b.example/141%E7%AB%9E%E4%BA%89%E8%80%85.mp4",
                            "some_qiniu_video", "",
                            Download.DownloadType.OTHERS,
                            4L, "2", false, false);

                    alert("已经添加下载任务");
                } catch (RuntimeException e) {
                    alert("错误：" + e.getMessage());
                }
            }
        });
        rootView.findViewById(R.id.fr_test_main_btn_choose_url).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(final View v) {
                VdsAgent.onClick(this, v);
                // urls and titles are parallel arrays: the index the user picks selects the entry
                // at that index in both.
                final String[] urls = {
                        "http://media-a.example/o_1b8blibn2191vtnu12q41msph9k1k.m3u8",
                        "http://video.example/maozhongte%2F1makesizhuyidezhongguohuatichuyuneihan.mp4",
                        "http://www.drodd.com/gump/boxachoc.mp3",
                        "https://media-b.example/141%E7%AB%9E%E4%BA%89%E8%80%85.mp4"
                };
                final String[] titles = {
                        "BigBuckBunny_64n",
                        "This is Oi_2m",
                        "boxachoc_1m",
                        "some_qiniu_video"
                };
                // select passes back the chosen index, which is used to fill the URL and title
                // fields together.
                select(urls, new Action2<Integer, String>() {
                    @Override
                    public void call(Integer pos, String item) {
                        setTestEdit(R.id.fr_test_main_et_new_download_url, urls[pos]);
                        setTestEdit(R.id.fr_test_main_et_new_download_title, titles[pos]);
                    }
                });
            }
        });
        rootView.findViewById(R.id.fr_test_main_btn_action_clear_pref).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(final View v) {
                VdsAgent.onClick(this, v);
                // Clears the persistent cookie store before the shared preferences; commit writes
                // synchronously, so both are cleared before the alert appears.
                ApiUtils.RetrofitHolder.getPersistentCookieJar().clear();
                PrefHelper.getEditor(getContext()).clear().commit();
                alert("SharedPreferences 和 CookieJar 已经清空");
            }
        });
        // Re-initializes the network component with the test base address; any Exception is logged
        // and shown rather than crashing the screen.
        rootView.findViewById(R.id.fr_test_main_btn_switch_to_test_server).setOnClickListener(v -> {
            try {
                NetworkComponent.init(getContext(), "http://preapi.example");
                alert("已经切换为测试服务器:\nhttp://preapi.example");
            } catch (Exception e) {
                Log.e(TAG, "onCreateView::switch_to_test_server failed: ", e);
                // toString puts the exception class in front of its message.
                alert("错误 - 无法切换为测试服务器。异常:\n" + e.toString());
            }
        });
        rootView.findViewById(R.id.fr_test_main_btn_switch_to_release_server).setOnClickListener(v -> {
            try {
                // Same flow as the test switch, but with the release base address.
                NetworkComponent.init(getContext(), "http://api.example");
                alert("已经切换为正式服务器:\nhttp://api.example");
            } catch (Exception e) {
                Log.e(TAG, "onCreateView::switch_to_test_server failed: ", e);
                // getMessage gives only the message text, which can be null and then shows as
                // "null".
                alert("错误 - 无法切换为正式服务器。异常:\n" + e.getMessage());
            }
        });
        // Every listener is set on the inflated view before it is returned.
        return rootView;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 一些小工具
    ///////////////////////////////////////////////////////////////////////////

    private String testEdit(@IdRes int editTextId) {
        //noinspection ConstantConditions
        return ((EditText) getView().findViewById(editTextId)).getText().toString();
    }

    /**
     * Like testEdit, this needs the view to exist, so it is only called from click callbacks after
     * onCreateView has returned.
     */
    private void setTestEdit(@IdRes int editTextId, String newStr) {
        //noinspection ConstantConditions
        ((EditText) getView().findViewById(editTextId)).setText(newStr);
    }

    /**
     * Passes the field's text and the fallback to ValueUtils.parseLongWithDefault; the callers
     * here pass 0L as the fallback.
     */
    private long testEditAsLong(@IdRes int editTextId, long defaultVal) {
        return ValueUtils.parseLongWithDefault(testEdit(editTextId), defaultVal);
    }

    /**
     * Shows a message dialog whose single positive button has no listener, so tapping it only
     * closes the dialog.
     */
    private void alert(String message) {
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setMessage(message)
                .setPositiveButton("确定", null)
                .create();
        // AlertDialog extends Dialog, so this check holds and the dialog is shown through
        // VdsAgent.showDialog.
        if (!(dialog instanceof Dialog)) {
            dialog.show();
        }
        else {
            VdsAgent.showDialog((Dialog) dialog);
        }
    }

    /**
     * Shows the strings as a tappable list; the tapped index and its string go to selectAction.
     */
    private void select(String[] strings, Action2<Integer, String> selectAction) {
        new AlertDialog.Builder(getContext()).
                setItems(strings, new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        // The list click is reported to VdsAgent before the caller's action runs.
                        VdsAgent.onClick(this, dialog, which);
                        // which is the position of the tapped item, so it indexes strings
                        // directly.
                        selectAction.call(which, strings[which]);
                    }
                }).show();
    }

    /**
     * Each lifecycle override below calls super first and then forwards the same event to
     * VdsAgent.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Forwards show and hide changes of this fragment to VdsAgent.
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause is forwarded after the framework has handled it.
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume is forwarded after the framework has handled it.
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Forwards the visibility hint, which pager-hosted fragments use in place of resume and
        // pause.
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
