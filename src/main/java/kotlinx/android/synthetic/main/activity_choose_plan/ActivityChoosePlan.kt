// Stands in for the kotlin-android-extensions synthetic view accessors of layout activity_choose_plan.
package kotlinx.android.synthetic.main.activity_choose_plan

import android.app.Activity
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.torraren.usnapp.R

val Activity.iv_cancel: ImageView get() = findViewById<ImageView>(R.id.iv_cancel)!!
val Activity.rv_plans: RecyclerView get() = findViewById<RecyclerView>(R.id.rv_plans)!!
