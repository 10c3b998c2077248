package common

import logging.Logger2

/** The summary's tip field watcher; kind 3 logs what the customer types there. */
class TipWatcher(val kind: Int) : (String) -> Unit {
    override fun invoke(text: String) {
        // Other kinds do nothing; kind 3 logs the text as given.
        if (kind == 3) Logger2.log("tip input $text")
    }
}
