// Stand-in for the Kotlin Android Extensions synthetic properties of layout fragment_bank_nested
// (the kotlin-android-extensions compiler plugin cannot run under Maven / Kotlin 2): one property
// per view id the code uses, looked up with findViewById on each access (no view cache).
package kotlinx.android.synthetic.main.fragment_bank_nested

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.valrevio.kdtk.R
import me.dkzwm.widget.srl.ClassicSmoothRefreshLayout

/**
 * A missing id throws here through !!. The plugin's synthetic property has a platform type, so a
 * missing view gives null instead.
 */
val View.rcy_tongkao: RecyclerView get() = findViewById(R.id.rcy_tongkao)!!
val View.rcy_no_tongkao: RecyclerView get() = findViewById(R.id.rcy_no_tongkao)!!
val View.rcy_book: RecyclerView get() = findViewById(R.id.rcy_book)!!
val View.rcy_year: RecyclerView get() = findViewById(R.id.rcy_year)!!
val View.tv_simulate_count: TextView get() = findViewById(R.id.tv_simulate_count)!!
val View.tv_do_count: TextView get() = findViewById(R.id.tv_do_count)!!
val View.tv_rightrate: TextView get() = findViewById(R.id.tv_rightrate)!!
val View.tv_do_time: TextView get() = findViewById(R.id.tv_do_time)!!
val View.tv_subject: TextView get() = findViewById(R.id.tv_subject)!!
val View.tv_add_tksubject: TextView get() = findViewById(R.id.tv_add_tksubject)!!
val View.tv_add_not_tksubject: TextView get() = findViewById(R.id.tv_add_not_tksubject)!!
val View.tv_error: TextView get() = findViewById(R.id.tv_error)!!
val View.tv_collect_timu: TextView get() = findViewById(R.id.tv_collect_timu)!!
val View.tv_collect_know: TextView get() = findViewById(R.id.tv_collect_know)!!
val View.tv_to_tag: TextView get() = findViewById(R.id.tv_to_tag)!!
val View.iv_add: ImageView get() = findViewById(R.id.iv_add)!!
val View.tv_subject_text: TextView get() = findViewById(R.id.tv_subject_text)!!
val View.tv_cankaoshu_text: TextView get() = findViewById(R.id.tv_cankaoshu_text)!!
val View.tv_no_tuijian: TextView get() = findViewById(R.id.tv_no_tuijian)!!
val View.tv_no_data_text: TextView get() = findViewById(R.id.tv_no_data_text)!!
val View.smoothRefreshLayout_nested: ClassicSmoothRefreshLayout get() = findViewById(R.id.smoothRefreshLayout_nested)!!

/**
 * This throws when the fragment has no view yet, or no longer has one. The plugin's fragment
 * properties give null when getView() is null.
 */
val Fragment.rcy_tongkao: RecyclerView get() = view!!.rcy_tongkao
val Fragment.rcy_no_tongkao: RecyclerView get() = view!!.rcy_no_tongkao
val Fragment.rcy_book: RecyclerView get() = view!!.rcy_book
val Fragment.rcy_year: RecyclerView get() = view!!.rcy_year
val Fragment.tv_simulate_count: TextView get() = view!!.tv_simulate_count
val Fragment.tv_do_count: TextView get() = view!!.tv_do_count
val Fragment.tv_rightrate: TextView get() = view!!.tv_rightrate
val Fragment.tv_do_time: TextView get() = view!!.tv_do_time
val Fragment.tv_subject: TextView get() = view!!.tv_subject
val Fragment.tv_add_tksubject: TextView get() = view!!.tv_add_tksubject
val Fragment.tv_add_not_tksubject: TextView get() = view!!.tv_add_not_tksubject
val Fragment.tv_error: TextView get() = view!!.tv_error
val Fragment.tv_collect_timu: TextView get() = view!!.tv_collect_timu
val Fragment.tv_collect_know: TextView get() = view!!.tv_collect_know
val Fragment.tv_to_tag: TextView get() = view!!.tv_to_tag
val Fragment.iv_add: ImageView get() = view!!.iv_add
val Fragment.tv_subject_text: TextView get() = view!!.tv_subject_text
val Fragment.tv_cankaoshu_text: TextView get() = view!!.tv_cankaoshu_text
val Fragment.tv_no_tuijian: TextView get() = view!!.tv_no_tuijian
val Fragment.tv_no_data_text: TextView get() = view!!.tv_no_data_text
val Fragment.smoothRefreshLayout_nested: ClassicSmoothRefreshLayout get() = view!!.smoothRefreshLayout_nested
