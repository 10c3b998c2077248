package com.braronia.app.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/** Field for a one-time code. */
class OtpEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs)
