/*
 * Builds the grouped list shown on a subject manager screen, where types 0 and 1 cover subjects
 * and type 2 covers reference books tied to a canKaoShuId. requestZipData fetches the user's
 * selected items, the popular catalogue and, for type 2, a recommended list. It maps each response
 * to MultipleItem rows with header rows and joins them with Observable.zip into one flat list. The
 * zip function stores the selected list in selDatas and the flat list in zipDatas, and then the
 * shared subscriber passes both to the view. The presenter also loads advertisements and VIP info
 * and saves a chosen subject code.
 */
package com.valrevio.kdtk.main.module.presenter;

import android.support.annotation.NonNull;
import android.util.Log;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.been.TiKuMainAdvertis;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.core.util.ToastUtil;
import com.valrevio.kdtk.main.body.course.mainfragment.allcourse.MultipleItem;
import com.valrevio.kdtk.main.model.SelectSubjectModel;
import com.valrevio.kdtk.main.model.SelectedSubjectModel;
import com.valrevio.kdtk.main.model.Subject;
import com.valrevio.kdtk.main.model.VipInfo;
import com.valrevio.kdtk.main.module.contract.SubjectsManagerContract;
import com.valrevio.kdtk.main.network.QuestionsApi;
import com.valrevio.kdtk.main.network.UserApi;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.Func3;
import rx.schedulers.Schedulers;

public class SubjectsManagerPresenter extends BasePresenter<SubjectsManagerContract.View> implements SubjectsManagerContract.Presenter {

    public static final String TAG = "SubjectsManager";

    /**
     * Holds the latest zip request. Each requestZipData call overwrites it and also registers it
     * with addSubscription.
     */
    private Subscription subjectsSubs;

    @Override
    public void requestAdvertis(int positionId) {
        // The positionId is passed through, and the advert list goes to the view as returned.
        Subscription subAdverQuestion = QuestionsApi.getAdvertisment(positionId)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<TiKuMainAdvertis>>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        getView().showErrorMessage(msg);
                    }

                    @Override
                    protected void success(List<TiKuMainAdvertis> data) {
                        getView().showAdvertisData(data);
                    }
                });
        addSubscription(subAdverQuestion);
    }

    public void requestVipInfp() {
        // Only failures reach the view; a successful VIP response is not used here.
        Subscription subscVip = UserApi.getVipInfo()
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<VipInfo>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        getView().showErrorMessage(msg);
                    }

                    @Override
                    protected void success(VipInfo data) {
                    }
                });
        addSubscription(subscVip);
    }

    /**
     * This list is reused across requests: each zip result clears and refills the same list, so
     * the view gets the same instance every time. selDatas, by contrast, is replaced by each
     * result and is read afterwards by the subscriber's success.
     */
    List<MultipleItem> zipDatas = new ArrayList<>();
    List<Subject> selDatas = new ArrayList<>();

    /**
     * Example for type 0 with two selected subjects and one popular category of three subjects:
     * header, 2 selected rows, popular header, category header, 3 subject rows, 8 rows in all. For
     * type 1 the popular list is still fetched but left out, giving only the header and the
     * selected rows. If any source fails, zip fails as a whole and the view gets fail() instead of
     * a partial list.
     */
    @Override
    public void requestZipData(int type, int canKaoShuId) {
        // Started alongside the list request and independent of it.
        requestVipInfp();
        Observable<List<Subject>> selSubjects = getSelectedList(type, canKaoShuId);
        Observable<List<MultipleItem>> customeSubjects = getCustomeList(type);

        if (type == 2) {
            //代表是推荐参考书，再多获取一次推荐
            Observable<List<MultipleItem>> customeTuiJianSubjects = getTuiJianList(canKaoShuId);
            // Row order for type 2 is the selected-books header, the selected books, the
            // recommended block, then the popular block.
            subjectsSubs = Observable.zip(customeTuiJianSubjects, customeSubjects, selSubjects, new Func3<List<MultipleItem>, List<MultipleItem>, List<Subject>, List<MultipleItem>>() {
                @Override
                public List<MultipleItem> call(List<MultipleItem> tuiJianSubjects, List<MultipleItem> subjectsEntities, List<Subject> subjects) {
                    selDatas = subjects;

                    zipDatas.clear();

                    MultipleItem header1 = new MultipleItem<>(4, "已选参考书");
                    zipDatas.add(header1);
                    zipDatas.addAll(subjects);
                    zipDatas.addAll(tuiJianSubjects);
                    zipDatas.addAll(subjectsEntities);

                    return zipDatas;
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscription());
        } else {
            subjectsSubs = Observable.zip(customeSubjects, selSubjects, new Func2<List<MultipleItem>, List<Subject>, List<MultipleItem>>() {
                @Override
                public List<MultipleItem> call(List<MultipleItem> subjectsEntities, List<Subject> subjects) {
                    selDatas = subjects;

                    zipDatas.clear();

                    MultipleItem header1;
                    // Type 1 and type 0 get different header text, and any other type except 2
                    // uses the type 0 text.
                    if (type == 1) {
                        header1 = new MultipleItem<>(4, "已添加非统考科目");
                    } else {
                        header1 = new MultipleItem<>(4, "已添加统考科目");
                    }
                    header1.setSpanSize(2);
                    zipDatas.add(header1);
                    zipDatas.addAll(subjects);
                    if (type == 0) {
                        zipDatas.addAll(subjectsEntities);
                    }
                    return zipDatas;

                }

            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscription());
        }
        addSubscription(subjectsSubs);
    }

    @Override
    public void saveCustome(String code) {
        Subscription subSaveSelects = QuestionsApi.saveCustome(code)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<String>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        // Failure shows a fixed debug toast and ignores the server message.
                        ToastUtil.ShortToast("debugMessage：保存科目失败", true);
                    }

                    @Override
                    protected void success(String data) {
                        // The string the server returns is handed to the view and logged.
                        getView().notifyData(data);
                        Log.i(TAG, "code:" + data);
                    }
                });
        addSubscription(subSaveSelects);
    }

    /**
     * Both zip branches use this subscriber, a new one for each request (a Subscriber that has
     * completed takes no more events, so a reload would show nothing). success reads selDatas,
     * which the zip function set just before, so both view updates describe the same result.
     */
    private ApiSubscriber<List<MultipleItem>> subscription() {
        return new ApiSubscriber<List<MultipleItem>>() {

        @Override
        protected void error(String msg, Throwable e) {
            // An error shows the message and also tells the view that the load failed.
            getView().showToast(msg);
            getView().fail();
        }

        @Override
        protected void success(List<MultipleItem> multipleItems) {
            getView().updateSelectList(selDatas);
            getView().updateZipSelectList(multipleItems);
        }
    };
    }

    @NonNull
    private Observable<List<Subject>> getSelectedList(int type, int canKaoShuId) {
        Observable<SelectedSubjectModel> observable;

        // Type 2 asks for the books selected for canKaoShuId. Otherwise the flag is flipped, so
        // type 0 asks with 1 and type 1 asks with 0.
        if (type == 2) {
            observable = QuestionsApi.getMySelectCanKaoShu(canKaoShuId);
        } else {
            observable = QuestionsApi.getMySelectSubjet(type == 0 ? 1 : 0);
        }
        return observable.map(new Func1<SelectedSubjectModel, List<Subject>>() {
            @Override
            public List<Subject> call(SelectedSubjectModel selectSubjectModels) {
                List<Subject> selSubjects;
                // A null response or a null applies list yields an empty list, so the zip
                // function's addAll always gets a list.
                if (selectSubjectModels != null && selectSubjectModels.getApplies() != null) {
                    selSubjects = selectSubjectModels.getApplies();

                    for (Subject selSubject : selSubjects) {
                        // The subjects inside the response are marked in place as selected rows:
                        // span 1, status 1, item type 13.
                        selSubject.setSpanSize(1);
                        selSubject.setStatus(1);
                        selSubject.setItemType(13);
                    }
                    selSubjects = selectSubjectModels.getApplies();
                } else {
                    selSubjects = new ArrayList<>();
                }

                return selSubjects;
            }
        });
    }

    @NonNull
    private Observable<List<MultipleItem>> getCustomeList(int type) {
        Observable<List<SelectSubjectModel>> observable;

        // Type 2 reads the popular reference-book catalogue, and any other type reads the popular
        // subject catalogue.
        if (type == 2) {
            observable = QuestionsApi.getMyCustomeCKSList();
        } else {
            observable = QuestionsApi.getMyCustomeList();
        }

        return observable.map(new Func1<List<SelectSubjectModel>, List<MultipleItem>>() {
            @Override
            public List<MultipleItem> call(List<SelectSubjectModel> selectSubjects) {
                List<MultipleItem> multipleItems = new ArrayList<>();

                if (selectSubjects != null && !selectSubjects.isEmpty()) {
                    //                    2 代表是参考书
                    MultipleItem header2;
                    if (type == 2) {
                        header2 = new MultipleItem<>(4, "热门参考书");
                    } else {
                        header2 = new MultipleItem<>(4, "热门科目");
                    }
                    header2.setSpanSize(2);
                    multipleItems.add(header2);

                    for (int i = 0; i < selectSubjects.size(); i++) {

                        // Each category becomes a type 8 header with its name, spanning 2,
                        // followed by its subjects marked span 1, status 0, item type 14. A
                        // category with null subjects keeps only its header.
                        MultipleItem classifyHeader1 = new MultipleItem<>(8, selectSubjects.get(i).getCategoryName());

                        classifyHeader1.setSpanSize(2);
                        multipleItems.add(classifyHeader1);
                        List<Subject> subjects = selectSubjects.get(i).getSubjects();
                        if (subjects != null) {
                            for (Subject subject : subjects) {
                                subject.setSpanSize(1);
                                subject.setStatus(0);
                                subject.setItemType(14);
                            }

                            multipleItems.addAll(subjects);
                        }

                    }
                } else {
                    // An empty or null catalogue shows a toast and returns an empty list, so the
                    // block and its header are left out.
                    if (type == 2) {
                        ToastUtil.ShortToast("热门参考书数据为空", false);
                    } else {
                        ToastUtil.ShortToast("热门科目数据为空", false);
                    }
                }
                return multipleItems;
            }
        });
    }

    @NonNull
    private Observable<List<MultipleItem>> getTuiJianList(int canKaoShuId) {

        return QuestionsApi.getMyCustomeTuiJianList(canKaoShuId).map(new Func1<List<Subject>, List<MultipleItem>>() {
            @Override
            public List<MultipleItem> call(List<Subject> selectSubjects) {
                List<MultipleItem> multipleItems = new ArrayList<>();

                // Without recommendations no header is added and the block is empty.
                if (selectSubjects != null && !selectSubjects.isEmpty()) {

                    MultipleItem header2 = new MultipleItem<>(4, "推荐参考书");
                    header2.setSpanSize(2);
                    multipleItems.add(header2);

                    for (int i = 0; i < selectSubjects.size(); i++) {

                        // Recommended books are marked like popular ones (span 1, status 0, item
                        // type 14) and follow a span-2 header.
                        for (Subject subject : selectSubjects) {
                            subject.setSpanSize(1);
                            subject.setStatus(0);
                            subject.setItemType(14);
                        }

                    }
                    multipleItems.addAll(selectSubjects);
                }
                return multipleItems;
            }
        });

    }
}
