package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.BaseRepository
import ae.nornetix.ega.mrak.network.ApiController
import ae.nornetix.ega.mrak.network.CTMobileFirstAPIController
import ae.nornetix.ega.mrak.network.DEDMobileFirstAPIController
import ae.nornetix.ega.mrak.network.DQMobileFirstAPIController
import ae.nornetix.ega.mrak.network.MobileFirstAPIController
import ae.nornetix.ega.mrak.network.TarrishMobileFirstAPIController
import ae.nornetix.ega.mrak.services.government.coudept.CourtsRepository
import ae.nornetix.ega.mrak.services.government.ppd.PPDRepository
import ae.nornetix.ega.mrak.services.payment.ahv.AlHamraRepository
import ae.nornetix.ega.mrak.services.payment.ppd.CourtsPymtRepository
import ae.nornetix.ega.mrak.services.payment.ppd.PPDPymtRepository
import ae.nornetix.ega.mrak.services.payment.psd.PaymentPSDRepository
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Each entry registers an existing object declaration rather than constructing one, so Koin hands
 * out that same object; registering it here only makes it resolvable through get().
 */
val networkModule: Module = module {
    single { MobileFirstAPIController }
    single { DEDMobileFirstAPIController }
    single { DQMobileFirstAPIController }
    single { TarrishMobileFirstAPIController }
    single { CTMobileFirstAPIController }
    single { ApiController }
}

/**
 * Each get() resolves by the parameter's declared type, so networkModule must be loaded alongside
 * this module or resolution fails at first use.
 */
val repositoryModule: Module = module {
    single { BaseRepository() }
    single { AlHamraRepository(apiController = get()) }
    single { PaymentPSDRepository(controller = get()) }
    single { PPDRepository(controller = get()) }
    single { CourtsRepository(controller = get()) }
    single { PPDPymtRepository(controller = get()) }
    single { CourtsPymtRepository(controller = get()) }
}

/**
 * Empty module; loading it contributes no definitions.
 */
val viewModelModule: Module = module {
}
