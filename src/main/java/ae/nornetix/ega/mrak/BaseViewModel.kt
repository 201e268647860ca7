package ae.nornetix.ega.mrak

import androidx.lifecycle.ViewModel

/**
 * Base of the view models built on a [BaseRepository].
 */
open class BaseViewModel(repository: BaseRepository) : ViewModel()
