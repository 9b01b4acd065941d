/*
 * Builds one text from the diagnose object reached through appController: one line for each
 * non-empty code list, then malFuncDesc.
 */
package com.zenvirio.trucktax.eld.activity.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zenvirio.trucktax.eld.AppController
import com.zenvirio.trucktax.eld.R

/**
 * Bottom sheet of the toolbar's malfunction item: the ELD malfunction and data-diagnostic codes
 * that are active now.
 */
class DiagnosticMalfunctionSheetFragment : BottomSheetDialogFragment() {
    /**
     * Set by whoever shows the sheet; while it is null, the sheet reads as having no active codes.
     */
    var appController: AppController? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.sheet_diagnostic_malfunction, container, false)
        val diagnose = appController?.stEventDutyStatusEds?.diagnose
        // orEmpty turns a missing diagnose or list into an empty list, so the checks below need no
        // null tests.
        val malfunctions = diagnose?.activeMalfunctions.orEmpty()
        val diagnostics = diagnose?.activeDiagnostics.orEmpty()
        val lines = ArrayList<String>()
        if (malfunctions.isNotEmpty()) lines.add(getString(R.string.active_malfunctions, malfunctions.joinToString(", ")))
        if (diagnostics.isNotEmpty()) lines.add(getString(R.string.active_diagnostics, diagnostics.joinToString(", ")))
        if (diagnose != null && diagnose.malFuncDesc.isNotEmpty()) lines.add(diagnose.malFuncDesc)
        // With both lists empty, the no-active text wins even when malFuncDesc is set; malfunction
        // codes A and B give one line built from "A, B".
        view.findViewById<TextView>(R.id.malfunction_sheet_body).text =
            if (malfunctions.isEmpty() && diagnostics.isEmpty()) getString(R.string.no_active_malfunctions) else lines.joinToString("\n")
        return view
    }
}
