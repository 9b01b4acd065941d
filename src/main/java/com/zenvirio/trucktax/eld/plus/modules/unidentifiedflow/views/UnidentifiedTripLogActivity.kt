/*
 * Shows the events of one unidentified trip and lets the driver accept them with a comment or
 * reject them. The trip is chosen by the "trip" int extra, an index into
 * UnidentifiedTripViewModel.trips. defineViews runs once from onCreate, so the rows are not
 * reloaded on resume. Both dialogs set one claim status on all rows, then call
 * postClaimedOrRejectedLogs with finish as the callback. The screen therefore closes only after
 * the server accepts the decisions, and the trips screen reloads on its own resume.
 */
package com.zenvirio.trucktax.eld.plus.modules.unidentifiedflow.views

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenvirio.trucktax.eld.R
import com.zenvirio.trucktax.eld.common.Common
import com.zenvirio.trucktax.eld.common.Constants
import com.zenvirio.trucktax.eld.plus.modules.unidentifiedflow.adapter.UnidentifiedLogEventsAdapter
import com.zenvirio.trucktax.eld.plus.modules.unidentifiedflow.viewmodels.UnidentifiedTripLogViewModel

import dagger.hilt.android.AndroidEntryPoint

/**
 * This activity is used to show the events logs when tripping.
 */
@AndroidEntryPoint
class UnidentifiedTripLogActivity : Hilt_UnidentifiedTripLogActivity() {
    private val className = this.javaClass.simpleName
    private var progressBar: ProgressBar? = null
    /**
     * Assigned in onCreate before defineViews reads it.
     */
    private lateinit var unidentifiedTripLogViewModel: UnidentifiedTripLogViewModel

    /**
     * Method to initialize the resources
     *
     * @param savedInstanceState
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val methodName = Thread.currentThread().stackTrace[2].methodName
        Log.i(
            Common.LOG_TAG,
            Constants.LOG_LIFECYCLE_ENTER + " $className - $methodName"
        )
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_unidentified_trip_log)
        // This must happen before defineViews is called below, which loads the trip through it.
        unidentifiedTripLogViewModel =
            ViewModelProvider(this)[UnidentifiedTripLogViewModel::class.java]
        hasParent = true
        setTitle(R.string.unidentified_trips)
        setCurrentActivity(this)
        // Called once here, unlike the trips screen, which rebuilds its views on every resume.
        defineViews()
        Log.i(
            Common.LOG_TAG,
            Constants.LOG_LIFECYCLE_EXIT + " $className - $methodName"
        )
    }

    /**
     * This function is used to initialize the view variable and used to fill the data in view variable.
     */
    private fun defineViews() {
        progressBar = findViewById(R.id.prg_bar)
        progressBar?.setVisibility(View.VISIBLE)

        //hide header top card
        findViewById<View>(R.id.containerTopHeading).visibility = View.GONE

        //set recycler view of trip events logs
        val logsListRecycleView = findViewById<RecyclerView>(R.id.listUnidentifiedTrips)
        // The trip index defaults to 0 when the extra is absent.
        logsListRecycleView.layoutManager = LinearLayoutManager(this)
        // The trip the trips screen opened (its index in UnidentifiedTripViewModel.trips).
        unidentifiedTripLogViewModel.loadTripLogs(appController, intent.getIntExtra("trip", 0))

        val unidentifiedLogEventsAdapter =
            UnidentifiedLogEventsAdapter(this, unidentifiedTripLogViewModel.tripLogsList)
        logsListRecycleView.adapter = unidentifiedLogEventsAdapter

        //show the no records found placeholder or show accept / reject
        if (unidentifiedTripLogViewModel.tripLogsList.isNullOrEmpty()) {

            findViewById<View>(com.eldmandate.hos.R.id.unidentified_no_records).visibility =
                View.VISIBLE
            findViewById<View>(R.id.imageNoUnidentifiedLogs).visibility = View.VISIBLE
            // The accept and reject buttons stay hidden when there are no rows. A post needs at
            // least one event for its date range.
            findViewById<View>(R.id.containerBottomButtons).visibility = View.GONE
        } else {
            findViewById<View>(R.id.containerBottomButtons).visibility = View.VISIBLE
            // Click listeners are attached only when rows exist.
            findViewById<CardView>(R.id.cv_done).setOnClickListener {
                dialogAcceptLogs()
            }
            findViewById<CardView>(R.id.cv_remove).setOnClickListener {
                dialogRejectLogs()
            }
        }
        progressBar?.setVisibility(View.GONE)
    }

    @SuppressLint("FragmentLiveDataObserve", "InflateParams")
    private fun dialogRejectLogs() {
        val popDialogLocal =
            appController.getCommon().createPopLayout("info", this)
        val info = popDialogLocal.findViewById<TextView>(com.eldmandate.hos.R.id.pop_header_text)
        info.setText(R.string.alert)
        val popViewAlert = popDialogLocal.findViewById<ViewGroup>(com.eldmandate.hos.R.id.pop_body)
        // The pop body is cleared before the confirmation view is added, so only this view shows.
        popViewAlert.removeAllViews()
        val alertView =
            LayoutInflater.from(this).inflate(R.layout.dialog_logout, null)
        val alertTextMain = alertView.findViewById<TextView>(R.id.logout_text)
        alertTextMain.text = resources.getString(R.string.alert_text_unidentified_logs_reject)
        val yesButton = alertView.findViewById<TextView>(R.id.logout_ok)
        yesButton.text = resources.getString(R.string.yes)
        alertView.findViewById<TextView>(R.id.logout_ok).setOnClickListener {
            // Yes marks every log as not claimed and sends the rejection, then closes the dialog.
            unidentifiedTripLogViewModel.updateClaimStatus(false)
            // A rejection is sent with an empty comment. finish runs only after a successful
            // response.
            unidentifiedTripLogViewModel.postClaimedOrRejectedLogs(appController, "") { finish() }
            // The dialog closes at once, without waiting for the response. If the post fails, the
            // screen stays open with its buttons and the driver can try again.
            popDialogLocal.dismiss()
        }
        val noButton = alertView.findViewById<TextView>(R.id.logout_cancel)
        noButton.text = resources.getString(R.string.no)
        alertView.findViewById<TextView>(R.id.logout_cancel).setOnClickListener {
            // No only closes the dialog and leaves every row's claim status unchanged.
            popDialogLocal.dismiss()
        }
        // The body was cleared above, so this adds the only child.
        popDialogLocal.findViewById<ViewGroup>(com.eldmandate.hos.R.id.pop_body).addView(alertView)
        popDialogLocal.show()
    }

    @SuppressLint("FragmentLiveDataObserve", "InflateParams")
    private fun dialogAcceptLogs() {
        val popDialogLocal =
            appController.getCommon().createPopLayout("info", this)
        val info = popDialogLocal.findViewById<TextView>(com.eldmandate.hos.R.id.pop_header_text)
        info.setText(R.string.add_your_comments)
        val popViewAlert = popDialogLocal.findViewById<ViewGroup>(com.eldmandate.hos.R.id.pop_body)
        popViewAlert.removeAllViews()
        val alertView =
            LayoutInflater.from(this).inflate(R.layout.dialog_add_comment, null)
        // This is the comment input. Its trimmed text is what the accept request sends.
        val alertTextMain = alertView.findViewById<EditText>(R.id.commentsEditText)
        val errTxt: TextView = alertView.findViewById(R.id.errorTextView)
        val yesButton = alertView.findViewById<TextView>(R.id.logout_ok)
        yesButton.text = resources.getString(R.string.submit)
        alertView.findViewById<TextView>(R.id.logout_ok).setOnClickListener {
            // A comment of only whitespace counts as empty: the error shows, the dialog stays
            // open and no log is marked claimed.
            if (alertTextMain.text.toString().trim().isEmpty()) {
                errTxt.visibility = View.VISIBLE
            } else {
                // Hides an error that an earlier blank submit may have shown.
                errTxt.visibility = View.GONE
                // The claim status must be set before posting, because the request reads isClaimed
                // from each row.
                unidentifiedTripLogViewModel.updateClaimStatus(true)

                // Reached only with a non-blank comment; the screen closes once the server took
                // the decisions.
                unidentifiedTripLogViewModel.postClaimedOrRejectedLogs(appController, alertTextMain.text.toString().trim()) { finish() }
                // As with rejection, the dialog closes before the server answers.
                popDialogLocal.dismiss()
            }


        }
        val noButton = alertView.findViewById<TextView>(R.id.logout_cancel)
        noButton.text = resources.getString(R.string.cancel)
        alertView.findViewById<TextView>(R.id.logout_cancel).setOnClickListener {
            // Cancel only closes the dialog. The rows keep their claim status and nothing is sent.
            popDialogLocal.dismiss()
        }
        popDialogLocal.findViewById<ViewGroup>(com.eldmandate.hos.R.id.pop_body).addView(alertView)
        popDialogLocal.show()
    }
}
