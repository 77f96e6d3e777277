/*
 * Shows the subscription plans fetched from the server, then collects a bank-transfer transaction
 * id for the chosen plan and submits it as a subscription. onResume triggers getAlPlans, whose
 * callback stores the response in plans and plandetails and binds them to the list through
 * setAdapter. A list tap comes back through onItemClick, which opens a dialog built from
 * plans.accountDetails and the tapped PlanDetails. Submitting that dialog calls hitSubscriptionApi
 * with the plan id and advertisement_id. Success sends the user to HomeActivity and clears the
 * task.
 */
package com.torraren.usnapp.activities

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.util.Log
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.torraren.usnapp.R
import com.torraren.usnapp.adapters.PlansAdapter
import com.torraren.usnapp.interfaces.onAdapterItemClick
import com.torraren.usnapp.utils.ApplicationGlobal
import com.torraren.usnapp.utils.MyCustomLoader
import com.torraren.usnapp.webservices.RestClient
import com.torraren.usnapp.webservices.pojos.PlanDetails
import com.torraren.usnapp.webservices.pojos.Planspojo

import kotlinx.android.synthetic.main.activity_choose_plan.*
import kotlinx.android.synthetic.main.dialog_accountdetails.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import okhttp3.ResponseBody

class ChoosePlanActivity : AppCompatActivity(), onAdapterItemClick {

    /**
     * Replaced wholesale by the server list on each load; positions from the adapter index into
     * it.
     */
    var plandetails : ArrayList<PlanDetails> = ArrayList()
    var mMyCustomLoader: MyCustomLoader? = MyCustomLoader(this)
    /**
     * Set only in the plans callback; onItemClick reads it, which works because list rows exist
     * only after that callback has run.
     */
    lateinit var plans: Planspojo
    /**
     * Stays 0 when the launching intent carries no "ad_id" extra, and is sent as-is with the
     * subscription request.
     */
    var advertisement_id: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        // Full screen
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Window flags and the title feature are set before super.onCreate and setContentView so
        // they apply to the decor as it is built.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_plan)
        getIntentData()

        iv_cancel.setOnClickListener {
            // finishAffinity closes every activity in this task, so Back from HomeActivity does
            // not return to plan selection.
            startActivity(Intent(this, HomeActivity::class.java))
            finishAffinity()
        }
    }

    fun getIntentData() {
        if (intent.hasExtra("ad_id")) {
            advertisement_id = intent.getIntExtra("ad_id", 0)
            Log.e("advertisement_id",advertisement_id.toString())
        }
    }

    override fun onResume() {
        super.onResume()
        // Loading here rather than in onCreate re-fetches plans and rebuilds the adapter each time
        // the screen returns to the foreground.
        getAlPlans()
    }

    fun getAlPlans() {
        mMyCustomLoader!!.showProgressDialog(getString(R.string.loading))
        RestClient.get().getPlans(ApplicationGlobal.getSessionId()).enqueue(object :
            Callback<Planspojo> {
            override fun onResponse(call: Call<Planspojo>, response: Response<Planspojo>) {
                try {
                    // Only proceeds when the loader accepts the status code and a body exists;
                    // otherwise the list keeps whatever it showed before.
                    if (mMyCustomLoader!!.checkForResponseCode(response.code()) && response.body() != null) {
                        Log.d("onsucessof plans", "" + response.body())
                        plans = response.body()!!
                        // A data value that is not an ArrayList throws ClassCastException here,
                        // which the catch below swallows, leaving the adapter unset.
                        plandetails = plans.data as ArrayList<PlanDetails>
                        setAdapter()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onFailure(call: Call<Planspojo>, t: Throwable) {
            }
        })
    }

    fun setAdapter(){
        rv_plans.layoutManager = LinearLayoutManager(this)
        // The activity is passed both as context and as the onAdapterItemClick listener, so row
        // taps arrive in onItemClick.
        rv_plans.adapter = PlansAdapter(this, plandetails, this)
    }

    override fun onItemClick(position: Int) {

        val builder = StringBuilder()
        val customAlertDialog = Dialog(this)
        // Remove default title bar
        customAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        customAlertDialog.setContentView(R.layout.dialog_accountdetails)

        // Changesthe width to match_parent and height to wrap_content
        val layoutParams = WindowManager.LayoutParams()
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams.gravity = Gravity.CENTER
        // The dialog's content view is set before its window attributes are replaced, so the
        // layout is full width and only as tall as its content.
        customAlertDialog.window!!.attributes = layoutParams
        // Keep the dialog open when touched outside
        customAlertDialog.setCanceledOnTouchOutside(false)
        // Initialize view components
        val tv_bank = customAlertDialog.findViewById<TextView>(R.id.tv_bankdetail)
        tv_bank.setText(plans.accountDetails.bankName)
        val tv_accountname = customAlertDialog.findViewById<TextView>(R.id.tv_accountdetail)
        tv_accountname.setText(plans.accountDetails.accountName)
        val tv_ifsc = customAlertDialog.findViewById<TextView>(R.id.tv_ifsc_code)
        tv_ifsc.setText(plans.accountDetails.accountNumber)

        val tv_supportemail = customAlertDialog.findViewById<TextView>(R.id.tv_supportemail)
        // The fixed prefix "Email your payment confirmation details to " is 43 characters, and the
        // fixed suffix makes the text always longer than 60, so the span range below stays in
        // bounds.
        builder.append("Email your payment confirmation details to ${plans.accountDetails.supportEmail.toString()} to have your payment applied")
            .toString()
        var spannableString = SpannableStringBuilder(builder)
        // Characters 42 through 59 (18 of them) get underline, bold and blue, whatever the length
        // of the support email inserted after the prefix.
        spannableString.setSpan(
            UnderlineSpan(),
            42,
            60,
            0
        )
        spannableString.setSpan(
            StyleSpan(Typeface.BOLD),
            42,
            60,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(ForegroundColorSpan(Color.BLUE), 42, 60, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_supportemail.setText(spannableString)
        val tv_transaction_title = customAlertDialog.findViewById<TextView>(R.id.tv_transaction_title)
        tv_transaction_title.setText("Transaction Id for ${plandetails.get(position).name}")

        val et_transactionid = customAlertDialog.findViewById<EditText>(R.id.et_transaction_id)
        // Read once while the dialog is being built, before the user has typed anything.
        val transactionid = et_transactionid.text.toString()
        val tv_submit = customAlertDialog.findViewById<TextView>(R.id.tv_submit)
        tv_submit.setOnClickListener {

            // Empty input and whitespace-only input get different toasts: "" fails the first test,
            // while "   " passes it and fails the isBlank test.
            if (customAlertDialog.findViewById<EditText>(R.id.et_transaction_id).text.toString().length==0){
                Toast.makeText(this, "Please enter Transactionn ID", Toast.LENGTH_LONG).show()
            }else if ((customAlertDialog.findViewById<EditText>(R.id.et_transaction_id).text.trim().isBlank())){
                Toast.makeText(this, "Please enter  a valid Transactionn ID", Toast.LENGTH_LONG).show()
            }
            else{
                // The request in hitSubscriptionApi reads the transaction id again from the
                // dialog's EditText at submit time.
                hitSubscriptionApi(customAlertDialog,position,transactionid)
            }

        }

        val dialog_cancel = customAlertDialog.findViewById<ImageView>(R.id.dialog_cancel)
        dialog_cancel.setOnClickListener {
            customAlertDialog.dismiss()
        }
        customAlertDialog.show()

    }

    fun hitSubscriptionApi(dialog: Dialog,position: Int,transactionId: String){
        Log.e("transactionid",""+dialog.et_transaction_id.getText().toString())
        mMyCustomLoader!!.showProgressDialog(getString(R.string.loading))
        // The plan id comes from the tapped row, and the transaction id is the EditText text as
        // typed, without trimming.
        RestClient.get().getsubcription(ApplicationGlobal.getSessionId(), plandetails.get(position).id,
            dialog.et_transaction_id.getText().toString(), advertisement_id).enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                try {
                    if (mMyCustomLoader!!.checkForResponseCode(response.code()) && response.body() != null) {
                        Log.d("onsucessof plans", "" + response.body())
                        // The dialog closes only on an accepted response, so on any other response
                        // the user can correct the id and submit again.
                        dialog.dismiss()
                        Toast.makeText(this@ChoosePlanActivity, "Subscribed successfully", Toast.LENGTH_LONG).show()
                        startActivity(Intent(this@ChoosePlanActivity, HomeActivity::class.java))
                        finishAffinity()
                    }else{
                        // Any response that the loader rejects, or one with no body, shows this
                        // message whatever the server reported.
                        Toast.makeText(this@ChoosePlanActivity, "Transaction Id is required", Toast.LENGTH_LONG).show()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                // Network or conversion failures show the throwable's message and leave the dialog
                // open.
                Toast.makeText(this@ChoosePlanActivity, t.message, Toast.LENGTH_LONG).show()
            }
        })

    }

}
