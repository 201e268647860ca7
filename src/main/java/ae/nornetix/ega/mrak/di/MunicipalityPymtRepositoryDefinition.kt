/*
 * Builds a MunicipalityPymtRepository for Koin from the MobileFirstAPIController that the
 * requesting scope supplies.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.network.MobileFirstAPIController
import ae.nornetix.ega.mrak.services.payment.ppd.MunicipalityPymtRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MunicipalityPymtRepositoryDefinition : Function2<Scope, DefinitionParameters, MunicipalityPymtRepository> {
    /**
     * A new repository per call; if no controller definition exists, Koin's lookup throws instead.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = MunicipalityPymtRepository(scope.get<MobileFirstAPIController>())
}
