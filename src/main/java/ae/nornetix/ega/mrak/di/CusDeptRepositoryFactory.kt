/*
 * A Koin definition that builds a CusDeptRepository around the MobileFirstAPIController resolved
 * from the scope it is invoked in.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.network.MobileFirstAPIController
import ae.nornetix.ega.mrak.services.government.cusdept.CusDeptRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CusDeptRepositoryFactory : Function2<Scope, DefinitionParameters, CusDeptRepository> {
    override fun invoke(
        scope: Scope,
        parameterSet: DefinitionParameters,
    ): CusDeptRepository {
        // Whether this controller instance is shared across repositories depends on how the
        // controller's own definition is registered, not on this factory.
        val controller =
            scope.get<MobileFirstAPIController>()
        return CusDeptRepository(controller)
    }
}
