/*
 * Shows a two-tab screen for searching non-unified-exam subjects and returns the subjects changed
 * on it to the screen that opened it. startForResult puts the caller's selected subjects and a
 * Bundle of college and major names and codes into the Intent. initView reads both and builds a
 * Type 0 page scoped by college and major and a Type 1 page scoped by major only.
 * updateSelSubjects collects changes through OnSubjectSearchListener, and onBackPressed sends them
 * back under SUBJECT_RESULT.
 */
package com.valrevio.kdtk

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.TextView

import com.valrevio.kdtk.fragment.QuerySubjectResultFragment
import com.valrevio.kdtk.main.body.adapter.TabAdapter
import com.valrevio.kdtk.main.inter.OnSubjectSearchListener
import com.valrevio.kdtk.main.model.Keyword
import com.valrevio.kdtk.main.model.Subject
import com.valrevio.kdtk.main.module.contract.SearchSubjectContract
import com.valrevio.kdtk.main.mvp.AppMvpActivity

import java.util.ArrayList

import kotlinx.android.synthetic.main.ac_query_subject.*

/**
 * 查询非统考科目页面
 */

class QuerySubjectActivity : AppMvpActivity<SearchSubjectContract.Presenter>(), OnSubjectSearchListener {

    /**
     * 修改过的科目
     */
    private val updateSelSubjects = ArrayList<Subject>()
    // Set from the Intent in initView, so it stays null before onCreate or when the extra is
    // missing; getSelSubjects hands it out unchanged.
    private var selData: ArrayList<Subject>? = null

    // No presenter is created for this screen.
    override fun createPresenter(): SearchSubjectContract.Presenter? {
      return null
    }

    // No local search history is kept here: keywords are ignored and getHistoryList returns null.
    override fun addLocalHistory(keyword: String?) {
    }

    // Null subjects are dropped, and each new one goes to index 0, so the returned list is newest
    // first. Adding the same subject twice keeps both entries.
    override fun updateSelSubjects(subject: Subject?) {
      if (subject != null) {
        updateSelSubjects.add(0, subject)
      }
    }

    // Once the list is empty, the next back press finishes without setting a result.
    override fun clearSelSubjects() {
      updateSelSubjects.clear()
    }

    override fun getSelSubjects(): MutableList<Subject>? {
      return selData
    }


    override fun getHistoryList(): MutableList<Keyword>? {
      return null
    }

    companion object {

        @JvmStatic
        fun startForResult(activity: Activity, requestCode: Int, subjects: List<Subject>, bundle: Bundle) {
          val starter = Intent(activity, QuerySubjectActivity::class.java)
          starter.putExtra("Bundle", bundle)
            starter.putParcelableArrayListExtra(SELECTED_ARRAY, subjects as ArrayList<Subject>)
          activity.startActivityForResult(starter, requestCode, bundle)
        }

        /**
         * SELECTED_ARRAY is the Intent key for the incoming selected list, and SUBJECT_RESULT is
         * the key for the returned changed list.
         */
        @JvmField
        var SELECTED_ARRAY = "isSelected"
        val SUBJECT_RESULT = "searchSubject"
    }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.ac_query_subject)
    setImmersionBar(title_layout).statusBarDarkFont(true, 0.2f).init()
    initView()
  }


  override fun isImmersionBarEnabled(): Boolean {
    return true
  }

  private fun initView() {

    // An empty listener still makes v_oview clickable, so taps on it are consumed there.
    v_oview.setOnClickListener {

    }

    topbar_tv_center.text = "查询非统考科目"
    topbar_iv_left.setOnClickListener { onBackPressed() }

    selData = intent.getParcelableArrayListExtra(SELECTED_ARRAY)

    // If the "Bundle" extra is missing, all four names and codes below are null.
    val queryBundle = intent?.getBundleExtra("Bundle")

    val collegeName = queryBundle?.getString("CollegeName")
    val collegeCode = queryBundle?.getString("CollegeCode")
    var majorName = queryBundle?.getString("MajorName")
    var majorCode = queryBundle?.getString("MajorCode")

    // A null or empty major name becomes "全部专业" with MajorCode "". For example, MajorName "" and
    // MajorCode "0812" send both pages an empty MajorCode.
    if (TextUtils.isEmpty(majorName)) {
      majorName = "全部专业"
      majorCode = ""
    }
    val pages = ArrayList<Fragment>()
    val titles = ArrayList<String>()

    val bundle = Bundle()
    bundle.putInt("Type", 0)
    bundle.putString("CollegeCode", collegeCode)
    bundle.putString("MajorCode", majorCode)

    val collegeFragment = QuerySubjectResultFragment.newInstance(bundle)
    pages.add(collegeFragment)
    // The loop below reads two entries of titles, so CollegeName and a major name are both
    // expected; a null college name leaves titles too short.
    if (collegeName != null) {
      titles.add(collegeName)
    }

    val majorBundle = Bundle()
    majorBundle.putInt("Type", 1)
    majorBundle.putString("MajorCode", majorCode)

    val majorFragment = QuerySubjectResultFragment.newInstance(majorBundle)
    pages.add(majorFragment)

    if (majorName != null) {
      titles.add(majorName)
    }

    val adapter = TabAdapter(supportFragmentManager, pages, titles)
    vp_subject.adapter = adapter
    vp_subject.setTouchIntercept(false)

    tab_subject.setupWithViewPager(vp_subject)
    // pages holds exactly two fragments; getTabAt relies on setupWithViewPager having already
    // made one tab per page.
    for (i in 0 until 2) {
      // Tab 0 starts in the selected style (17f, text_gray_6) and tab 1 in the unselected style
      // (12f, text_gray_9). The listener below switches between these same two styles. Styling
      // applies only if the inflated root is a TextView.
      val tab = tab_subject.getTabAt(i)!!
      tab.customView = LayoutInflater.from(this).inflate(R.layout.tab_select_text, null).apply {
        if (this is TextView) {
          text = titles[i]
          if (i == 0) {
            textSize = 17f
            setTextColor(this@QuerySubjectActivity.resources.getColor(R.color.text_gray_6))
          } else {
            textSize = 12f
            setTextColor(this@QuerySubjectActivity.resources.getColor(R.color.text_gray_9))
          }
        }
      }
    }

    tab_subject.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
      override fun onTabReselected(tab: TabLayout.Tab) {
      }

      override fun onTabUnselected(tab: TabLayout.Tab) {
        tab.customView?.apply {
          if (this is TextView) {
            textSize = 12f
            setTextColor(this@QuerySubjectActivity.resources.getColor(R.color.text_gray_9))
          }
        }
      }

      override fun onTabSelected(tab: TabLayout.Tab) {
        tab.customView?.apply {
          if (this is TextView) {
            textSize = 17f
            setTextColor(this@QuerySubjectActivity.resources.getColor(R.color.text_gray_6))
          }
        }
      }
    })
  }


  // With pending changes, the caller gets RESULT_OK and the list. With none, the default back
  // handling finishes without setting a result, so the caller receives RESULT_CANCELED.
  override fun onBackPressed() {
    if (!updateSelSubjects.isEmpty()) {
      val intent = Intent()
      intent.putParcelableArrayListExtra(SUBJECT_RESULT, updateSelSubjects)
      setResult(Activity.RESULT_OK, intent)
      finish()
    } else {
      super.onBackPressed()
    }
  }


}
