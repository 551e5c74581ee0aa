package com.valrevio.kdtk.fragment

import android.Manifest
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.anthonycr.grant.PermissionsManager
import com.anthonycr.grant.PermissionsResultAction
import com.valrevio.kdtk.R
import com.valrevio.kdtk._backbone.mvp.BaseImmerseFragment
import com.valrevio.kdtk._backbone.zxing.MipcaActivityCapture
import com.valrevio.kdtk.adapter.TuiJianAdapter
import com.valrevio.kdtk.been.RecomBook
import com.valrevio.kdtk.been.TiKUMainSubject
import com.valrevio.kdtk.been.TiKuMainAdvertis
import com.valrevio.kdtk.contract.TiKuMainContract
import com.valrevio.kdtk.main.body.personal.message.MessageListActivity
import com.valrevio.kdtk.main.body.question.turnutil.TurnActivityUtils
import com.valrevio.kdtk.main.customview.ScrollLinearLayoutManager
import com.valrevio.kdtk.main.model.QuestionBankTop
import com.valrevio.kdtk.main.model.VipInfo
import com.valrevio.kdtk.main.model.busevent.ReadMessageEvent
import com.valrevio.kdtk.main.module.view.activity.SearchCourseActivity
import com.valrevio.kdtk.main.pref.AddNormalSubjectPref
import com.valrevio.kdtk.main.widget.refreshheader.AnimClassicHeader
import com.valrevio.kdtk.presenter.TiKuMainPresenter
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter

import io.rong.eventbus.EventBus

import java.text.DecimalFormat

import me.dkzwm.widget.srl.ClassicSmoothRefreshLayout
import me.dkzwm.widget.srl.SmoothRefreshLayout

class TuiJianFragment : BaseImmerseFragment<TiKuMainContract.Presenter>(), TiKuMainContract.View {

    internal var handler = Handler()
    private var isPause = false
    private var adapter: TuiJianAdapter? = null
    private var list: MutableList<TiKuMainAdvertis>? = null
    private var progressAnimator: ValueAnimator? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tuijian, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)

        mImmersionBar.titleBar(this.view!!.findViewById<ConstraintLayout>(R.id.cl_title_bar)).init()
        initView()
    }

    override fun isImmersionBarEnabled(): Boolean {
        return true
    }

    private fun initView() {
        list = ArrayList()
        // The adapter keeps a reference to list, so adapter positions index straight into it (see
        // setOnItemClick).
        adapter = TuiJianAdapter(context!!, R.layout.item_tiku_main_hot, list as ArrayList<TiKuMainAdvertis>)
        // Only type 3 has click handling; any other type makes item clicks do nothing.
        setOnItemClick(3, adapter!!)

        val manager = ScrollLinearLayoutManager(context)
        manager.setScrollEnabled(false)
        view!!.findViewById<RecyclerView>(R.id.rcy_hot).layoutManager = manager
        view!!.findViewById<RecyclerView>(R.id.rcy_hot).adapter = adapter

        initRefresh()


        view!!.findViewById<ImageView>(R.id.iv_search).setOnClickListener {
            SearchCourseActivity.start(this@TuiJianFragment.activity)
        }

        view!!.findViewById<ImageView>(R.id.iv_info).setOnClickListener { MessageListActivity.start(this@TuiJianFragment.activity) }
        view!!.findViewById<ImageView>(R.id.iv_scan).setOnClickListener {
            PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this@TuiJianFragment.activity,
                    arrayOf(Manifest.permission.CAMERA), object : PermissionsResultAction() {
                override fun onGranted() {
                    val intent = Intent(this@TuiJianFragment.activity, MipcaActivityCapture::class.java)
                    this@TuiJianFragment.startActivity(intent)
                }

                override fun onDenied(permission: String) {}
            })
        }
    }

    private fun setOnItemClick(type: Int, adapter: CommonAdapter<TiKuMainAdvertis>) {
        adapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {

                when (type) {
                    3 -> {
                        // The browse is reported before navigating, using the item at the clicked
                        // position.
                        presenter.sendAdBrowse((list as ArrayList<TiKuMainAdvertis>)[position].id.toString())
                        TurnActivityUtils.turnActivity(this@TuiJianFragment.activity, (list as ArrayList<TiKuMainAdvertis>)[position].linkUrl + "", "1")
                    }
                    else -> {
                    }
                }
            }

            override fun onItemLongClick(view: View, holder: RecyclerView.ViewHolder, position: Int): Boolean {
                return false
            }
        })

    }

    override fun createPresenter(): TiKuMainContract.Presenter {
        return TiKuMainPresenter()
    }

    fun initData() {
        presenter.requestAdvertis(50)
        presenter.requestMessage()
    }

    private fun initRefresh() {

        // With both ratios at 1.0, a refresh triggers once the header is pulled to its full
        // height, and the header stays fully shown while loading.
        view!!.findViewById<ClassicSmoothRefreshLayout>(R.id.smoothRefreshLayout_nested).setRatioOfHeaderHeightToRefresh(1.0f)
        view!!.findViewById<ClassicSmoothRefreshLayout>(R.id.smoothRefreshLayout_nested).setOffsetRatioToKeepHeaderWhileLoading(1.0f)


        val header = AnimClassicHeader(activity)
        header.setHeaderBackGround(activity!!.resources.getColor(R.color.white))
        view!!.findViewById<ClassicSmoothRefreshLayout>(R.id.smoothRefreshLayout_nested).setHeaderView(header)
        view!!.findViewById<ClassicSmoothRefreshLayout>(R.id.smoothRefreshLayout_nested).setOnRefreshListener(
                object : SmoothRefreshLayout.OnRefreshListener {
                    override fun onRefreshBegin(
                            isRefresh: Boolean) {
                        // Only a pull-to-refresh (isRefresh) reloads, and it does so at once. Any
                        // other trigger waits 10 s and then does nothing.
                        mHandler.postDelayed(object : Runnable {
                            override fun run() {

                                if (isRefresh) {
                                    initData()
                                }

                            }
                        }, if (isRefresh) 0 else 10000.toLong())
                    }

                    override fun onRefreshComplete(
                            isSuccessful: Boolean) {

                    }
                })


        // The automatic refresh fires onRefreshBegin with isRefresh true, so this is what makes
        // the first initData call.
        view!!.findViewById<ClassicSmoothRefreshLayout>(R.id.smoothRefreshLayout_nested).autoRefresh()
    }

    override fun updateRecomYear(year: List<String>?) {

    }

    override fun updateRecomBook(recomBook: RecomBook?) {

    }

    override fun showSubjectData(subjectList: TiKUMainSubject) {

        view!!.findViewById<ClassicSmoothRefreshLayout>(R.id.smoothRefreshLayout_nested).refreshComplete(500)

        // Both subject lists are empty, and no default subject has been added yet.
        if (subjectList.collegeSubjects.isEmpty() && subjectList.unifiedSubjects.isEmpty() && !AddNormalSubjectPref.get(context)) {
            presenter.saveCustomeAndRequest("1")
        }
    }

    override fun uodateVipInfo(vipInfo: VipInfo) {

    }

    override fun updateRecycleView() {
        // The flag is set before requestSubject, so the next showSubjectData sees it and does not
        // call saveCustomeAndRequest again.
        AddNormalSubjectPref.set(context, true)
        presenter.requestSubject()
    }

    override fun showAdvertisData(positionId: Int, advertisementLists: List<TiKuMainAdvertis>) {

        // The list is cleared and refilled in place because the adapter holds this same ArrayList.
        // Assigning a new list would leave the adapter showing stale data.
        list!!.clear()
        list!!.addAll(advertisementLists)
        adapter!!.notifyDataSetChanged()
        // Ends the pull-to-refresh state 500 ms after the ads are shown. showSubjectData does the
        // same.
        view!!.findViewById<ClassicSmoothRefreshLayout>(R.id.smoothRefreshLayout_nested).refreshComplete(500)
    }

    override fun updateMessageNum(officialNotice: QuestionBankTop) {
        EventBus.getDefault().post(officialNotice)
        val countdown = "距离考研还有" + officialNotice.nextDays + "天"
        // Share of the year already elapsed, in whole percent. For example, nextDays = 100 gives
        // (265 / 365 * 100) = 72.6, truncated to 72, and nextDays = 0 gives 100. A nextDays above
        // 365 makes elapsedPercent negative.
        val elapsedPercent = ((365 - officialNotice.nextDays).toFloat() / 365 * 100).toInt()

        // Past the halfway mark the countdown text goes to tv_f_time_oth; otherwise it goes to
        // tv_f_time. Exactly one of the two is visible.
        if (elapsedPercent > 50) {
            view!!.findViewById<TextView>(R.id.tv_f_time_oth).text = countdown
            view!!.findViewById<TextView>(R.id.tv_f_time_oth).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tv_f_time).visibility = View.GONE

        } else {
            view!!.findViewById<TextView>(R.id.tv_f_time).text = countdown
            view!!.findViewById<TextView>(R.id.tv_f_time_oth).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.tv_f_time).visibility = View.VISIBLE
        }

        // The progress bar animates from 0 up to elapsedPercent over one second.
        progressAnimator?.cancel()
        val animator = ValueAnimator.ofInt(0, elapsedPercent)
                .setDuration(1000)
        animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
                val progressBar = this@TuiJianFragment.view!!.findViewById<ProgressBar>(R.id.it_pb_progress)
                // The cast holds because the animator was built with ofInt.
                val curValue = animator.animatedValue as Int
                progressBar.progress = curValue
            }
        })
        animator.start()
        progressAnimator = animator

        if (officialNotice.unReadCounts > 0) {
            view!!.findViewById<TextView>(R.id.tv_message_num).visibility = View.VISIBLE
            // Counts of 100 or more collapse to "···" so the badge keeps a fixed width.
            if (officialNotice.unReadCounts > 99) {
                view!!.findViewById<TextView>(R.id.tv_message_num).text = "···"
            } else {
                view!!.findViewById<TextView>(R.id.tv_message_num).text = "" + officialNotice.unReadCounts.toString()
            }
        } else {
            view!!.findViewById<TextView>(R.id.tv_message_num).visibility = View.GONE
        }
    }

    private fun decimalFloat(f: Float): String {
        // Formats with one decimal place and no forced leading zero. For example, 3.14f gives
        // "3.1" and 0.5f gives ".5".
        val df = DecimalFormat("#.0")

        return df.format(f)
    }

    /**
     * This method name is the EventBus convention for delivery on the main thread. Index 1 hides
     * the unread badge, and index 2 fetches the counts again.
     */
    fun onEventMainThread(readMessageEvent: ReadMessageEvent) {
        if (readMessageEvent.index == 1) {
            view!!.findViewById<TextView>(R.id.tv_message_num).visibility = View.GONE
        } else if (readMessageEvent.index == 2) {
            presenter.requestMessage()
        }
    }

    override fun onPause() {
        super.onPause()
        isPause = true
    }

    override fun onDestroyView() {
        progressAnimator?.cancel()
        progressAnimator = null
        super.onDestroyView()
        // Balances the register call in onViewCreated.
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        if (isPause) {
            isPause = false
        }
    }

    internal val mHandler = Handler()
}
