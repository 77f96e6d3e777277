// Stands in for the kotlin-android-extensions synthetic view accessors of layout dialog_accountdetails.
package kotlinx.android.synthetic.main.dialog_accountdetails

import android.app.Dialog
import android.widget.EditText
import com.torraren.usnapp.R

val Dialog.et_transaction_id: EditText get() = findViewById<EditText>(R.id.et_transaction_id)!!
