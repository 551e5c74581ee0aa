// Stand-in for the Kotlin Android Extensions synthetic properties of layout ac_query_subject
// (the kotlin-android-extensions compiler plugin cannot run under Maven / Kotlin 2): one property
// per view id the code uses, looked up with findViewById on each access (no view cache).
package kotlinx.android.synthetic.main.ac_query_subject

import android.app.Activity
import android.support.design.widget.TabLayout
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.valrevio.kdtk.R
import com.valrevio.kdtk.main.body.guide.MyViewPage

val Activity.title_layout: View get() = findViewById(R.id.title_layout)!!
val Activity.v_oview: View get() = findViewById(R.id.v_oview)!!
val Activity.topbar_tv_center: TextView get() = findViewById(R.id.topbar_tv_center)!!
val Activity.topbar_iv_left: ImageView get() = findViewById(R.id.topbar_iv_left)!!
val Activity.vp_subject: MyViewPage get() = findViewById(R.id.vp_subject)!!
val Activity.tab_subject: TabLayout get() = findViewById(R.id.tab_subject)!!
