package app.home

import androidx.fragment.app.Fragment
import app.checkout4.MainViewModel
import com.braronia.app.main.MainActivity

/** The main screen's model, which the home, category and order pages share. */
val Fragment.addressRouter: MainViewModel get() = (requireActivity() as MainActivity).viewModel()
