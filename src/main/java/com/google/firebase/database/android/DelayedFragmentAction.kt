package com.google.firebase.database.android

import app.repository.FragmentAction

/** A posted runnable bound to a screen and an argument; kind 2 runs the new-password screen's dialog action. */
class DelayedFragmentAction(val kind: Int, val receiver: Any?, val argument: Any?) : Runnable {
    override fun run() {
        // The work is FragmentAction kind 8 on this runnable's receiver and argument.
        FragmentAction(8, receiver, argument).invoke()
    }
}
