/*
 * Static facade over the course-related HTTP endpoints. A private Retrofit interface declares each
 * POST path, its form fields and the Response type it returns. Each public static method forwards
 * its arguments to that interface and composes ApiUtils.RequestTransformer, which turns
 * Observable<Response<T>> into Observable<T>, so callers get only the payload. The only shared
 * state is the static service field, which init fills through ApiUtils.createEndpoint. Every other
 * method dereferences that field, so init must run before any request method or the call throws
 * NullPointerException.
 */
package com.valrevio.kdtk.main.network;

import com.valrevio.kdtk.been.CourseMiddle;
import com.valrevio.kdtk.core.network.ApiUtils;
import com.valrevio.kdtk.core.network.Response;
import com.valrevio.kdtk.main.model.Advertisement;
import com.valrevio.kdtk.main.model.CCDefinition;
import com.valrevio.kdtk.main.model.CouponCourse;
import com.valrevio.kdtk.main.model.Course;
import com.valrevio.kdtk.main.model.CourseChapter;
import com.valrevio.kdtk.main.model.CourseDetail;
import com.valrevio.kdtk.main.model.CourseFilter;
import com.valrevio.kdtk.main.model.CourseMedia;
import com.valrevio.kdtk.main.model.CourseOneToOneInfo;
import com.valrevio.kdtk.main.model.CoursePaperCard;
import com.valrevio.kdtk.main.model.CourseSourse;
import com.valrevio.kdtk.main.model.CourseVipContent;
import com.valrevio.kdtk.main.model.CustomerCourseIndex;
import com.valrevio.kdtk.main.model.DictItem;
import com.valrevio.kdtk.main.model.HotCourseIndex;
import com.valrevio.kdtk.main.model.ImgDictItem;
import com.valrevio.kdtk.main.model.MyCourse;
import com.valrevio.kdtk.main.model.Teacher;
import com.valrevio.kdtk.main.model.VideoPlayOver;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public final class CourseApi {
    private interface CourseService {
        @POST("/course/categories.htm")
        Observable<Response<List<ImgDictItem>>> getSubjects();

        @POST("/course/years.htm")
        Observable<Response<List<String>>> getYears();

        @POST("/course/sorts.htm")
        Observable<Response<List<DictItem>>> getSources();

        @POST("/course/types.htm")
        Observable<Response<List<DictItem>>> getSorts();

        @FormUrlEncoded
        @POST("/member/course/list.htm")
        Observable<Response<List<MyCourse>>> getMyCourses(@Field("page") int page, // 页
                                                          @Field("pageSize") int pageSize); // 页大小

        @POST("/course/sales.htm")
        Observable<Response<List<CouponCourse>>> getCouponCourses();

        @FormUrlEncoded
        @POST("/v2/course/download/size.htm")
        Observable<Response<List<CCDefinition>>> getCCVideoInfo(@Field("ccId") String ccId);

        @FormUrlEncoded
        @POST("/course/list.htm")
        Observable<Response<List<Course>>> getCourseList(@Field("page") Integer page,
                                                         @Field("pageSize") Integer pageSize,
                                                         @Field("categoryId") Integer categoryId,
                                                         @Field("courseType") Integer courseType,
                                                         @Field("sortId") Integer sortId);

        @FormUrlEncoded
        @POST("/ad/list.htm")
        Observable<Response<List<Advertisement>>> getAdList(@Field("positionId") long positionId);

        @POST("/v2/course/courseMarket.htm")
        Observable<Response<List<CourseMiddle>>> getCourseMiddle();

        @POST("/course/hot.htm")
        Observable<Response<List<HotCourseIndex>>> getRecommendCourses();

        @POST("/teacher/hot.htm")
        Observable<Response<List<Teacher>>> getRecommendTeachers();

        @FormUrlEncoded
        @POST("/v2/course/detail.htm")
        Observable<Response<CourseDetail>> getCourseDetail(@Field("id") long id);

        @FormUrlEncoded
        @POST("/course/chapters.htm")
        Observable<Response<List<CourseChapter>>> getCourseChapters(@Field("courseId") long courseId);

        @FormUrlEncoded
        @POST("/course/chapter/media.htm")
        Observable<Response<CourseMedia>> getCourseMedia(@Field("chapterId") long chapterId);

        /**
         * subscribeVipCourse below takes the same two fields and differs only in posting to the
         * vipAuthorize path.
         */
        @FormUrlEncoded
        @POST("/member/course/subscribe.htm")
        Observable<Response<Object>> subscribeCourse(
                @Field("courseId") long courseId,
                @Field("editionId") String editionId);

        @FormUrlEncoded
        @POST("/member/course/vipAuthorize.htm")
        Observable<Response<Object>> subscribeVipCourse(
                @Field("courseId") long courseId,
                @Field("editionId") String editionId);

        /**
         * type and refId are primitives and always reach the form. The three boxed fields are
         * dropped when null. cancleCollectCourse shares this exact field set and differs only in
         * posting to the unfavorite path.
         */
        @FormUrlEncoded
        @POST("/member/favorite.htm")
        Observable<Response<String>> collectionCourse(
                @Field("type") int type,
                @Field("itemId'") Integer itemId,
                @Field("subtitleItemId") Integer subtitleItemId,
                @Field("isMaterial") Integer isMaterial,
                @Field("refId") long refId);

        @FormUrlEncoded
        @POST("/member/unfavorite.htm")
        Observable<Response<String>> cancleCollectCourse(
                @Field("type") int type,
                @Field("itemId'") Integer itemId,
                @Field("subtitleItemId") Integer subtitleItemId,
                @Field("isMaterial") Integer isMaterial,
                @Field("refId") long refId);

        @FormUrlEncoded
        @POST("/teacher/detail.htm")
        Observable<Response<Teacher>> getTeacherDetail(@Field("id") long id);

        @FormUrlEncoded
        @POST("/teacher/relevant/courses.htm")
        Observable<Response<List<Course>>> getTeacherHotCourses(@Field("teacherId") long teacherId);

        @FormUrlEncoded
        @POST("/member/course/score.htm")
        Observable<Response<Object>> scoreCourse(@Field("courseId") long courseId, @Field("score") int score);

        /**
         * All three values are primitives, so each upload carries every field, even when it is 0.
         */
        @FormUrlEncoded
        @POST("/chapter/watch.htm")
        Observable<Response<Object>> uploadProgress(@Field("chapterId") int chapterId,
                                                   @Field("watchPoint") int watchPoint,
                                                   @Field("costTime") int costTime);

        @POST("/course/custom.htm")
        Observable<Response<List<CustomerCourseIndex>>> getCustomCourse();

        @FormUrlEncoded
        @POST("/hotsearch.htm")
        Observable<Response<List<String>>> getHotSearch(@Field("type") int type);

        @FormUrlEncoded
        @POST("/course/search.htm")
        Observable<Response<List<Course>>> getSearch(@Field("type") int type, @Field("keyword") String keyword);

        @FormUrlEncoded
        @POST("/vipDesc/content.htm")
        Observable<Response<CourseVipContent>> getBigVipContent(@Field("type") int type);

        @FormUrlEncoded
        @POST("/course/resource/detail.htm")
        Observable<Response<CourseSourse>> getCourseSource(@Field("id") int id, @Field("type") int type);

        @POST("/course/mine.htm")
        Observable<Response<List<MyCourse>>> getIndexMyCourse();

        @FormUrlEncoded
        @POST("/v2/course/paper/click.htm")
        Observable<Response<CoursePaperCard>> getCoursePaper(@Field("id") int id);

        @FormUrlEncoded
        @POST("/v2/course/paper/pop.htm")
        Observable<Response<VideoPlayOver>> videoPlayOver(@Field("id") int id);

        /**
         * Paged search on /search.htm. getSearch posts the same type and keyword to
         * /course/search.htm with no paging fields.
         */
        @FormUrlEncoded
        @POST("/search.htm")
        Observable<Response<List<Course>>> v2searchCourseList(@Field("type") int type,
                                                              @Field("keyword") String keyword,
                                                              @Field("page") int page,
                                                              @Field("pageSize") int pageSize);

        /**
         * Both values are form strings, so callers must format courseId and browseTime before
         * calling, since nothing here converts them.
         */
        @FormUrlEncoded
        @POST("/v2/course/memberPushBrowse.htm")
        Observable<Response<Object>> sendMemberPushBrowse(@Field("courseId") String courseId, @Field("browseTime") String browseTime);

        @FormUrlEncoded
        @POST("/v2/course/one2one/recommend.htm")
        Observable<Response<List<Course>>> getOneToOneCourseList(@Field("collegeCode") String collegeCode,
                                                                 @Field("majorCode") String majorCode);

        @POST("/v2/course/one2one/intro.htm")
        Observable<Response<CourseOneToOneInfo>> getOneToOneInfo();
    }

    /**
     * Shared by every public method. It is null until init runs, and a later call to init replaces
     * it for all subsequent requests.
     */
    private static CourseService service;

    /**
     * Creates the Retrofit implementation of CourseService. It must be called once before any
     * request method, because none of them checks service for null.
     */
    public static void init() {
        service = ApiUtils.createEndpoint(CourseService.class);
    }

    public static Observable<List<ImgDictItem>> getSubjects() {
        return service.getSubjects().compose(new ApiUtils.RequestTransformer<List<ImgDictItem>>());
    }

    public static Observable<List<String>> getYears() {
        return service.getYears().compose(new ApiUtils.RequestTransformer<List<String>>());
    }

    public static Observable<List<DictItem>> getSources() {
        return service.getSources().compose(new ApiUtils.RequestTransformer<List<DictItem>>());
    }

    public static Observable<List<DictItem>> getSorts() {
        return service.getSorts().compose(new ApiUtils.RequestTransformer<List<DictItem>>());
    }

    /**
     * Only the page and pageSize of filter are read, and filter must be non-null. For example,
     * page 2 with pageSize 20 posts page=2&pageSize=20.
     */
    public static Observable<List<MyCourse>> getMyCourses(CourseFilter filter) {
        return service.getMyCourses(filter.getPage(), filter.getPageSize())
                .compose(new ApiUtils.RequestTransformer<List<MyCourse>>());
    }

    /**
     * The caller's videoid is sent under the form name ccId.
     */
    public static Observable<List<CCDefinition>> getCCVideoInfo(String videoid) {
        return service.getCCVideoInfo(videoid)
                .compose(new ApiUtils.RequestTransformer<List<CCDefinition>>());
    }

    /**
     * The ints are autoboxed into the interface's Integer parameters and are never null, so every
     * filter field is posted even when it is 0.
     */
    public static Observable<List<Course>> getCourseList(int page, int pageSize, int categoryId, int courseType, int sortId) {
        return service.getCourseList(page, pageSize, categoryId, courseType, sortId)
                .compose(new ApiUtils.RequestTransformer<List<Course>>());
    }

    /**
     * The int position is widened to the long positionId field. The no-argument overload below
     * passes 1.
     */
    public static Observable<List<Advertisement>> getCourseSliderAds(int position) {
        return service.getAdList(position)
                .compose(new ApiUtils.RequestTransformer<List<Advertisement>>());
    }

    /**
     * The older course page's form without a position: its top slider is position 1, as the newer
     * course page asks for it.
     */
    public static Observable<List<Advertisement>> getCourseSliderAds() {
        return getCourseSliderAds(1);
    }

    public static Observable<List<CourseMiddle>> getCourseMiddle() {
        return service.getCourseMiddle().compose(new ApiUtils.RequestTransformer<List<CourseMiddle>>());
    }

    public static Observable<List<CouponCourse>> getCouponCourses() {
        return service.getCouponCourses()
                .compose(new ApiUtils.RequestTransformer<List<CouponCourse>>());
    }

    public static Observable<List<HotCourseIndex>> getRecommendCourses() {
        return service.getRecommendCourses()
                .compose(new ApiUtils.RequestTransformer<List<HotCourseIndex>>());
    }

    public static Observable<List<Teacher>> getRecommendTeachers() {
        return service.getRecommendTeachers()
                .compose(new ApiUtils.RequestTransformer<List<Teacher>>());
    }

    public static Observable<CourseDetail> getCourseDetail(long id) {
        return service.getCourseDetail(id)
                .compose(new ApiUtils.RequestTransformer<CourseDetail>());
    }

    public static Observable<List<CourseChapter>> getCourseChapters(long id) {
        return service.getCourseChapters(id)
                .compose(new ApiUtils.RequestTransformer<List<CourseChapter>>());
    }

    public static Observable<CourseMedia> getCourseMedia(long chapterId) {
        return service.getCourseMedia(chapterId)
                .compose(new ApiUtils.RequestTransformer<CourseMedia>());
    }

    /**
     * editionId is a String and may be null, in which case Retrofit leaves it out of the form
     * while courseId is still sent.
     */
    public static Observable<Object> subscribeCourse(long courseId,String editionId) {
        return service.subscribeCourse(courseId,editionId).compose(new ApiUtils.RequestTransformer<Object>());
    }

    public static Observable<Object> subscribeVipCourse(long courseId,String editionId) {
        return service.subscribeVipCourse(courseId,editionId).compose(new ApiUtils.RequestTransformer<Object>());
    }

    /**
     * Passes null for itemId, subtitleItemId and isMaterial, so Retrofit omits those three fields
     * and only type and refId reach the favorite endpoint.
     */
    public static Observable<String> collectionCourse(int type,long refId) {
        return service.collectionCourse(type,null,null,null,refId)
                .compose(new ApiUtils.RequestTransformer<String>());
    }

    public static Observable<Teacher> getTeacherDetail(long id) {
        return service.getTeacherDetail(id).compose(new ApiUtils.RequestTransformer<Teacher>());
    }

    public static Observable<List<Course>> getTeacherHotCourses(long teacherId) {
        return service.getTeacherHotCourses(teacherId)
                .compose(new ApiUtils.RequestTransformer<List<Course>>());
    }

    /**
     * Posts to the same /member/course/score.htm path and fields as OrderApi.scoreCourse.
     */
    public static Observable<Object> scoreCourse(long courseId, int score) {
        return service.scoreCourse(courseId, score)
                .compose(new ApiUtils.RequestTransformer<Object>());
    }


    public static Observable<List<CustomerCourseIndex>> getCustomCourse() {
        return service.getCustomCourse().compose(new ApiUtils.RequestTransformer<List<CustomerCourseIndex>>());
    }

    /**
     * type is forwarded unchanged and selects which hot-search list the server returns.
     */
    public static Observable<List<String>> getHotSearch(int type){
        return service.getHotSearch(type).compose(new ApiUtils.RequestTransformer<List<String>>());
    }

    /**
     * Unpaged search. v2searchCourseList adds page and pageSize and posts to a different path.
     */
    public static Observable<List<Course>> getSearch(int type,String keyWord){
        return service.getSearch(type,keyWord).compose(new ApiUtils.RequestTransformer<List<Course>>());
    }
    public static Observable<CourseVipContent> getBigVipContent(int type){
        return service.getBigVipContent(type).compose(new ApiUtils.RequestTransformer<CourseVipContent>());
    }

    /**
     * point becomes the watchPoint form field. chapterId and costTime keep their names.
     */
    public static Observable<Object> uploadProgress(int chapterId, int point, int costTime){
        return service.uploadProgress(chapterId, point, costTime).compose(new ApiUtils.RequestTransformer<Object>());
    }

    /**
     * Mirrors collectionCourse: the same three nulls are left out, and type and refId are posted
     * to the unfavorite path.
     */
    public static Observable<String> cancleCollectCourse(int type, long refId){
        return service.cancleCollectCourse(type, null, null, null, refId).compose(new ApiUtils.RequestTransformer<String>());
    }

    /**
     * Both id and type are required primitives and are always sent.
     */
    public static Observable<CourseSourse> getCourseSource(int id, int type){
        return service.getCourseSource(id, type).compose(new ApiUtils.RequestTransformer<CourseSourse>());
    }

    public static Observable<List<MyCourse>> getIndexMyCourse(){
        return service.getIndexMyCourse().compose(new ApiUtils.RequestTransformer<List<MyCourse>>());
    }

    /**
     * getCoursePaper and videoPlayOver take the same single id but post to the click and pop paths
     * under /v2/course/paper, and return different payload types.
     */
    public static Observable<CoursePaperCard> getCoursePaper(int id){
        return service.getCoursePaper(id).compose(new ApiUtils.RequestTransformer<CoursePaperCard>());
    }

    public static Observable<VideoPlayOver> videoPlayOver(int id){
        return service.videoPlayOver(id).compose(new ApiUtils.RequestTransformer<VideoPlayOver>());
    }

    /**
     * For example, type 1, keyword "math", page 1 and pageSize 10 post all four fields to
     * /search.htm. A null keyword drops only that field.
     */
    public static Observable<List<Course>> v2searchCourseList(int type, String keyWord, int page, int pageSize){
        return service.v2searchCourseList(type, keyWord, page, pageSize).compose(new ApiUtils.RequestTransformer<List<Course>>());
    }

    public static Observable<Object> sendMemberPushBrowse(String courseId, String browseTime){
        return service.sendMemberPushBrowse(courseId, browseTime).compose(new ApiUtils.RequestTransformer<Object>());
    }

    /**
     * Either code may be null, and Retrofit then omits that field from the recommendation request.
     */
    public static Observable<List<Course>> getOneToOneCourseList(String collegeCode, String majorCode){
        return service.getOneToOneCourseList(collegeCode, majorCode).compose(new ApiUtils.RequestTransformer<List<Course>>());
    }

    /**
     * Takes no parameters and unwraps the single CourseOneToOneInfo object from the response.
     */
    public static Observable<CourseOneToOneInfo> getOneToOneInfo(){
        return service.getOneToOneInfo().compose(new ApiUtils.RequestTransformer<CourseOneToOneInfo>());
    }
}
