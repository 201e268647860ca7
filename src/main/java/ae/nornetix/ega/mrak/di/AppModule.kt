package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.BaseRepository
import ae.nornetix.ega.mrak.aboutega.AboutRepository
import ae.nornetix.ega.mrak.aboutrak.GalleryRepository
import ae.nornetix.ega.mrak.appconfig.AppConfigurationRepository
import ae.nornetix.ega.mrak.attractions.AttractionsRepository
import ae.nornetix.ega.mrak.digitalqueuing.DigitalQueuingRepository
import ae.nornetix.ega.mrak.digitalqueuing.NewTicketRepository
import ae.nornetix.ega.mrak.digitalqueuing.PostponeAppointmentRepository
import ae.nornetix.ega.mrak.favorites.FavoritesRepository
import ae.nornetix.ega.mrak.history.PaymentHistoryRepository
import ae.nornetix.ega.mrak.history.TicketHistoryRepository
import ae.nornetix.ega.mrak.home.HomeRepository
import ae.nornetix.ega.mrak.mycases.ded.DEDCaseDetailRepository
import ae.nornetix.ega.mrak.mycases.ded.DEDCasesRepository
import ae.nornetix.ega.mrak.mycases.municipality.MunicipalityRepository
import ae.nornetix.ega.mrak.mycases.ppd.PPDMyCasesRepository
import ae.nornetix.ega.mrak.notifications.NotificationRepository
import ae.nornetix.ega.mrak.rakfinder.RakFinderRepository
import ae.nornetix.ega.mrak.services.ServicesRepository
import ae.nornetix.ega.mrak.services.common.PymtDetailRepository
import ae.nornetix.ega.mrak.services.government.chamber.ChamberRepository
import ae.nornetix.ega.mrak.services.government.coudept.CTDeptRepository
import ae.nornetix.ega.mrak.services.government.coudept.CTTaskDetailRepository
import ae.nornetix.ega.mrak.services.government.coudept.CTTaskRepository
import ae.nornetix.ega.mrak.services.government.coudept.CourtsRepository
import ae.nornetix.ega.mrak.services.government.coudept.MakeDecisionRepository
import ae.nornetix.ega.mrak.services.government.coudept.NewTaskRepository
import ae.nornetix.ega.mrak.services.government.coudept.PendingRequestsRepository
import ae.nornetix.ega.mrak.services.government.coudept.SignMultipleDecisionsRepository
import ae.nornetix.ega.mrak.services.government.coudept.SignaturePasswordRepository
import ae.nornetix.ega.mrak.services.government.coudept.TaskFollowUpDetailRepository
import ae.nornetix.ega.mrak.services.government.coudept.TaskFollowUpRepository
import ae.nornetix.ega.mrak.services.government.coudept.UpdateRequestRepository
import ae.nornetix.ega.mrak.services.government.coudept.newrequest.CTReqPymtRepository
import ae.nornetix.ega.mrak.services.government.cusdept.CusDeptRepository
import ae.nornetix.ega.mrak.services.government.ded.DEDRepository
import ae.nornetix.ega.mrak.services.government.epda.EPDARepository
import ae.nornetix.ega.mrak.services.government.municipality.MunicipalityCaseInquiryRepo
import ae.nornetix.ega.mrak.services.government.ppd.AppObjSupPymtRepository
import ae.nornetix.ega.mrak.services.government.ppd.EPetitionPymtRepository
import ae.nornetix.ega.mrak.services.government.ppd.EPetitionRepository
import ae.nornetix.ega.mrak.services.government.ppd.GovPetitionRepository
import ae.nornetix.ega.mrak.services.government.ppd.PPDDeptRepository
import ae.nornetix.ega.mrak.services.government.ppd.PPDMyCasePymtRepository
import ae.nornetix.ega.mrak.services.government.ppd.PPDRepository
import ae.nornetix.ega.mrak.services.government.ppd.individualservices.AppealRepository
import ae.nornetix.ega.mrak.services.government.ppd.individualservices.PPDRSPymtRepository
import ae.nornetix.ega.mrak.services.government.psd.PSDRepository
import ae.nornetix.ega.mrak.services.government.psd.indservice.PSDReqPymtRepository
import ae.nornetix.ega.mrak.services.government.rakta.CompanyEnquiryRepository
import ae.nornetix.ega.mrak.services.government.rakta.FineEnquiryRepository
import ae.nornetix.ega.mrak.services.government.rakta.RAKTARepository
import ae.nornetix.ega.mrak.services.payment.ahv.AlHamraRepository
import ae.nornetix.ega.mrak.services.payment.common.CheckoutRepository
import ae.nornetix.ega.mrak.services.payment.dca.DCAPymtRepository
import ae.nornetix.ega.mrak.services.payment.ded.DEDMyPaymentsRepository
import ae.nornetix.ega.mrak.services.payment.ppd.CourtsPymtRepository
import ae.nornetix.ega.mrak.services.payment.ppd.MunicipalityPymtRepository
import ae.nornetix.ega.mrak.services.payment.ppd.PPDPymtRepository
import ae.nornetix.ega.mrak.services.payment.psd.PaymentPSDRepository
import ae.nornetix.ega.mrak.signin.guestlogin.ValidateUserOtpRepository
import ae.nornetix.ega.mrak.signin.raklogin.SignInRepository
import ae.nornetix.ega.mrak.signin.tarrish.TarrishRepository
import ae.nornetix.ega.mrak.sugg_complaints.SuggComplaintsRepository
import ae.nornetix.ega.mrak.support.feedback.FeedbackRepository
import ae.nornetix.ega.mrak.support.report.ReportRepository
import ae.nornetix.ega.mrak.tarrish.PdfAnnotationRepository
import ae.nornetix.ega.mrak.tarrish.TarrishForwardRepository
import ae.nornetix.ega.mrak.tarrish.TarrishHistoryRepository
import ae.nornetix.ega.mrak.tarrish.TarrishNotificationRepository
import ae.nornetix.ega.mrak.tarrish.TarrishSettingRepository
import ae.nornetix.ega.mrak.tarrish.TaskDetailRepository
import ae.nornetix.ega.mrak.tarrish.TaskRepository
import ae.nornetix.ega.mrak.weather.WeatherRepository

import org.koin.dsl.module

/**
 * Koin module that registers every repository as a process-wide singleton. Each `single` block
 * runs lazily, only on the first `get()` or `inject()` for its type, and the same instance is then
 * returned to every screen and view model for the life of the Koin application. Any state a
 * repository holds in fields is therefore shared across screens and survives navigation, so
 * per-screen data must not be cached in a field unless it is cleared explicitly.
 */
val repositoryModule = module {

    // Registered under its own type only. A request for `BaseRepository` gets this instance, not
    // any of the subclasses registered below. Binding one type twice in this module would make
    // Koin reject or override the definition depending on its override setting, so each type
    // appears exactly once.
    single<BaseRepository> { BaseRepository() }

    // Every repository here is built with a no-argument constructor, so none receives another
    // repository or a Koin-provided dependency through this module. Adding a constructor parameter
    // later means changing the lambda to pass `get()` for it, otherwise this line stops compiling.
    single<HomeRepository> { HomeRepository() }
    single<ValidateUserOtpRepository> { ValidateUserOtpRepository() }
    single<PSDRepository> { PSDRepository() }
    single<CusDeptRepository> { CusDeptRepository() }
    single<FeedbackRepository> { FeedbackRepository() }
    single<SignInRepository> { SignInRepository() }
    single<EPDARepository> { EPDARepository() }
    single<PaymentHistoryRepository> { PaymentHistoryRepository() }
    single<AlHamraRepository> { AlHamraRepository() }
    single<PaymentPSDRepository> { PaymentPSDRepository() }

    // The explicit type argument on `single<T>` is the key consumers look up. Changing it to an
    // interface or supertype would make requests for the concrete class fail at runtime with a
    // missing-definition error rather than at compile time.
    single<PPDRepository> { PPDRepository() }
    single<CourtsRepository> { CourtsRepository() }
    single<PPDPymtRepository> { PPDPymtRepository() }
    single<CourtsPymtRepository> { CourtsPymtRepository() }
    single<MunicipalityPymtRepository> { MunicipalityPymtRepository() }
    single<CheckoutRepository> { CheckoutRepository() }
    single<WeatherRepository> { WeatherRepository() }
    single<GalleryRepository> { GalleryRepository() }

    single<RakFinderRepository> { RakFinderRepository() }
    single<ServicesRepository> { ServicesRepository() }
    single<AttractionsRepository> { AttractionsRepository() }
    single<DigitalQueuingRepository> { DigitalQueuingRepository() }
    single<NewTicketRepository> { NewTicketRepository() }
    single<PostponeAppointmentRepository> { PostponeAppointmentRepository() }
    single<TicketHistoryRepository> { TicketHistoryRepository() }
    single<MunicipalityRepository> { MunicipalityRepository() }
    // This one is keyed by its `Repo`-suffixed class name. Callers must request exactly
    // `MunicipalityCaseInquiryRepo`, not a `...Repository` name.
    single<MunicipalityCaseInquiryRepo> { MunicipalityCaseInquiryRepo() }
    single<ReportRepository> { ReportRepository() }
    single<DEDRepository> { DEDRepository() }
    single<PPDRSPymtRepository> { PPDRSPymtRepository() }

    // Order of declarations has no effect on creation, because nothing is eager here. A repository
    // whose constructor fails will only throw when first requested, inside the caller's `get()`,
    // not when the module is loaded.
    single<FavoritesRepository> { FavoritesRepository() }
    single<NotificationRepository> { NotificationRepository() }
    single<ChamberRepository> { ChamberRepository() }
    single<AboutRepository> { AboutRepository() }
    single<TarrishRepository> { TarrishRepository() }
    single<SuggComplaintsRepository> { SuggComplaintsRepository() }
    single<TarrishSettingRepository> { TarrishSettingRepository() }
    single<TaskDetailRepository> { TaskDetailRepository() }
    single<TaskRepository> { TaskRepository() }
    single<TarrishHistoryRepository> { TarrishHistoryRepository() }
    single<TarrishForwardRepository> { TarrishForwardRepository() }
    single<PdfAnnotationRepository> { PdfAnnotationRepository() }
    single<PSDReqPymtRepository> { PSDReqPymtRepository() }
    single<PymtDetailRepository> { PymtDetailRepository() }
    single<TarrishNotificationRepository> { TarrishNotificationRepository() }
    single<AppConfigurationRepository> { AppConfigurationRepository() }
    single<DEDCasesRepository> { DEDCasesRepository() }
    single<DEDMyPaymentsRepository> { DEDMyPaymentsRepository() }
    single<DEDCaseDetailRepository> { DEDCaseDetailRepository() }
    single<CTDeptRepository> { CTDeptRepository() }
    single<CTReqPymtRepository> { CTReqPymtRepository() }
    single<AppealRepository> { AppealRepository() }
    single<GovPetitionRepository> { GovPetitionRepository() }
    single<EPetitionRepository> { EPetitionRepository() }
    single<EPetitionPymtRepository> { EPetitionPymtRepository() }
    single<AppObjSupPymtRepository> { AppObjSupPymtRepository() }
    single<PPDMyCasesRepository> { PPDMyCasesRepository() }
    single<PPDMyCasePymtRepository> { PPDMyCasePymtRepository() }
    single<UpdateRequestRepository> { UpdateRequestRepository() }
    single<PPDDeptRepository> { PPDDeptRepository() }
    single<CompanyEnquiryRepository> { CompanyEnquiryRepository() }
    single<FineEnquiryRepository> { FineEnquiryRepository() }
    single<RAKTARepository> { RAKTARepository() }
    single<DCAPymtRepository> { DCAPymtRepository() }
    single<TaskFollowUpRepository> { TaskFollowUpRepository() }
    single<TaskFollowUpDetailRepository> { TaskFollowUpDetailRepository() }
    single<CTTaskRepository> { CTTaskRepository() }
    single<CTTaskDetailRepository> { CTTaskDetailRepository() }
    single<NewTaskRepository> { NewTaskRepository() }
    single<PendingRequestsRepository> { PendingRequestsRepository() }
    single<SignaturePasswordRepository> { SignaturePasswordRepository() }
    single<MakeDecisionRepository> { MakeDecisionRepository() }
    // This module only takes effect once it is passed to `startKoin { modules(...) }`. Any
    // repository class added elsewhere needs its own line here before it can be injected.
    single<SignMultipleDecisionsRepository> { SignMultipleDecisionsRepository() }
}
