/*
 * Shows the stored fault codes for the current vehicle's VIN in a list. onCreate inflates the
 * layout, hides the fullscreen panel and image, and shows the VIN. It then calls setFaultCodeList,
 * which reads rows from FaultCodeHelper and turns each row map into a FaultCode with dd-MM-yyyy
 * dates. The finished list goes to FaultCodeListAdapter. modelList is cleared on each load, so
 * loading again does not duplicate entries.
 */
package com.zenvirio.trucktax.eld.plus.modules.faultcode

import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.zenvirio.trucktax.eld.AppController
import com.zenvirio.trucktax.eld.R
import com.zenvirio.trucktax.eld.activity.BaseFullActivity
import com.zenvirio.trucktax.eld.databinding.ActivityFaultCodeBinding
import com.zenvirio.trucktax.eld.databinding.ContentFaultCodeBinding
import com.zenvirio.trucktax.eld.dbHelper.FaultCodeHelper
import com.zenvirio.trucktax.eld.plus.modules.faultcode.data.FaultCode
import com.zenvirio.trucktax.eld.plus.modules.recap.adapter.FaultCodeListAdapter
import java.text.SimpleDateFormat
import java.util.Date

class FaultCodeActivity : BaseFullActivity() {
    private lateinit var faultCodeHelper: FaultCodeHelper
    private lateinit var activityBinding: ActivityFaultCodeBinding
    private lateinit var binding: ContentFaultCodeBinding
    val modelList = ArrayList<FaultCode>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityBinding = ActivityFaultCodeBinding.inflate(layoutInflater)
        // The helper must be created here, before setFaultCodeList runs, or reading the lateinit
        // field would throw.
        faultCodeHelper = FaultCodeHelper(appController)
        binding = activityBinding.appBarFaultCode.contentFaultCode
        binding.faultcodeFullscreenContent.visibility = View.GONE
        binding.faulcodeFullscreenImg.visibility = View.GONE
        setContentView(activityBinding.root)
        setTitle(R.string.menu_fault_code)
        setCurrentActivity(this)
        val vin: String = AppController.vehicleVIN
        binding.vinValue.text = vin
        setFaultCodeList(vin)
    }

    private fun setFaultCodeList(vin: String) {
        modelList.clear()
        val faultcodes = faultCodeHelper.getAllFaultCodes(vin)
        for (faultcode in faultcodes) {
            try {
                // Each cast throws if the key is missing or holds another type, so the catch below
                // skips only that row and keeps the rest.
                val code = faultcode["fault_code"] as String
                val fmi = faultcode["fmi"] as String
                val desc = faultcode["description"] as String
                val src = faultcode["source"] as String
                val createdAt = faultcode["created_at"] as Long
                val modifiedAt = faultcode["modified_at"] as Long
                // The timestamps are epoch milliseconds, formatted by day in the default time
                // zone, so the time of day is dropped.
                val created = SimpleDateFormat("dd-MM-yyyy").format(Date(createdAt))
                val modified = SimpleDateFormat("dd-MM-yyyy").format(Date(modifiedAt))
                // Every row gets the same fixed type, status and flag values; only the first six
                // fields come from the database.
                modelList.add(
                    FaultCode(
                        code,
                        fmi,
                        desc,
                        src,
                        created,
                        modified,
                        "Intermittent",
                        "Closed",
                        false
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // An empty list, whether there were no rows or every row failed, hides the list and shows
        // a short toast.
        if (modelList.isNotEmpty()) {
            binding.recyclerView.visibility = View.VISIBLE
            val adapter = FaultCodeListAdapter(modelList)
            binding.recyclerView.adapter = adapter
        } else {
            binding.recyclerView.visibility = View.GONE
            Toast.makeText(this, "No fault codes found", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onRestart() {
        super.onRestart()
        // onCreate does not run again when the user returns to this screen, so the activity
        // registers itself as current here.
        setCurrentActivity(this)
    }
}
