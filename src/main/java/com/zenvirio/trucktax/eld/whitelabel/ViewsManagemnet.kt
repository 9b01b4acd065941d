package com.zenvirio.trucktax.eld.whitelabel

import android.graphics.drawable.Drawable
import androidx.appcompat.app.AppCompatActivity
import com.zenvirio.trucktax.eld.bean.enums.BuildVariants

/***** dynamic UI management *********/

fun drawableFromAttr(activity: AppCompatActivity, attrDrawable: Int): Drawable? {
    // Resolves a drawable only when the fixed name matches devEldmandate or carTesting, ignoring
    // case; otherwise returns null without reading the theme.
    return when {
        "eldmandateHOS".equals(BuildVariants.devEldmandate.name, ignoreCase = true) ||
                "eldmandateHOS".equals(BuildVariants.carTesting.name, ignoreCase = true) -> {
            // Obtain the styled attributes from the current theme
            val attrs = intArrayOf(attrDrawable)
            val ta = activity.theme.obtainStyledAttributes(attrs)

            // Retrieve the drawable from the obtained attributes
            val drawable = ta.getDrawable(0)

            // Recycle the TypedArray to free up resources
            ta.recycle()

            // Read before recycle, since a recycled TypedArray must not be accessed; null when the
            // theme leaves the attribute unset.
            drawable

        }

        else -> null
    }
}
