package quateza.app.schoolapp.utils

import android.content.Context
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/** The colour [color] as an ARGB int. */
fun toRGB(@ColorRes color: Int, context: Context): Int = ContextCompat.getColor(context, color)
