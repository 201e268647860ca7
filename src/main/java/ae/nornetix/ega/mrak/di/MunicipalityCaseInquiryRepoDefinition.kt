/*
 * Builds a MunicipalityCaseInquiryRepo for Koin, wiring in the MobileFirstAPIController resolved
 * from the requesting scope.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.network.MobileFirstAPIController
import ae.nornetix.ega.mrak.services.government.municipality.MunicipalityCaseInquiryRepo
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MunicipalityCaseInquiryRepoDefinition :
    Function2<Scope, DefinitionParameters, MunicipalityCaseInquiryRepo> {
    /**
     * Every invocation creates a new repo; Koin throws when the controller cannot be resolved.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        MunicipalityCaseInquiryRepo(scope.get<MobileFirstAPIController>())
}
