package com.zenvirio.trucktax.eld.plus.localisation

import android.content.Context
import android.content.res.Configuration
import com.zenvirio.trucktax.eld.common.PrefManager
import java.util.Locale

/**
 * Applies the language the driver chose (pref SELECTED_LANGUAGE, e.g. "en", "es", "fr") to a
 * screen's context; with no choice the phone's language stays.
 */
class DefaultLocaleHelper private constructor(private val context: Context) {

    /** The context to attach: the given one, or a copy set to the chosen language. */
    fun onAttach(): Context {
        val language = PrefManager(context).get(PrefManager.SELECTED_LANGUAGE, "")
        if (language.isNullOrEmpty()) return context
        val locale = Locale.forLanguageTag(language)
        Locale.setDefault(locale)
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        return context.createConfigurationContext(configuration)
    }

    companion object {
        @JvmStatic
        fun getInstance(context: Context): DefaultLocaleHelper = DefaultLocaleHelper(context)
    }
}
