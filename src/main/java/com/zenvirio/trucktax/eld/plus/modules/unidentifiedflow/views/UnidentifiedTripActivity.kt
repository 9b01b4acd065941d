/*
 * Shows the list of unidentified driving trips and rebuilds it each time the screen resumes.
 * onCreate sets the layout and obtains UnidentifiedTripViewModel. onResume calls defineViews,
 * which reloads the trips, binds a new adapter and switches between the list and the no-records
 * placeholder. onCreate must run first, because defineViews uses the lateinit ViewModel.
 */
package com.zenvirio.trucktax.eld.plus.modules.unidentifiedflow.views

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenvirio.trucktax.eld.R
import com.zenvirio.trucktax.eld.common.Common
import com.zenvirio.trucktax.eld.common.Constants
import com.zenvirio.trucktax.eld.plus.modules.unidentifiedflow.adapter.UnidentifiedTripsAdapter
import com.zenvirio.trucktax.eld.plus.modules.unidentifiedflow.model.UnidentifiedTripModel
import com.zenvirio.trucktax.eld.plus.modules.unidentifiedflow.viewmodels.UnidentifiedTripViewModel

import dagger.hilt.android.AndroidEntryPoint

/**
 * This activity is used to show the unassigned trips [UnidentifiedTripModel]
 */
@AndroidEntryPoint
class UnidentifiedTripActivity : Hilt_UnidentifiedTripActivity() {
    /**
     * Used only to tag the lifecycle enter and exit log lines.
     */
    private val className = this.javaClass.simpleName
    private var progressBar: ProgressBar? = null
    /**
     * Assigned in onCreate. Reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var unidentifiedTripViewModel: UnidentifiedTripViewModel
    private var vehicleName: TextView? = null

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
        setContentView(R.layout.activity_unidentified_log)
        // Scoped to this activity, so the same instance survives configuration changes.
        unidentifiedTripViewModel = ViewModelProvider(this)[UnidentifiedTripViewModel::class.java]
        hasParent = true
        setTitle(R.string.unidentified_trips)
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
        vehicleName = findViewById(R.id.vehicle_name_header_unidentified_trip)
        vehicleName?.let {
            // Puts the current truck title in place of the literal token $@#$ in the header text,
            // matching case exactly.
            it.text = resources.getString(R.string.header_two_unidentified).replace(
                "$@#$",
                "" + appController.getPrefManager().getCurrentTruckTitle(""), false
            )
        }

        //hide the action container
        findViewById<View>(R.id.containerBottomButtons).visibility = View.GONE

        //set recycler view for trip list
        val tripsListRecycleView = findViewById<RecyclerView>(R.id.listUnidentifiedTrips)
        tripsListRecycleView.layoutManager = LinearLayoutManager(this)
        // Runs on every onResume, so trips answered on the log screen have left the list.
        unidentifiedTripViewModel.loadTrips(appController)
        // A new adapter is built on each resume over tripList, which loadTrips has just cleared
        // and refilled.
        val unidentifiedTripsAdapter =
            UnidentifiedTripsAdapter(this, unidentifiedTripViewModel.tripList)
        tripsListRecycleView.adapter = unidentifiedTripsAdapter

        //show the no records found placeholder
        if (unidentifiedTripViewModel.tripList.isNullOrEmpty()) {
            findViewById<View>(com.eldmandate.hos.R.id.unidentified_no_records).visibility =
                View.VISIBLE
            findViewById<View>(R.id.imageNoUnidentifiedLogs).visibility = View.VISIBLE
        } else {
            findViewById<View>(com.eldmandate.hos.R.id.unidentified_no_records).visibility =
                View.GONE
            findViewById<View>(R.id.imageNoUnidentifiedLogs).visibility = View.GONE
        }
        // Loading runs synchronously on the main thread between showing and hiding the progress
        // bar.
        progressBar?.setVisibility(View.GONE)
    }

    override fun onResume() {
        val methodName = Thread.currentThread().stackTrace[2].methodName
        Log.i(
            Common.LOG_TAG,
            Constants.LOG_LIFECYCLE_ENTER + " $className - $methodName"
        )
        setCurrentActivity(this)
        // defineViews runs before super.onResume on every resume, so the list reflects the stored
        // events each time the screen comes back.
        defineViews()
        super.onResume()
    }
}
