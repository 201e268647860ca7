/*
 * A Koin factory for PSDReqPymtRepository that resolves MobileFirstAPIController from the scope
 * and hands it to the repository constructor.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.network.MobileFirstAPIController
import ae.nornetix.ega.mrak.services.government.psd.indservice.PSDReqPymtRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PSDReqPymtRepositoryFactory : Function2<Scope, DefinitionParameters, PSDReqPymtRepository> {
    override fun invoke(
        scope: Scope,
        parameterSet: DefinitionParameters,
    ): PSDReqPymtRepository {
        // When this controller cannot be resolved, Koin throws and no repository is built.
        val controller =
            scope.get<MobileFirstAPIController>()
        return PSDReqPymtRepository(controller)
    }
}
