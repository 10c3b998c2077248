package app.account2

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.checkout4.MainViewModel

/** The main screen's model, which dials, mails and shows messages for the account pages. */
fun Fragment.getRouter(): MainViewModel = ViewModelProvider(requireActivity())[MainViewModel::class.java]
