// Stand-in for koin-android-viewmodel 2.x (built for the pre-AndroidX support library).
package org.koin.android.viewmodel.ext.android

import androidx.activity.ComponentActivity
import androidx.lifecycle.*

inline fun <reified T : ViewModel> ComponentActivity.viewModel() = lazy {
    // Uses AndroidViewModelFactory here, whereas Koin's viewModel() resolves instances from
    // declared modules.
    ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(application))[T::class.java]
}
