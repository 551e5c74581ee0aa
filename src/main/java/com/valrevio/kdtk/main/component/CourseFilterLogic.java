/*
 * Builds the course filter options by requesting subjects, sources and sort orders in parallel and
 * merging them into one CourseFilterItems. The zip waits until all three streams have emitted,
 * then fills a single holder object. The merge runs off the main thread, and the combined result
 * is delivered on the Android main thread.
 */
package com.valrevio.kdtk.main.component;

import com.valrevio.kdtk.main.model.CourseFilterItems;
import com.valrevio.kdtk.main.model.ImgDictItem;
import com.valrevio.kdtk.main.network.CourseApi;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class CourseFilterLogic {

    /**
     * 获取课程筛选条目。
     */
    public static Observable<CourseFilterItems> requestFilterItems() {
        // One holder is created per call and filled by the zip combiner, so each subscription to
        // the returned observable reuses the same instance.
        final CourseFilterItems filterItems = new CourseFilterItems();
        return Observable.zip(CourseApi.getSubjects()
                        .observeOn(Schedulers.computation())
                        .map(imgDictItems -> {
                            // Puts an "all" entry with id 0 at the head of the subject list, so
                            // the first choice shown matches every subject.
                            imgDictItems.add(0, new ImgDictItem(0L, "全部", ""));
                            return imgDictItems;
                        }),
                CourseApi.getSources()
                        .observeOn(Schedulers.computation())
                        .map(dictItems -> dictItems),
                CourseApi.getSorts()
                        .observeOn(Schedulers.computation())
                        .map(dictItems -> dictItems),
                (subjects, states, orders) -> {
                    // The second stream is the sources list, so the lambda parameter named states
                    // holds sources and is stored with setSources.
                    filterItems.setSubjects(subjects);
                    filterItems.setOrders(orders);
                    filterItems.setSources(states);
                    return filterItems;
                }
        ).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread());
    }

}
