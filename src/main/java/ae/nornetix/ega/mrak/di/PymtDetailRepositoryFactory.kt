/*
 * A Koin definition that builds a PymtDetailRepository around the MobileFirstAPIController
 * resolved from the invoking scope.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.network.MobileFirstAPIController
import ae.nornetix.ega.mrak.services.common.PymtDetailRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PymtDetailRepositoryFactory : Function2<Scope, DefinitionParameters, PymtDetailRepository> {
    override fun invoke(
        scope: Scope,
        parameterSet: DefinitionParameters,
    ): PymtDetailRepository {
        // A missing controller definition makes Koin throw here, before the constructor runs.
        val controller =
            scope.get<MobileFirstAPIController>()
        return PymtDetailRepository(controller)
    }
}
