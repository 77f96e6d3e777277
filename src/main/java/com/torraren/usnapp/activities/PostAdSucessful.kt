/*
 * Screen shown after an ad is posted, offering to go home or boost the ad. onCreate reads the ad
 * id and name from the launching intent into fields that the boost request and dialogs use later.
 * Tapping boost first asks the server how many boosters the session has. With none, a dialog leads
 * to ChoosePlanActivity; otherwise a confirmation dialog's submit button sends the boost request
 * and then opens HomeActivity. Network calls use Retrofit callbacks, with MyCustomLoader showing
 * progress and judging response codes.
 */
package com.torraren.usnapp.activities

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.torraren.usnapp.R
import com.torraren.usnapp.utils.ApplicationGlobal
import com.torraren.usnapp.utils.MyCustomLoader
import com.torraren.usnapp.webservices.RestClient
import com.torraren.usnapp.webservices.pojos.AvailableBoosters
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PostAdSucessful : AppCompatActivity() {
    /**
     * Created while the activity object is constructed, before onCreate, so it holds the activity
     * reference from the start.
     */
    var mMyCustomLoader: MyCustomLoader? = MyCustomLoader(this)
    var addname:String? = ""
    /**
     * Stays 0 when the intent carries no "ad_id" extra, and that 0 is then sent in the boost
     * request and passed to the plan screen.
     */
    var advertisement_id: Int = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before any content view is set, so this runs ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_post_ad_sucessful)
        getIntentData()
        setListeners()
    }

    fun setListeners() {

        findViewById<TextView>(R.id.tv_preview_add).setOnClickListener {

            val intent = Intent(this@PostAdSucessful, HomeActivity::class.java)
            startActivity(intent)
            finish()
        }
        findViewById<TextView>(R.id.tv_boost).setOnClickListener {
            checkAvailableBoost()
        }
        findViewById<ImageView>(R.id.iv_cross).setOnClickListener {
            val intent = Intent(this@PostAdSucessful, HomeActivity::class.java)
            startActivity(intent)
            finish()
        }
    }

    fun getIntentData(){
        if(intent.hasExtra("ad_id")){
            advertisement_id = intent.getIntExtra("ad_id",0)
        }
        if(intent.hasExtra("addname")){
            // getStringExtra can return null, which is why the field is nullable; string
            // concatenation in showBoostAd_Dialog would then print "null".
            addname = intent.getStringExtra("addname")
        }
    }

    fun checkAvailableBoost() {
        mMyCustomLoader!!.showProgressDialog(getString(R.string.loading))
        RestClient.get().get_Availble_boosters(ApplicationGlobal.getSessionId())
            .enqueue(object : Callback<AvailableBoosters> {
                override fun onResponse(
                    call: Call<AvailableBoosters>,
                    response: Response<AvailableBoosters>
                ) {
                    try {
                        // A body is used only when the loader accepts the status code and the body
                        // is present; any other response is ignored here.
                        if (mMyCustomLoader!!.checkForResponseCode(response.code()) && response.body() != null) {
                            val boosterResponse = response.body()
                            // The count picks the dialog: 0 shows the plan prompt, while 3 opens
                            // the boost dialog displaying "3". A null count makes the !! below
                            // throw, and the catch only prints the stack trace.
                            if (boosterResponse!!.data == 0)
                                showAlert()
                            else
                                showBoostAd_Dialog(boosterResponse.data!!)

                        }
                    } catch (ex: java.lang.Exception) {
                        ex.printStackTrace()
                    }
                }

                override fun onFailure(call: Call<AvailableBoosters>, t: Throwable) {
                    // Passing null as the first argument hands only the throwable to the loader's
                    // shared error handling.
                    mMyCustomLoader!!.handleRetrofitError(null, t, true)
                }
            })
    }

    fun showAlert() {

        val dialog = Dialog(this)

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.layout_alert_chooseplan)
        val layoutParams = WindowManager.LayoutParams()
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams.gravity = Gravity.CENTER
        dialog.window!!.attributes = layoutParams
        // Tapping outside does not close the dialog, so the user must choose a plan or cancel.
        dialog.setCanceledOnTouchOutside(false)
        dialog.findViewById<TextView>(R.id.tvchoose).setOnClickListener {
            val intent = Intent(this@PostAdSucessful, ChoosePlanActivity::class.java)
            intent.putExtra("ad_id",advertisement_id)
            startActivity(intent)
            // The ad id goes to ChoosePlanActivity, and this screen is finished so Back does not
            // return to it.
            finish()
            dialog.dismiss()
        }
        dialog.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dialog.dismiss()

        }
        dialog.show()
    }


    fun boostAd(){
        mMyCustomLoader!!.showProgressDialog(getString(R.string.loading))
        // The boost targets the ad id read from the intent.
        RestClient.get().boost_your_ad(ApplicationGlobal.getSessionId(),advertisement_id)
            .enqueue(object : Callback<ResponseBody> {
                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    try {
                        // Any accepted response with a body counts as success; its contents are
                        // not read.
                        if (mMyCustomLoader!!.checkForResponseCode(response.code()) && response.body() != null) {
                            val intent = Intent(this@PostAdSucessful, HomeActivity::class.java)
                            startActivity(intent)
                        }
                    } catch (ex: java.lang.Exception) {
                        ex.printStackTrace()
                    }
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    mMyCustomLoader!!.handleRetrofitError(null, t, true)
                }
            })
    }
    fun showBoostAd_Dialog(boosters: Int) {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_boost_ad)
        val layoutParams = WindowManager.LayoutParams()
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams.gravity = Gravity.CENTER
        dialog.window!!.attributes = layoutParams
        dialog.setCanceledOnTouchOutside(false)
        dialog.findViewById<TextView>(R.id.tv_available_boost).text = boosters.toString()
        dialog.findViewById<TextView>(R.id.tv_boost_submit).setOnClickListener {
            // The request is asynchronous, so dismissing the dialog right after does not stop it.
            boostAd()
            dialog.dismiss()
        }
        dialog.findViewById<ImageView>(R.id.iv_cancel).setOnClickListener {
            dialog.dismiss()
        }

        // Produces text such as "Do you want to apply boost to Bike ad" when the name is "Bike".
        dialog.findViewById<TextView>(R.id.tv_applyboost).text="Do you want to apply boost to" +" " +addname+" "+"ad"
        dialog.show()
    }
}
