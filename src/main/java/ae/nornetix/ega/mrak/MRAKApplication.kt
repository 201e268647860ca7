package ae.nornetix.ega.mrak

import ae.nornetix.ega.mrak.di.networkModule
import ae.nornetix.ega.mrak.di.repositoryModule
import ae.nornetix.ega.mrak.di.viewModelModule
import android.app.Application
import android.content.Context
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

/**
 * The application: starts Koin with the app context and the network, repository and view model
 * modules, and hands out the application context to code that has no other.
 */
class MRAKApplication : Application() {

    /**
     * Set in init, before onCreate, so applicationContext() works as soon as the instance exists.
     */
    init {
        instance = this
    }

    override fun onCreate() {
        super.onCreate()
        // Koin starts here, once per process. Every `by viewModel()` lookup depends on these
        // modules.
        startKoin {
            androidContext(this@MRAKApplication)
            modules(listOf(networkModule, repositoryModule, viewModelModule))
        }
    }

    companion object {
        private var instance: MRAKApplication? = null

        /**
         * Throws NullPointerException if called before the Application object is constructed.
         */
        fun applicationContext(): Context {
            return instance!!.applicationContext
        }
    }
}
