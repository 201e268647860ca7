package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.MRAKApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The application starts Koin with the app's modules, and every repository and view model they
 * register can be built from them (each constructor's dependencies are registered too).
 */
@RunWith(RobolectricTestRunner::class)
class KoinModulesTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun everyRegisteredClassIsBuiltFromTheModules() {
        // Robolectric starts the app's application class, which starts Koin before this test runs.
        assertTrue(RuntimeEnvironment.getApplication() is MRAKApplication)
        val koin = GlobalContext.get().koin
        val definitions = koin.rootScope.beanRegistry.getAllDefinitions()
        // More than 150 definitions keeps an empty or partly loaded module list from passing
        // trivially.
        assertTrue(definitions.size > 150)

        // Every definition is tried and each failure is collected, so one run lists all the
        // unbuildable classes.
        val failures = definitions.mapNotNull { definition ->
            try {
                koin.rootScope.get<Any>(definition.primaryType.java)
                null
            } catch (e: Exception) {
                "${definition.primaryType.simpleName}: $e"
            }
        }

        assertEquals(emptyList<String>(), failures)
    }
}
