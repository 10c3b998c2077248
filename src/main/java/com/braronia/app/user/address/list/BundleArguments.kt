package com.braronia.app.user.address.list

import android.os.Bundle
import androidx.core.os.bundleOf

/** Puts [value] under [key] as a navigation argument (Directions keep theirs in a Bundle). */
internal fun Bundle.put(key: String, value: Any?) = putAll(bundleOf(key to value))
