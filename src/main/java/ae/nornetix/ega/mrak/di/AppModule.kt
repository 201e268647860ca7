/*
 * Wires the app's object graph for Koin in three modules: API controllers, repositories that use
 * them, and Android view models that use the repositories. A screen asks Koin for a view model.
 * The view model's constructor pulls a repository with get(), and that repository pulls a
 * controller the same way. Controllers and repositories are singletons, so every view model that
 * needs a given repository shares one instance and whatever state it keeps. All three modules must
 * be loaded into the same Koin application, because lookups cross module boundaries and a missing
 * definition only fails when an instance is first requested.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.BaseRepository
import ae.nornetix.ega.mrak.BaseViewModel
import ae.nornetix.ega.mrak.aboutega.AboutEgaViewModel
import ae.nornetix.ega.mrak.aboutega.AboutRepository
import ae.nornetix.ega.mrak.aboutrak.GalleryRepository
import ae.nornetix.ega.mrak.aboutrak.GalleryViewModel
import ae.nornetix.ega.mrak.appconfig.AppConfigurationRepository
import ae.nornetix.ega.mrak.appconfig.AppConfigurationViewModel
import ae.nornetix.ega.mrak.attractions.AttractionsRepository
import ae.nornetix.ega.mrak.attractions.AttractionsViewModel
import ae.nornetix.ega.mrak.common.SelectionViewModel
import ae.nornetix.ega.mrak.common.SelectionViewModelNew
import ae.nornetix.ega.mrak.digitalqueuing.DigitalQueuingRepository
import ae.nornetix.ega.mrak.digitalqueuing.DigitalQueuingViewModel
import ae.nornetix.ega.mrak.digitalqueuing.NewTicketRepository
import ae.nornetix.ega.mrak.digitalqueuing.NewTicketViewModel
import ae.nornetix.ega.mrak.digitalqueuing.PostponeAppointmentRepository
import ae.nornetix.ega.mrak.digitalqueuing.PostponeAppointmentViewModel
import ae.nornetix.ega.mrak.favorites.FavoritesRepository
import ae.nornetix.ega.mrak.favorites.FavoritesViewModel
import ae.nornetix.ega.mrak.history.PaymentHistoryRepository
import ae.nornetix.ega.mrak.history.PaymentHistoryViewModel
import ae.nornetix.ega.mrak.history.TicketHistoryRepository
import ae.nornetix.ega.mrak.history.TicketHistoryViewModel
import ae.nornetix.ega.mrak.home.HomeRepository
import ae.nornetix.ega.mrak.home.HomeViewModel
import ae.nornetix.ega.mrak.mycases.courts.MyCasesCDViewModel
import ae.nornetix.ega.mrak.mycases.ded.DEDCaseDetailRepository
import ae.nornetix.ega.mrak.mycases.ded.DEDCaseDetailViewModel
import ae.nornetix.ega.mrak.mycases.ded.DEDCasesRepository
import ae.nornetix.ega.mrak.mycases.ded.DEDCasesViewModel
import ae.nornetix.ega.mrak.mycases.municipality.MunicipalityCasesViewModel
import ae.nornetix.ega.mrak.mycases.municipality.MunicipalityRepository
import ae.nornetix.ega.mrak.mycases.ppd.PPDCasesViewModel
import ae.nornetix.ega.mrak.mycases.ppd.PPDMyCasesRepository
import ae.nornetix.ega.mrak.mycases.ppd.PPDMyCasesViewModel
import ae.nornetix.ega.mrak.mycases.psd.PSDCasesViewModel
import ae.nornetix.ega.mrak.network.ApiController
import ae.nornetix.ega.mrak.network.CTMobileFirstAPIController
import ae.nornetix.ega.mrak.network.DEDMobileFirstAPIController
import ae.nornetix.ega.mrak.network.DQMobileFirstAPIController
import ae.nornetix.ega.mrak.network.MobileFirstAPIController
import ae.nornetix.ega.mrak.network.TarrishMobileFirstAPIController
import ae.nornetix.ega.mrak.notifications.NotificationRepository
import ae.nornetix.ega.mrak.notifications.NotificationViewModel
import ae.nornetix.ega.mrak.rakfinder.RakFinderRepository
import ae.nornetix.ega.mrak.rakfinder.RakFinderViewModel
import ae.nornetix.ega.mrak.services.ServicesRepository
import ae.nornetix.ega.mrak.services.ServicesViewModel
import ae.nornetix.ega.mrak.services.common.PymtDetailRepository
import ae.nornetix.ega.mrak.services.common.PymtDetailViewModel
import ae.nornetix.ega.mrak.services.common.UAEPASSSignatureConfirmationViewModel
import ae.nornetix.ega.mrak.services.government.chamber.ChamberRepository
import ae.nornetix.ega.mrak.services.government.chamber.businessdirectory.BusinessDirectoryViewModel
import ae.nornetix.ega.mrak.services.government.chamber.cooverification.CooVerificationViewModel
import ae.nornetix.ega.mrak.services.government.chamber.membershipinquiry.MembershipInquiryViewModel
import ae.nornetix.ega.mrak.services.government.chamber.membershipverification.MembershipVerificationViewModel
import ae.nornetix.ega.mrak.services.government.coudept.AttachmentSelectionViewModel
import ae.nornetix.ega.mrak.services.government.coudept.AttachmentToUpdateSelectionViewModel
import ae.nornetix.ega.mrak.services.government.coudept.CTDeptRepository
import ae.nornetix.ega.mrak.services.government.coudept.CTDeptViewModel
import ae.nornetix.ega.mrak.services.government.coudept.CTFollowUpRequestViewModel
import ae.nornetix.ega.mrak.services.government.coudept.CTServiceRequestViewModel
import ae.nornetix.ega.mrak.services.government.coudept.CTTaskDetailRepository
import ae.nornetix.ega.mrak.services.government.coudept.CTTaskDetailViewModel
import ae.nornetix.ega.mrak.services.government.coudept.CTTaskRepository
import ae.nornetix.ega.mrak.services.government.coudept.CTTaskViewModel
import ae.nornetix.ega.mrak.services.government.coudept.CaseRequestsViewModel
import ae.nornetix.ega.mrak.services.government.coudept.CourtsRepository
import ae.nornetix.ega.mrak.services.government.coudept.FileFilterViewModel
import ae.nornetix.ega.mrak.services.government.coudept.MakeDecisionRepository
import ae.nornetix.ega.mrak.services.government.coudept.MakeDecisionViewModel
import ae.nornetix.ega.mrak.services.government.coudept.NewTaskRepository
import ae.nornetix.ega.mrak.services.government.coudept.NewTaskViewModel
import ae.nornetix.ega.mrak.services.government.coudept.PendingRequestsRepository
import ae.nornetix.ega.mrak.services.government.coudept.PendingRequestsViewModel
import ae.nornetix.ega.mrak.services.government.coudept.SignMultipleDecisionsRepository
import ae.nornetix.ega.mrak.services.government.coudept.SignMultipleDecisionsViewModel
import ae.nornetix.ega.mrak.services.government.coudept.SignaturePasswordRepository
import ae.nornetix.ega.mrak.services.government.coudept.SignaturePasswordViewModel
import ae.nornetix.ega.mrak.services.government.coudept.TaskFollowUpDetailRepository
import ae.nornetix.ega.mrak.services.government.coudept.TaskFollowUpDetailViewModel
import ae.nornetix.ega.mrak.services.government.coudept.TaskFollowUpRepository
import ae.nornetix.ega.mrak.services.government.coudept.TaskFollowUpViewModel
import ae.nornetix.ega.mrak.services.government.coudept.UpdateRequestRepository
import ae.nornetix.ega.mrak.services.government.coudept.UpdateRequestViewModel
import ae.nornetix.ega.mrak.services.government.coudept.caseinquiry.CourtsCaseInquiryViewModel
import ae.nornetix.ega.mrak.services.government.coudept.common.CTCorporateSelectionViewModel
import ae.nornetix.ega.mrak.services.government.coudept.inquiryservices.PowerOfAttorneyViewModel
import ae.nornetix.ega.mrak.services.government.coudept.newrequest.CTReqPymtRepository
import ae.nornetix.ega.mrak.services.government.coudept.newrequest.CTReqPymtViewModel
import ae.nornetix.ega.mrak.services.government.coudept.newrequest.NewRequestViewModel
import ae.nornetix.ega.mrak.services.government.coudept.newrequest.ServiceNameRepository
import ae.nornetix.ega.mrak.services.government.coudept.newrequest.ServiceNameViewModel
import ae.nornetix.ega.mrak.services.government.coudept.recordrequest.NoCaseRequestSummaryViewModel
import ae.nornetix.ega.mrak.services.government.cusdept.CUSDEPTViewModel
import ae.nornetix.ega.mrak.services.government.cusdept.CusDeptRepository
import ae.nornetix.ega.mrak.services.government.ded.DEDRepository
import ae.nornetix.ega.mrak.services.government.ded.DEDViewModel
import ae.nornetix.ega.mrak.services.government.ded.MyFineDetailRepository
import ae.nornetix.ega.mrak.services.government.ded.MyFineDetailViewModel
import ae.nornetix.ega.mrak.services.government.ded.MyFinesViewModel
import ae.nornetix.ega.mrak.services.government.ded.MyLicenseViewModel
import ae.nornetix.ega.mrak.services.government.ded.MyPermitsViewModel
import ae.nornetix.ega.mrak.services.government.ded.SchedulingViewModel
import ae.nornetix.ega.mrak.services.government.ded.SearchActivityViewModel
import ae.nornetix.ega.mrak.services.government.ded.SearchLicenseViewModel
import ae.nornetix.ega.mrak.services.government.ded.SearchPromotionsViewModel
import ae.nornetix.ega.mrak.services.government.ded.SimulationViewModel
import ae.nornetix.ega.mrak.services.government.ded.TradeNameAvailabilityViewModel
import ae.nornetix.ega.mrak.services.government.ded.inquirystatus.DEDLicenseStatusViewModel
import ae.nornetix.ega.mrak.services.government.epda.EPDARepository
import ae.nornetix.ega.mrak.services.government.epda.renewalinquiry.RenewalInquiryViewModel
import ae.nornetix.ega.mrak.services.government.epda.servicesfees.ServicesFeesViewModel
import ae.nornetix.ega.mrak.services.government.epda.trackinglicensestatus.TrackingLicenseViewModel
import ae.nornetix.ega.mrak.services.government.epda.viewpermit.ViewPermitViewModel
import ae.nornetix.ega.mrak.services.government.municipality.MunicipalityCaseInquiryRepo
import ae.nornetix.ega.mrak.services.government.municipality.MunicipalityCaseInquiryViewModel
import ae.nornetix.ega.mrak.services.government.ppd.AppObjSupPymtRepository
import ae.nornetix.ega.mrak.services.government.ppd.AppObjSupPymtViewModel
import ae.nornetix.ega.mrak.services.government.ppd.EPetitionPymtRepository
import ae.nornetix.ega.mrak.services.government.ppd.EPetitionPymtViewModel
import ae.nornetix.ega.mrak.services.government.ppd.EPetitionRepository
import ae.nornetix.ega.mrak.services.government.ppd.EPetitionViewModel
import ae.nornetix.ega.mrak.services.government.ppd.GovPetitionRepository
import ae.nornetix.ega.mrak.services.government.ppd.GovPetitionViewModel
import ae.nornetix.ega.mrak.services.government.ppd.PPDDeptRepository
import ae.nornetix.ega.mrak.services.government.ppd.PPDMyCasePymtRepository
import ae.nornetix.ega.mrak.services.government.ppd.PPDMyCasePymtViewModel
import ae.nornetix.ega.mrak.services.government.ppd.PPDRepository
import ae.nornetix.ega.mrak.services.government.ppd.PPDViewModel
import ae.nornetix.ega.mrak.services.government.ppd.caseinquiry.CaseInquiryViewModel
import ae.nornetix.ega.mrak.services.government.ppd.hearingsessioninquiry.HearingSessionViewModel
import ae.nornetix.ega.mrak.services.government.ppd.individualservices.AppealRepository
import ae.nornetix.ega.mrak.services.government.ppd.individualservices.AppealViewModel
import ae.nornetix.ega.mrak.services.government.ppd.individualservices.ApplicantTypeSelectionViewModel
import ae.nornetix.ega.mrak.services.government.ppd.individualservices.ApplicationTypeSelectionViewModel
import ae.nornetix.ega.mrak.services.government.ppd.individualservices.IndividualServicesInquiryViewModel
import ae.nornetix.ega.mrak.services.government.ppd.individualservices.PPDRSPymtRepository
import ae.nornetix.ega.mrak.services.government.ppd.individualservices.PPDRSPymtViewModel
import ae.nornetix.ega.mrak.services.government.ppd.individualservices.PartnerTypeSelectionViewModel
import ae.nornetix.ega.mrak.services.government.ppd.individualservices.RelationshipTypeSelectionViewModel
import ae.nornetix.ega.mrak.services.government.ppd.individualservices.RequestSummaryViewModel
import ae.nornetix.ega.mrak.services.government.ppd.individualservices.RequestTypeSelectionViewModel
import ae.nornetix.ega.mrak.services.government.ppd.individualservices.ServiceInfoViewModel
import ae.nornetix.ega.mrak.services.government.ppd.lawyercommitteeservices.LawyerCommitteeServicesViewModel
import ae.nornetix.ega.mrak.services.government.ppd.servicerequestinquiry.RequestInquiryViewModel
import ae.nornetix.ega.mrak.services.government.psd.PSDRepository
import ae.nornetix.ega.mrak.services.government.psd.PSDViewModel
import ae.nornetix.ega.mrak.services.government.psd.SubServicesViewModel
import ae.nornetix.ega.mrak.services.government.psd.indservice.IndividualsServicesViewModel
import ae.nornetix.ega.mrak.services.government.psd.indservice.PSDAddressViewModel
import ae.nornetix.ega.mrak.services.government.psd.indservice.PSDReqPymtRepository
import ae.nornetix.ega.mrak.services.government.psd.indservice.PSDReqPymtViewModel
import ae.nornetix.ega.mrak.services.government.rakta.CompanyEnquiryRepository
import ae.nornetix.ega.mrak.services.government.rakta.CompanyEnquiryViewModel
import ae.nornetix.ega.mrak.services.government.rakta.DriverEnquiryViewModel
import ae.nornetix.ega.mrak.services.government.rakta.FineEnquiryRepository
import ae.nornetix.ega.mrak.services.government.rakta.FineEnquiryViewModel
import ae.nornetix.ega.mrak.services.government.rakta.RAKTARepository
import ae.nornetix.ega.mrak.services.government.rakta.VehicleEnquiryViewModel
import ae.nornetix.ega.mrak.services.payment.ahv.AlHamraRepository
import ae.nornetix.ega.mrak.services.payment.ahv.AlHamraViewModel
import ae.nornetix.ega.mrak.services.payment.common.CheckoutRepository
import ae.nornetix.ega.mrak.services.payment.common.CheckoutViewModel
import ae.nornetix.ega.mrak.services.payment.dca.DCAPymtRepository
import ae.nornetix.ega.mrak.services.payment.dca.DCAPymtViewModel
import ae.nornetix.ega.mrak.services.payment.ded.DEDMyPaymentsRepository
import ae.nornetix.ega.mrak.services.payment.ded.DEDMyPaymentsViewModel
import ae.nornetix.ega.mrak.services.payment.ppd.CourtsPymtRepository
import ae.nornetix.ega.mrak.services.payment.ppd.CourtsPymtViewModel
import ae.nornetix.ega.mrak.services.payment.ppd.MunicipalityPymtRepository
import ae.nornetix.ega.mrak.services.payment.ppd.MunicipalityPymtViewModel
import ae.nornetix.ega.mrak.services.payment.ppd.PPDDepositSearchViewModel
import ae.nornetix.ega.mrak.services.payment.ppd.PPDPymtRepository
import ae.nornetix.ega.mrak.services.payment.ppd.PPDPymtViewModel
import ae.nornetix.ega.mrak.services.payment.psd.PaymentPSDRepository
import ae.nornetix.ega.mrak.services.payment.psd.PaymentPSDViewModel
import ae.nornetix.ega.mrak.signin.guestlogin.GuestLoginViewModel
import ae.nornetix.ega.mrak.signin.guestlogin.OTPVerificationViewModel
import ae.nornetix.ega.mrak.signin.guestlogin.ValidateUserOtpRepository
import ae.nornetix.ega.mrak.signin.raklogin.SignInRepository
import ae.nornetix.ega.mrak.signin.raklogin.SignInViewModel
import ae.nornetix.ega.mrak.signin.tarrish.TarrishRepository
import ae.nornetix.ega.mrak.signin.tarrish.TarrishViewModel
import ae.nornetix.ega.mrak.signin.uaepass.UAEPASSViewModel
import ae.nornetix.ega.mrak.sugg_complaints.SuggComplaintViewModel
import ae.nornetix.ega.mrak.sugg_complaints.SuggComplaintsRepository
import ae.nornetix.ega.mrak.support.feedback.FeedbackRepository
import ae.nornetix.ega.mrak.support.feedback.FeedbackViewModel
import ae.nornetix.ega.mrak.support.report.ReportRepository
import ae.nornetix.ega.mrak.support.report.ReportViewModel
import ae.nornetix.ega.mrak.tarrish.PdfAnnotationRepository
import ae.nornetix.ega.mrak.tarrish.PdfAnnotationViewModel
import ae.nornetix.ega.mrak.tarrish.TarrishForwardRepository
import ae.nornetix.ega.mrak.tarrish.TarrishForwardViewModel
import ae.nornetix.ega.mrak.tarrish.TarrishHistoryRepository
import ae.nornetix.ega.mrak.tarrish.TarrishHistoryViewModel
import ae.nornetix.ega.mrak.tarrish.TarrishNotificationRepository
import ae.nornetix.ega.mrak.tarrish.TarrishNotificationViewModel
import ae.nornetix.ega.mrak.tarrish.TarrishSettingRepository
import ae.nornetix.ega.mrak.tarrish.TarrishSettingViewModel
import ae.nornetix.ega.mrak.tarrish.TaskDetailRepository
import ae.nornetix.ega.mrak.tarrish.TaskDetailViewModel
import ae.nornetix.ega.mrak.tarrish.TaskRepository
import ae.nornetix.ega.mrak.tarrish.TaskViewModel
import ae.nornetix.ega.mrak.weather.WeatherRepository
import ae.nornetix.ega.mrak.weather.WeatherViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Lowest layer of the graph: repositories below get their API controller from these entries by
 * type, so this module must be loaded alongside repositoryModule or the first repository
 * resolution fails with no definition for its controller type.
 */
val networkModule: Module = module {
    // Each entry names an existing instance with no constructor call, which Kotlin only allows for
    // an object or companion object. Koin therefore hands out that same instance rather than
    // building one, and the entry is registered under that instance's own type.
    single { MobileFirstAPIController }
    single { DEDMobileFirstAPIController }
    single { DQMobileFirstAPIController }
    single { TarrishMobileFirstAPIController }
    // The six controllers are told apart only by type, with no qualifiers. A repository's get()
    // receives whichever of them its constructor parameter type names, so two entries here must
    // never share a type or lookups become ambiguous.
    single { CTMobileFirstAPIController }
    single { ApiController }
}

/**
 * Each single is built lazily on its first request and then kept for the life of the Koin
 * application. Every view model that resolves the same repository type therefore gets the
 * identical object.
 */
val repositoryModule = module {

    // Needs no dependencies, so it can be created before any controller has been resolved; it is
    // still only built when something first asks for BaseRepository.
    single<BaseRepository> { BaseRepository() }

    // Inside a definition, this is the Koin Scope and it is the ParametersHolder, so the helper
    // can call get() on the scope and read any parameters itself. Because single caches its
    // result, only the parameters passed with the very first request reach the helper. For
    // example, if one screen requests HomeRepository with parametersOf(a) and a later screen asks
    // with parametersOf(b), both get the instance built from a and b is ignored.
    single<HomeRepository> { HomeRepositoryDefinition(this, it) }
    // The named argument only chooses which constructor parameter is filled. get() resolves by
    // that parameter's declared type, so renaming mobileFirstAPIController changes nothing, but
    // changing its type switches which controller from networkModule is injected.
    single<ValidateUserOtpRepository> { ValidateUserOtpRepository(mobileFirstAPIController = get()) }
    // Most repositories below follow this pattern of one controller resolved by type; the
    // parameter name varies (apiController, ctApiController, mobileFirstAPIController) while the
    // injected object depends only on the type.
    single<PSDRepository> { PSDRepository(apiController = get()) }
    // A helper whose name ends in Factory still sits inside single, so its return value is cached
    // like any other singleton here. The suffix does not make Koin build a new repository per
    // request.
    single<CusDeptRepository> { CusDeptRepositoryFactory(this, it) }
    single<FeedbackRepository> { FeedbackRepository(apiController = get()) }
    single<SignInRepository> { SignInRepository(apiController = get()) }
    single<EPDARepository> { EPDARepository(apiController = get()) }
    single<PaymentHistoryRepository> { PaymentHistoryRepository(apiController = get()) }
    single<AlHamraRepository> { AlHamraRepository(apiController = get()) }
    single<PaymentPSDRepository> { PaymentPSDRepository(apiController = get()) }

    // The binding is registered under the type given in angle brackets. A consumer that asks for
    // any other supertype of the returned object will not find this entry.
    single<PPDRepository> { PPDRepository(apiController = get()) }
    // This repository and the task repositories further down fill a parameter named
    // ctApiController. As everywhere here, which controller arrives is decided by that parameter's
    // type.
    single<CourtsRepository> { CourtsRepository(ctApiController = get()) }
    single<PPDPymtRepository> { PPDPymtRepository(apiController = get()) }
    single<CourtsPymtRepository> { CourtsPymtRepository(apiController = get()) }
    // Delegated to a helper with the scope and parameters, like the block that follows. Its
    // dependencies are resolved inside that helper, so this line alone does not show which
    // controller it uses.
    single<MunicipalityPymtRepository> { MunicipalityPymtRepositoryDefinition(this, it) }
    single<CheckoutRepository> { CheckoutRepositoryDefinition(this, it) }
    single<WeatherRepository> { WeatherRepositoryDefinition(this, it) }
    single<GalleryRepository> { GalleryRepositoryDefinition(this, it) }

    single<RakFinderRepository> { RakFinderRepositoryDefinition(this, it) }
    single<ServicesRepository> { ServicesRepositoryDefinition(this, it) }
    single<AttractionsRepository> { AttractionsRepositoryDefinition(this, it) }
    single<DigitalQueuingRepository> { DigitalQueuingRepositoryDefinition(this, it) }
    single<NewTicketRepository> { NewTicketRepositoryDefinition(this, it) }
    single<PostponeAppointmentRepository> { PostponeAppointmentRepositoryDefinition(this, it) }
    single<TicketHistoryRepository> { TicketHistoryRepositoryDefinition(this, it) }
    single<MunicipalityRepository> { MunicipalityRepositoryDefinition(this, it) }
    single<MunicipalityCaseInquiryRepo> { MunicipalityCaseInquiryRepoDefinition(this, it) }
    // Takes mobileFirstAPIController like the OTP, Tarrish sign-in and Tarrish settings
    // repositories; the parameter's type decides which networkModule controller is injected.
    single<ReportRepository> { ReportRepository(mobileFirstAPIController = get()) }
    single<DEDRepository> { DEDRepository(apiController = get()) }
    single<PPDRSPymtRepository> { PPDRSPymtRepository(apiController = get()) }

    single<FavoritesRepository> { FavoritesRepository(apiController = get()) }
    single<NotificationRepository> { NotificationRepository(apiController = get()) }
    single<ChamberRepository> { ChamberRepository(apiController = get()) }
    single<AboutRepository> { AboutRepository(apiController = get()) }
    single<TarrishRepository> { TarrishRepository(mobileFirstAPIController = get()) }
    single<SuggComplaintsRepository> { SuggComplaintsRepository(apiController = get()) }
    single<TarrishSettingRepository> { TarrishSettingRepository(mobileFirstAPIController = get()) }
    single<TaskDetailRepository> { TaskDetailRepository(apiController = get()) }
    single<TaskRepository> { TaskRepository(apiController = get()) }
    // These helpers get the same scope and parameter holder as the Definition helpers above. The
    // caching rule of single applies to all of them: parameters matter only on the call that first
    // builds the instance.
    single<TarrishHistoryRepository> { TarrishHistoryRepositoryFactory(this, it) }
    single<TarrishForwardRepository> { TarrishForwardRepositoryFactory(this, it) }
    single<PdfAnnotationRepository> { PdfAnnotationRepositoryFactory(this, it) }
    single<PSDReqPymtRepository> { PSDReqPymtRepositoryFactory(this, it) }
    single<PymtDetailRepository> { PymtDetailRepositoryFactory(this, it) }
    single<TarrishNotificationRepository> { TarrishNotificationRepositoryFactory(this, it) }
    single<AppConfigurationRepository> { AppConfigurationRepositoryFactory(this, it) }
    single<DEDCasesRepository> { DEDCasesRepositoryFactory(this, it) }
    single<DEDMyPaymentsRepository> { DEDMyPaymentsRepositoryFactory(this, it) }
    single<DEDCaseDetailRepository> { DEDCaseDetailRepositoryFactory(this, it) }
    single<CTDeptRepository> { CTDeptRepositoryFactory(this, it) }
    single<CTReqPymtRepository> { CTReqPymtRepositoryFactory(this, it) }
    single<AppealRepository> { AppealRepositoryFactory(this, it) }
    // From here to the end of the block every repository is built directly with one constructor
    // argument, except PendingRequestsRepository, which takes none. A new constructor dependency
    // needs a matching argument here, or the build fails.
    single<GovPetitionRepository> { GovPetitionRepository(apiController = get()) }
    single<EPetitionRepository> { EPetitionRepository(apiController = get()) }
    single<EPetitionPymtRepository> { EPetitionPymtRepository(apiController = get()) }
    single<AppObjSupPymtRepository> { AppObjSupPymtRepository(apiController = get()) }
    single<PPDMyCasesRepository> { PPDMyCasesRepository(apiController = get()) }
    single<PPDMyCasePymtRepository> { PPDMyCasePymtRepository(apiController = get()) }
    single<UpdateRequestRepository> { UpdateRequestRepository(apiController = get()) }
    single<PPDDeptRepository> { PPDDeptRepository(apiController = get()) }
    single<CompanyEnquiryRepository> { CompanyEnquiryRepository(apiController = get()) }
    single<FineEnquiryRepository> { FineEnquiryRepository(apiController = get()) }
    single<RAKTARepository> { RAKTARepository(apiController = get()) }
    single<DCAPymtRepository> { DCAPymtRepository(apiController = get()) }
    // Together with the next four entries and SignMultipleDecisionsRepository, these take
    // ctApiController, while neighbouring repositories in the same package, such as the signature
    // and decision ones, take apiController.
    single<TaskFollowUpRepository> { TaskFollowUpRepository(ctApiController = get()) }
    single<TaskFollowUpDetailRepository> { TaskFollowUpDetailRepository(ctApiController = get()) }
    single<CTTaskRepository> { CTTaskRepository(ctApiController = get()) }
    single<CTTaskDetailRepository> { CTTaskDetailRepository(ctApiController = get()) }
    single<NewTaskRepository> { NewTaskRepository(ctApiController = get()) }
    // Built with no arguments, yet it is still a single. Any data it holds in memory is shared by
    // every view model that receives it until the Koin application stops.
    single<PendingRequestsRepository> { PendingRequestsRepository() }
    single<SignaturePasswordRepository> { SignaturePasswordRepository(apiController = get()) }
    single<MakeDecisionRepository> { MakeDecisionRepository(apiController = get()) }
    single<SignMultipleDecisionsRepository> { SignMultipleDecisionsRepository(ctApiController = get()) }
    single<MyFineDetailRepository> { MyFineDetailRepository(apiController = get()) }
    // Last repository entry. Each type appears once in this block, so get() for any of them
    // resolves to exactly one definition.
    single<ServiceNameRepository> { ServiceNameRepository(apiController = get()) }
}

/**
 * viewModel definitions build a new object whenever one is needed. The androidx ViewModelStore of
 * the requesting screen then keeps that instance across configuration changes. Their repositories
 * are the shared singletons above, so several screens' view models can read the same repository
 * instance at the same time.
 */
val viewModelModule = module {
    // repository = get() is resolved by the constructor parameter's declared type. Whatever
    // singleton is registered for that type is injected, not necessarily BaseRepository.
    viewModel { BaseViewModel(repository = get()) }
    // Same scope and parameter-holder hand-off as the repository helpers. Here the parameters do
    // reach every new instance, because a viewModel definition is not cached by Koin. Within one
    // ViewModelStore owner, a second request returns the retained instance, so parameters passed
    // then are not used.
    viewModel { HomeViewModelDefinition(this, it) }
    viewModel { GuestLoginViewModelDefinition(this, it) }
    viewModel { OTPVerificationViewModel(repository = get()) }
    viewModel { IndividualsServicesViewModel(repository = get()) }
    viewModel { PSDCasesViewModelDefinition(this, it) }
    viewModel { CUSDEPTViewModelDefinition(this, it) }
    viewModel { FeedbackViewModelDefinition(this, it) }
    viewModel { SignInViewModelDefinition(this, it) }
    viewModel { ServicesFeesViewModel(repository = get()) }
    viewModel { TrackingLicenseViewModelDefinition(this, it) }
    viewModel { ViewPermitViewModelDefinition(this, it) }
    viewModel { RenewalInquiryViewModelDefinition(this, it) }
    viewModel { PaymentHistoryViewModelDefinition(this, it) }
    viewModel { AlHamraViewModelDefinition(this, it) }
    viewModel { PaymentPSDViewModelDefinition(this, it) }
    viewModel { CaseInquiryViewModelDefinition(this, it) }
    viewModel { RequestInquiryViewModelDefinition(this, it) }
    viewModel { HearingSessionViewModelDefinition(this, it) }
    viewModel { UAEPASSViewModelDefinition(this, it) }
    viewModel { IndividualServicesInquiryViewModelDefinition(this, it) }
    viewModel { ServiceInfoViewModelDefinition(this, it) }
    viewModel { RequestSummaryViewModelDefinition(this, it) }
    // The Selection view model and its New variant are separate types with separate definitions. A
    // screen receives whichever class it requests, and each one is retained per owner on its own.
    viewModel { SelectionViewModelDefinition(this, it) }
    viewModel { SelectionViewModelNewDefinition(this, it) }
    viewModel { CourtsCaseInquiryViewModelDefinition(this, it) }
    viewModel { PPDCasesViewModelDefinition(this, it) }
    viewModel { MyCasesCDViewModelDefinition(this, it) }
    viewModel { PPDPymtViewModelDefinition(this, it) }
    viewModel { PPDDepositSearchViewModelDefinition(this, it) }
    viewModel { CourtsPymtViewModelDefinition(this, it) }
    // From here the view models are built directly with one named repository argument. As with
    // repositories, the argument name only picks the parameter and get() resolves by its type.
    viewModel { MunicipalityPymtViewModel(repository = get()) }
    viewModel { CheckoutViewModel(repository = get()) }
    viewModel { WeatherViewModel(repository = get()) }
    viewModel { GalleryViewModel(repository = get()) }
    viewModel { PowerOfAttorneyViewModel(repository = get()) }
    viewModel { NoCaseRequestSummaryViewModel(repository = get()) }
    // Parameter names differ between constructors (rakFinderRepository, repo, reportRepository,
    // chamberRepository). They must match the constructor exactly or the build fails, though the
    // value injected still depends only on the type.
    viewModel { RakFinderViewModel(rakFinderRepository = get()) }
    viewModel { ServicesViewModel(repository = get()) }
    viewModel { AttractionsViewModel(repository = get()) }
    viewModel { DigitalQueuingViewModel(repository = get()) }
    viewModel { NewTicketViewModel(repository = get()) }
    viewModel { PostponeAppointmentViewModel(repository = get()) }
    viewModel { TicketHistoryViewModel(repository = get()) }
    viewModel { MunicipalityCasesViewModel(repository = get()) }
    viewModel { MunicipalityCaseInquiryViewModel(repo = get()) }
    viewModel { ReportViewModel(reportRepository = get()) }
    viewModel { DEDLicenseStatusViewModel(repository = get()) }
    viewModel { LawyerCommitteeServicesViewModel(repository = get()) }
    viewModel { PPDRSPymtViewModel(repository = get()) }
    viewModel { FavoritesViewModel(repository = get()) }
    viewModel { NotificationViewModel(repository = get()) }
    // These four view models all resolve ChamberRepository, so they share the single instance
    // registered in repositoryModule rather than each getting its own.
    viewModel { CooVerificationViewModel(chamberRepository = get()) }
    viewModel { MembershipVerificationViewModel(chamberRepository = get()) }
    viewModel { BusinessDirectoryViewModel(chamberRepository = get()) }
    viewModel { MembershipInquiryViewModel(chamberRepository = get()) }
    viewModel { AboutEgaViewModel(repository = get()) }
    // From here to the end of the block every entry uses a Definition helper, except the two
    // context-only view models and the four built directly after UpdateRequestViewModel. Those
    // helpers get the same scope and parameter holder described above.
    viewModel { TarrishViewModelDefinition(this, it) }
    viewModel { SuggComplaintViewModelDefinition(this, it) }
    viewModel { TarrishSettingViewModelDefinition(this, it) }
    viewModel { TaskDetailViewModelDefinition(this, it) }
    viewModel { TaskViewModelDefinition(this, it) }
    viewModel { TarrishHistoryViewModelDefinition(this, it) }
    viewModel { TarrishForwardViewModelDefinition(this, it) }
    viewModel { PdfAnnotationViewModelDefinition(this, it) }
    viewModel { PSDReqPymtViewModelDefinition(this, it) }
    viewModel { PymtDetailViewModelDefinition(this, it) }
    viewModel { TarrishNotificationViewModelDefinition(this, it) }
    viewModel { AppConfigurationViewModelDefinition(this, it) }
    viewModel { SchedulingViewModelDefinition(this, it) }
    viewModel { SimulationViewModelDefinition(this, it) }
    viewModel { SearchLicenseViewModelDefinition(this, it) }
    viewModel { SearchPromotionsViewModelDefinition(this, it) }
    viewModel { SearchActivityViewModelDefinition(this, it) }
    viewModel { DEDCasesViewModelDefinition(this, it) }
    viewModel { DEDMyPaymentsViewModelDefinition(this, it) }
    viewModel { DEDCaseDetailViewModelDefinition(this, it) }
    viewModel { MyPermitsViewModelDefinition(this, it) }
    viewModel { MyFinesViewModelDefinition(this, it) }
    viewModel { MyLicenseViewModelDefinition(this, it) }
    viewModel { TradeNameAvailabilityViewModelDefinition(this, it) }
    viewModel { DEDViewModelDefinition(this, it) }
    viewModel { PSDViewModelDefinition(this, it) }
    viewModel { PSDAddressViewModelDefinition(this, it) }
    viewModel { CTDeptViewModelDefinition(this, it) }
    viewModel { CTFollowUpRequestViewModelDefinition(this, it) }
    // AttachmentToUpdateSelectionViewModel and AttachmentSelectionViewModel further down are
    // separate types with separate helpers. Both must be registered for their screens to resolve.
    viewModel { AttachmentToUpdateSelectionViewModelDefinition(this, it) }
    viewModel { CTCorporateSelectionViewModelDefinition(this, it) }
    viewModel { CTReqPymtViewModelDefinition(this, it) }
    viewModel { AppealViewModelDefinition(this, it) }
    viewModel { GovPetitionViewModelDefinition(this, it) }
    viewModel { EPetitionViewModelDefinition(this, it) }
    viewModel { EPetitionPymtViewModelDefinition(this, it) }
    viewModel { AppObjSupPymtViewModelDefinition(this, it) }
    viewModel { PPDMyCasesViewModelDefinition(this, it) }
    viewModel { PPDMyCasePymtViewModelDefinition(this, it) }
    viewModel { PartnerTypeSelectionViewModelDefinition(this, it) }
    viewModel { ApplicantTypeSelectionViewModelDefinition(this, it) }
    viewModel { RequestTypeSelectionViewModelDefinition(this, it) }
    // androidContext() returns the Context passed to androidContext when Koin was started. If
    // startup skipped that call, resolving this view model throws instead of producing a value.
    viewModel { ApplicationTypeSelectionViewModel(context = androidContext()) }
    // Like the previous entry, this view model takes only the Android context and no repository,
    // so it has no dependency on the network or repository modules.
    viewModel { RelationshipTypeSelectionViewModel(context = androidContext()) }
    viewModel { AttachmentSelectionViewModelDefinition(this, it) }
    viewModel { SubServicesViewModelDefinition(this, it) }
    viewModel { PPDViewModelDefinition(this, it) }
    viewModel { CompanyEnquiryViewModelDefinition(this, it) }
    viewModel { FineEnquiryViewModelDefinition(this, it) }
    viewModel { DriverEnquiryViewModelDefinition(this, it) }
    viewModel { VehicleEnquiryViewModelDefinition(this, it) }
    viewModel { DCAPymtViewModelDefinition(this, it) }
    viewModel { TaskFollowUpViewModelDefinition(this, it) }
    viewModel { TaskFollowUpDetailViewModelDefinition(this, it) }
    viewModel { CTTaskViewModelDefinition(this, it) }
    viewModel { CTTaskDetailViewModelDefinition(this, it) }
    viewModel { NewTaskViewModelDefinition(this, it) }
    // PendingRequestsViewModel goes through a helper, while its repository above is built with no
    // arguments; the helper resolves that shared instance from the scope it receives.
    viewModel { PendingRequestsViewModelDefinition(this, it) }
    viewModel { SignaturePasswordViewModelDefinition(this, it) }
    viewModel { MakeDecisionViewModelDefinition(this, it) }
    viewModel { UAEPASSSignatureConfirmationViewModelDefinition(this, it) }
    viewModel { SignMultipleDecisionsViewModelDefinition(this, it) }
    viewModel { FileFilterViewModelDefinition(this, it) }
    viewModel { CTServiceRequestViewModelDefinition(this, it) }
    // A view model class that is missing from this block compiles normally. The failure is a
    // runtime "no definition found" when its screen calls viewModel(). Any new view model
    // therefore needs a line here.
    viewModel { UpdateRequestViewModelDefinition(this, it) }
    // These last entries build their view models directly from singletons in repositoryModule.
    // MyFineDetailRepository and ServiceNameRepository each have exactly one definition there.
    viewModel { MyFineDetailViewModel(repository = get()) }
    // NewRequestViewModel and CaseRequestsViewModel each resolve their repository by the declared
    // parameter type. Which repository they get is set by their constructors, not by this line.
    viewModel { NewRequestViewModel(repository = get()) }
    viewModel { CaseRequestsViewModel(repository = get()) }
    // Combines both lookups: the startup Context and the ServiceNameRepository singleton. It fails
    // if either androidContext was not given at startup or repositoryModule was not loaded.
    viewModel { ServiceNameViewModel(context = androidContext(), repository = get()) }
}
