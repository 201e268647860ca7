/*
 * Supplies a CTDeptRepository to Koin, wiring it to the CTMobileFirstAPIController held in the
 * scope. Most sibling factories use a different controller type.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.network.CTMobileFirstAPIController
import ae.nornetix.ega.mrak.services.government.coudept.CTDeptRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CTDeptRepositoryFactory : Function2<Scope, DefinitionParameters, CTDeptRepository> {
    override fun invoke(
        scope: Scope,
        parameterSet: DefinitionParameters,
    ): CTDeptRepository {
        // This fails with a Koin resolution error if that controller type is not registered.
        val controller =
            scope.get<CTMobileFirstAPIController>()
        return CTDeptRepository(controller)
    }
}
