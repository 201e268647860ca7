/*
 * A Koin definition that creates an AppealRepository wired to the MobileFirstAPIController found
 * in the requesting scope. It builds a new repository on every invoke.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.network.MobileFirstAPIController
import ae.nornetix.ega.mrak.services.government.ppd.individualservices.AppealRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AppealRepositoryFactory : Function2<Scope, DefinitionParameters, AppealRepository> {
    override fun invoke(
        scope: Scope,
        parameterSet: DefinitionParameters,
    ): AppealRepository {
        // If this lookup fails, creation of the repository stops here.
        val controller = scope.get<MobileFirstAPIController>()
        return AppealRepository(controller)
    }
}
