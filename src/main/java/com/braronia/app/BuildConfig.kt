package com.braronia.app

/** The build's version, as in AndroidManifest.xml. */
object BuildConfig {
    const val VERSION_CODE = 14
}
