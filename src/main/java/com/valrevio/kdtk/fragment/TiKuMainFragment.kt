/*
 * A fragment for a question-bank home screen that fills two subject lists, a year grid, a
 * reference-book list and study counters from callbacks of a TiKuMainContract presenter.
 * onViewCreated runs initView, which wires the adapters and then initRefresh, whose autoRefresh
 * calls presenter.requestSubject; showSubjectData may then call requestyear, updateRecomYear calls
 * requestCounselBook, and updateRecomBook fills the book list. Each adapter holds the same
 * MutableList instance as its field here, so every update clears and refills that list in place
 * and then calls notifyDataSetChanged. EventBus events and a result from ModuleNewActivity start
 * further presenter requests.
 */
package com.valrevio.kdtk.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.valrevio.kdtk.R
import com.valrevio.kdtk._backbone.mvp.BaseLazyFragment
import com.valrevio.kdtk.activity.SubjectsManagerActivity
import com.valrevio.kdtk.adapter.TiKuBookAdapter
import com.valrevio.kdtk.adapter.TiKuSubjectNoTKAdapter
import com.valrevio.kdtk.adapter.TiKuSubjectTKAdapter
import com.valrevio.kdtk.adapter.TiKuYearAdapter
import com.valrevio.kdtk.been.Apply
import com.valrevio.kdtk.been.RecomBook
import com.valrevio.kdtk.been.TiKUMainSubject
import com.valrevio.kdtk.been.TiKuMainAdvertis
import com.valrevio.kdtk.contract.TiKuMainContract
import com.valrevio.kdtk.customview.ScrollStaggeredGridLayoutManager
import com.valrevio.kdtk.main.body.personal.classes.wrong.WrongQuestion2Activity
import com.valrevio.kdtk.main.body.personal.collect.QuestionKnowledgeCollectActivity
import com.valrevio.kdtk.main.body.question.modulenew.ModuleNewActivity
import com.valrevio.kdtk.main.body.question.turnutil.TurnActivityUtils
import com.valrevio.kdtk.main.customview.ScrollLinearLayoutManager
import com.valrevio.kdtk.main.model.QuestionBankTop
import com.valrevio.kdtk.main.model.VipInfo
import com.valrevio.kdtk.main.model.busevent.SubjectManagerEvent
import com.valrevio.kdtk.main.model.event.IndexEvent
import com.valrevio.kdtk.main.module.view.activity.SetTargetActivity
import com.valrevio.kdtk.main.pref.AddNormalSubjectPref
import com.valrevio.kdtk.main.widget.refreshheader.AnimClassicHeader
import com.valrevio.kdtk.presenter.TiKuMainPresenter
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter

import io.rong.eventbus.EventBus

import java.text.DecimalFormat

import kotlinx.android.synthetic.main.fragment_bank_nested.*

import me.dkzwm.widget.srl.SmoothRefreshLayout

/**
 * The presenter comes from createPresenter and reports back through the View methods overridden
 * below; all of them write straight into the views of fragment_bank_nested.
 */
class TiKuMainFragment : BaseLazyFragment<TiKuMainContract.Presenter>(),TiKuMainContract.View {

    private var mAdapter: TiKuSubjectTKAdapter?=null
    /**
     * Backs rcy_no_tongkao; for each college subject it holds a header row, that subject's books,
     * then a closing row, as built in showSubjectData.
     */
    private var nAdapter: TiKuSubjectNoTKAdapter?=null
    var yearAdapter: TiKuYearAdapter?=null
    var bookAdapter: TiKuBookAdapter?=null
    internal var handler=Handler()
    val mHandler = Handler()
    private var mList: MutableList<Apply>?=null
    private var nList: MutableList<Apply>?=null
    private var yList: MutableList<String>?=null
    private var bList: MutableList<String>?=null
    /**
     * Filled only with ads for position 11 in showAdvertisData; click type 3 in setOnItemClick
     * indexes into it.
     */
    private var list: MutableList<TiKuMainAdvertis>?=null
    private var isPause:Boolean=false

    private fun initView() {
        mList= ArrayList()
        // The adapter gets the mList object itself, so later clear and addAll calls reach it;
        // assigning a new list to mList would leave the adapter showing the old one.
        mAdapter= TiKuSubjectTKAdapter(this.context!!,R.layout.item_tiku_main_subject,mList as ArrayList<Apply>)
        val linearLayoutManager = ScrollLinearLayoutManager(context!!)
        // With setScrollEnabled(false) and nested scrolling off, none of these lists scrolls by
        // itself.
        linearLayoutManager.setScrollEnabled(false);
        rcy_tongkao.layoutManager =linearLayoutManager
        rcy_tongkao.adapter =mAdapter
        rcy_tongkao.isNestedScrollingEnabled=false
        rcy_tongkao.isFocusable=false

        nList= ArrayList()

        nAdapter= TiKuSubjectNoTKAdapter(this.context!!,R.layout.item_tiku_main_subject,nList as ArrayList<Apply>)
        val  linearLayoutManager2= ScrollLinearLayoutManager(context!!)
        linearLayoutManager2.setScrollEnabled(false);
        rcy_no_tongkao.layoutManager =linearLayoutManager2
        rcy_no_tongkao.adapter =nAdapter
        rcy_no_tongkao.isNestedScrollingEnabled=false
        rcy_no_tongkao.isFocusable=false

        bList= ArrayList()
        bookAdapter= TiKuBookAdapter(this.context!!,R.layout.item_book,bList as ArrayList<String>)
        rcy_book.adapter =bookAdapter
        val linearLayoutManager3 = ScrollLinearLayoutManager(context)
        linearLayoutManager3.setScrollEnabled(false);
        rcy_book.layoutManager =linearLayoutManager3

        list= ArrayList()

        // The click position is used as an index into mList for type 1 and nList for type 2, so it
        // must match the adapter's rows.
        setOnItemClick(1,mAdapter!!)
        setOnItemClick(2,nAdapter!!)

        val staggerLayoutManager = ScrollStaggeredGridLayoutManager(context!!, 1)
        staggerLayoutManager.setScrollEnabled(false)
        // Runs last because autoRefresh leads to presenter callbacks that need the lists and
        // adapters created above.
        initRefresh()
        onClick()
    }

    /**
     * Builds one listener per adapter; type picks the backing list and the extras sent to
     * ModuleNewActivity.
     */
    private fun setOnItemClick(type:Int ,adapter: CommonAdapter<*>) {
        adapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener{
            override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
                when(type){
                    1->{
                        var intent = Intent(context, ModuleNewActivity::class.java)
                        val bundle = Bundle()
                        bundle.putString("title", mList!![position].name);
                        bundle.putString("code", mList!![position].code);
                        bundle.putInt("id", mList!![position].id);
                        bundle.putInt("StudytabId", 0)
                        bundle.putInt("type", 0)
                        intent.putExtras(bundle)
                        // Request code 111 is matched in onActivityResult, where result code 333
                        // reloads the study counters.
                        startActivityForResult(intent,111)
                    }
                    2->{
                        var intent = Intent(context, ModuleNewActivity::class.java)
                        val bundle = Bundle()
                        bundle.putString("title", nList!![position].name);
                        bundle.putString("code", nList!![position].code);
                        bundle.putInt("id", nList!![position].id);
                        bundle.putInt("StudytabId", 0)
                        // Rows with isParent set open the module with type 1, any other row with
                        // type 2.
                        bundle.putInt("type", if(nList!![position].isParent) 1 else 2)
                        intent.putExtras(bundle)
                         startActivityForResult(intent,111)
                    }

                    3->{
                        presenter.sendAdBrowse((list as ArrayList<TiKuMainAdvertis>)[position].id.toString())
                        TurnActivityUtils.turnActivity(context,(list as ArrayList<TiKuMainAdvertis>)[position].linkUrl+"","1")
                    }
                }
            }
            override fun onItemLongClick(view: View, holder: RecyclerView.ViewHolder, position: Int): Boolean {
                // Returning false leaves long clicks unhandled.
                return false
            }

        })
    }

    private fun onClick() {
        tv_add_tksubject.setOnClickListener {
            SubjectsManagerActivity.start(activity, 0)
        }
        tv_add_not_tksubject.setOnClickListener {
            SubjectsManagerActivity.start(activity, 1)
        }
        tv_error.setOnClickListener { WrongQuestion2Activity.start(activity) }
        tv_collect_timu.setOnClickListener { view ->
            val bundle = Bundle()
            bundle.putInt("type", 2)
            QuestionKnowledgeCollectActivity.start(activity,bundle)
        }
        tv_collect_know.setOnClickListener { view ->
            val bundle = Bundle()
            bundle.putInt("type", 1)
            QuestionKnowledgeCollectActivity.start(activity,bundle)
        }
        // tv_to_tag and iv_add open SetTargetActivity with the same turnType of "1".
        tv_to_tag.setOnClickListener { view ->
            var bundle = Bundle()
            bundle!!.putString("turnType","1")
            SetTargetActivity.start(activity,bundle)
        }
        iv_add.setOnClickListener { view ->
            var bundle = Bundle()
            bundle!!.putString("turnType","1")
            SetTargetActivity.start(activity,bundle)
        }
    }

    override fun createPresenter(): TiKuMainContract.Presenter = TiKuMainPresenter()
    /**
     * Data loading is started by initRefresh's autoRefresh; lazyLoad only resets isPrepared.
     */
    override fun finishCreateView(state: Bundle?) {
        isPrepared = true
    }

    override fun isLazyLoad(): Boolean = true
    override fun uodateVipInfo(vipInfo: VipInfo) {

    }


    /**
     * Fills the counters from one QuestionBankTop, also called from the EventBus handler for that
     * type.
     */
    override fun updateMessageNum(officialNotice: QuestionBankTop) {
        tv_simulate_count.text= officialNotice.reaModuleCheckCount.toString()
        tv_do_count.text=officialNotice.totalNum.toString()
        // Removes the last character whenever the text contains a percent sign anywhere, so "85%"
        // shows as "85".
        if(officialNotice.rightRate.contains("%")) {
            tv_rightrate.text=officialNotice.rightRate.substring(0, officialNotice.rightRate.length - 1)
        }else {
            tv_rightrate.text =officialNotice.rightRate
        }
        tv_do_time.text= officialNotice.totalNum.toString()
        // totalTime is read as milliseconds and cut to whole minutes, e.g. 90,000,000 ms gives
        // 1500.
        var minutes = officialNotice.totalTime / 1000 / 60
        if (minutes < 1000) {
            tv_do_time.text =minutes.toString()
        } else if (minutes < 10000) {
            tv_do_time.text =decimalFloat(minutes.toFloat()/1000)+"k"
        } else {
            tv_do_time.text =decimalFloat(minutes.toFloat()/10000)+"w"
        }
    }

    /**
     * Treats time as seconds; 3725 gives 1 hour and 2 minutes, so "累计学习：01时02分", while 600 gives
     * "累计学习：10分" because the hour part is left out when it is 0.
     */
    fun generateTime(time: Long): String {
        val seconds = (time % 60).toInt()
        val minutes = (time / 60 % 60).toInt()
        val hours = (time / 3600).toInt()
        if (hours>0)
            return String.format("累计学习：%02d时%02d分", hours, minutes)
        else
            return String.format("累计学习：%02d分", minutes)
    }
    /**
     * The "#.0" pattern keeps exactly one decimal with DecimalFormat's default half-even rounding,
     * so 1.25 becomes "1.2" and a value below 1 has no leading zero.
     */
    private fun decimalFloat(n:Float):String{
        var df = DecimalFormat("#.0")
        return df.format(n)
    }

    override fun showSubjectData(subjectList: TiKUMainSubject) {
        // Ends the pull-to-refresh started by initRefresh.
        smoothRefreshLayout_nested.refreshComplete(500)
        // When apply is false only the no-data prompt and iv_add are shown; otherwise the year
        // request begins the year, book and subject chain.
        if(!subjectList.apply)
             setTuiJianVisible(View.GONE,View.GONE,View.VISIBLE)
        else
            presenter.requestyear()

        // Both lists empty and no earlier default save means the presenter saves code "1" and
        // reloads; updateRecycleView sets the pref before reloading, so a second empty result
        // falls through to the else branch.
        if(subjectList.collegeSubjects.isEmpty()&&subjectList.unifiedSubjects.isEmpty()&& !AddNormalSubjectPref.get(context)){
            presenter.saveCustomeAndRequest("1")
        }else{
            mList!!.clear()
            mList!!.addAll(subjectList.unifiedSubjects)
            mAdapter!!.notifyDataSetChanged()
            nList!!.clear()
            // For example, two college subjects with 3 and 0 books give (1+3+1)+(1+0+1) = 7 rows;
            // null or empty code, icon and name become "".
            subjectList.collegeSubjects.forEach {
                var apply=Apply("",0,
                        if(it.subjectCode.isNullOrEmpty()) "" else it.subjectCode,
                        if(it.icon.isNullOrEmpty()) "" else it.icon,
                        "",it.id,it.clickCount,if(it.subjectName.isNullOrEmpty()) "" else it.subjectName,true,false)
                nList!!.add(apply)
                nList!!.addAll(it.counselBooks)
                var apply1=Apply("",0,
                        if(it.subjectCode.isNullOrEmpty()) "" else it.subjectCode,
                        "","",it.id,0,
                        if(it.subjectName.isNullOrEmpty()) "" else it.subjectName,false,true)
                nList!!.add(apply1)
            }
            nAdapter!!.notifyDataSetChanged()
        }
    }

    override fun updateRecomBook(recomBook: RecomBook?) {
        bList!!.clear()
        // recomBook!! throws on a null argument; with no books, a single placeholder text row is
        // shown instead.
        if(!recomBook!!.counselBooks.isEmpty())
            bList!!.addAll(recomBook.counselBooks)
        else bList!!.add(" 所选院校及专业，暂无推荐参考书")
        bookAdapter!!.notifyDataSetChanged()

        if(!recomBook.subjects.isEmpty()){
            var text=StringBuilder()
            // Joins subject names with "，" and no trailing separator, so names A, B, C give
            // "A，B，C".
            for (i in 0 .. recomBook.subjects.size-1){
                var subject=recomBook.subjects[i]
                if(i==recomBook.subjects.size-1)
                    text.append(subject.name)
                else
                    text.append(subject.name).append("，")
            }
            tv_subject.setText(text.toString())
        }else
            tv_subject.setText(" 所选院校及专业，暂无推荐考试科目 ")
    }

    override fun updateRecomYear(years: List<String>?) {
        // years!! throws on null; an empty list shows the no-recommendation state.
        if(!years!!.isEmpty()){
            setTuiJianVisible(View.VISIBLE,View.GONE,View.GONE)
            // The year adapter and its click listener are made once, on the first non-empty
            // result; later calls reuse them and only refill yList.
            if(yearAdapter==null){
                yList= ArrayList()
                yearAdapter= TiKuYearAdapter(this.context!!,R.layout.item_year,yList as ArrayList<String>)
                rcy_year.adapter =yearAdapter
                // Years are laid out in a five-column grid.
                rcy_year.layoutManager =GridLayoutManager(context, 5)
                yearAdapter!!.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener{
                    override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
                        // A click marks that year as selected and loads the books for it through
                        // updateRecomBook.
                        yearAdapter!!.setIndex(position)
                        yearAdapter!!.notifyDataSetChanged()
                        presenter.requestCounselBook(yList!![position])
                    }

                    override fun onItemLongClick(view: View, holder: RecyclerView.ViewHolder, position: Int): Boolean {
                        return false
                    }
                })
            }
            yList!!.clear()
            yList!!.addAll(years)
            if(yList!!.size>0){
                // A new year list always selects the first year and requests its books.
                yearAdapter!!.setIndex(0)
                yearAdapter!!.notifyDataSetChanged()
                presenter.requestCounselBook(yList!![0])
            }
            else
                setTuiJianVisible(View.GONE,View.VISIBLE,View.GONE)
        }
        else
            setTuiJianVisible(View.GONE,View.VISIBLE,View.GONE)
    }

    /**
     * Callers use three states: (VISIBLE, GONE, GONE) shows the recommendation, (GONE, VISIBLE,
     * GONE) the no-recommendation text, and (GONE, GONE, VISIBLE) the no-data prompt with iv_add;
     * tv_to_tag is hidden only in that last state.
     */
    private fun setTuiJianVisible(tuijianVis:Int , noTuijianVis :Int, noDataVis:Int){
        rcy_year.visibility=tuijianVis
        tv_subject_text.visibility=tuijianVis
        tv_subject.visibility=tuijianVis
        tv_cankaoshu_text.visibility=tuijianVis
        rcy_book.visibility=tuijianVis
        tv_no_tuijian.visibility=noTuijianVis
        tv_to_tag.visibility=if(noDataVis==View.VISIBLE) View.GONE else View.VISIBLE
        tv_no_data_text.visibility=noDataVis
        iv_add.visibility=noDataVis
    }

    private fun initRefresh() {
        // A ratio of 1.0 means the pull must reach the full header height to refresh, and the
        // whole header stays visible while loading.
        smoothRefreshLayout_nested.setRatioOfHeaderHeightToRefresh(1.0f)
        smoothRefreshLayout_nested.setOffsetRatioToKeepHeaderWhileLoading(1.0f)
        val header = AnimClassicHeader(getActivity())
        header.setHeaderBackGround(getActivity()!!.getResources().getColor(R.color.white))
        smoothRefreshLayout_nested.setHeaderView(header)
        smoothRefreshLayout_nested.setOnRefreshListener(object : SmoothRefreshLayout.OnRefreshListener {
            override fun onRefreshComplete(isSuccessful: Boolean) {

            }
            // Only a refresh (isRefresh true) reloads data, posted with no delay.
            override fun onRefreshBegin(isRefresh: Boolean) {
                mHandler.postDelayed(object : Runnable {
                    override fun run() {
                        if (isRefresh) {
                            initData()
                        }
                    }
                }, if (isRefresh) 0 else 10000)
            }
        })
        // Starts the first load as soon as the view is set up, with no pull from the user.
        smoothRefreshLayout_nested.autoRefresh()
    }
    internal fun initData() {
        presenter.requestSubject()
    }

    override fun showAdvertisData(positionId:Int ,advertisementLists: List<TiKuMainAdvertis>) {
        // Ads for other position ids are dropped, but the refresh is ended in every case.
        if(positionId==11){
            this.list!!.clear()
            this.list!!.addAll(advertisementLists)
        }
        smoothRefreshLayout_nested.refreshComplete(500)
    }

    override fun updateRecycleView() {
        // The pref is set before the reload so an empty subject result does not ask for the
        // default save again.
        AddNormalSubjectPref.set(context,true)
        presenter.requestSubject()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_bank_nested, container, false)
        // Registered here and unregistered in onDestroyView. The onEventMainThread methods receive
        // events on the main thread.
        EventBus.getDefault().register(this)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView needs the inflated view, since the synthetic view properties it uses are looked
        // up from it.
        initView()
    }

    override fun lazyLoad() {
        isPrepared = false
    }
    override fun onPause() {
        super.onPause()
        isPause=true
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        if(isPause){

        }
    }

    companion object {
        fun newInstance(): TiKuMainFragment = TiKuMainFragment()
    }

    /**
     * EventBus handler that applies counters posted by other screens.
     */
    fun onEventMainThread(questionBankTop: QuestionBankTop) {
        updateMessageNum(questionBankTop);
    }
    fun onEventMainThread(subjectManagerEvent: SubjectManagerEvent) {
        // Type 0 saves unified subjects, type 1 college subjects, and any other type saves
        // reference books for the event's id.
        when(subjectManagerEvent.type){
                 0-> presenter.saveCustomeAndRequest(subjectManagerEvent.subjectCodes)
                 1-> presenter.saveNoTKCustomeRequest(subjectManagerEvent.subjectCodes)
                 else-> presenter.saveCanKaoShuRequest(subjectManagerEvent.id,subjectManagerEvent.subjectCodes)
        }
    }
    /**
     * Any IndexEvent reloads the subject lists.
     */
    fun onEventMainThread(indexEvent: IndexEvent) {
        presenter.requestSubject()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a 333 result from the ModuleNewActivity started with code 111 reloads the counters;
        // other results are ignored.
        if(requestCode==111&&resultCode==333){
            presenter.requestMessage()
        }
    }
}
