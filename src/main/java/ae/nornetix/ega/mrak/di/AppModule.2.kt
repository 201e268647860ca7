package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.BaseViewModel
import ae.nornetix.ega.mrak.aboutega.AboutEgaViewModel
import ae.nornetix.ega.mrak.aboutrak.GalleryViewModel
import ae.nornetix.ega.mrak.appconfig.AppConfigurationViewModel
import ae.nornetix.ega.mrak.attractions.AttractionsViewModel
import ae.nornetix.ega.mrak.common.SelectionViewModel
import ae.nornetix.ega.mrak.common.SelectionViewModelNew
import ae.nornetix.ega.mrak.digitalqueuing.DigitalQueuingViewModel
import ae.nornetix.ega.mrak.digitalqueuing.NewTicketViewModel
import ae.nornetix.ega.mrak.digitalqueuing.PostponeAppointmentViewModel
import ae.nornetix.ega.mrak.favorites.FavoritesViewModel
import ae.nornetix.ega.mrak.history.PaymentHistoryViewModel
import ae.nornetix.ega.mrak.history.TicketHistoryViewModel
import ae.nornetix.ega.mrak.home.HomeViewModel
import ae.nornetix.ega.mrak.mycases.courts.MyCasesCDViewModel
import ae.nornetix.ega.mrak.mycases.ded.DEDCaseDetailViewModel
import ae.nornetix.ega.mrak.mycases.ded.DEDCasesViewModel
import ae.nornetix.ega.mrak.mycases.municipality.MunicipalityCasesViewModel
import ae.nornetix.ega.mrak.mycases.ppd.PPDCasesViewModel
import ae.nornetix.ega.mrak.mycases.ppd.PPDMyCasesViewModel
import ae.nornetix.ega.mrak.mycases.psd.PSDCasesViewModel
import ae.nornetix.ega.mrak.notifications.NotificationViewModel
import ae.nornetix.ega.mrak.rakfinder.RakFinderViewModel
import ae.nornetix.ega.mrak.services.ServicesViewModel
import ae.nornetix.ega.mrak.services.common.PymtDetailViewModel
import ae.nornetix.ega.mrak.services.common.UAEPASSSignatureConfirmationViewModel
import ae.nornetix.ega.mrak.services.government.chamber.businessdirectory.BusinessDirectoryViewModel
import ae.nornetix.ega.mrak.services.government.chamber.cooverification.CooVerificationViewModel
import ae.nornetix.ega.mrak.services.government.chamber.membershipinquiry.MembershipInquiryViewModel
import ae.nornetix.ega.mrak.services.government.chamber.membershipverification.MembershipVerificationViewModel
import ae.nornetix.ega.mrak.services.government.coudept.AttachmentSelectionViewModel
import ae.nornetix.ega.mrak.services.government.coudept.AttachmentToUpdateSelectionViewModel
import ae.nornetix.ega.mrak.services.government.coudept.CTDeptViewModel
import ae.nornetix.ega.mrak.services.government.coudept.CTFollowUpRequestViewModel
import ae.nornetix.ega.mrak.services.government.coudept.CTServiceRequestViewModel
import ae.nornetix.ega.mrak.services.government.coudept.CTTaskDetailViewModel
import ae.nornetix.ega.mrak.services.government.coudept.CTTaskViewModel
import ae.nornetix.ega.mrak.services.government.coudept.FileFilterViewModel
import ae.nornetix.ega.mrak.services.government.coudept.MakeDecisionViewModel
import ae.nornetix.ega.mrak.services.government.coudept.NewTaskViewModel
import ae.nornetix.ega.mrak.services.government.coudept.PendingRequestsViewModel
import ae.nornetix.ega.mrak.services.government.coudept.SignMultipleDecisionsViewModel
import ae.nornetix.ega.mrak.services.government.coudept.SignaturePasswordViewModel
import ae.nornetix.ega.mrak.services.government.coudept.TaskFollowUpDetailViewModel
import ae.nornetix.ega.mrak.services.government.coudept.TaskFollowUpViewModel
import ae.nornetix.ega.mrak.services.government.coudept.UpdateRequestViewModel
import ae.nornetix.ega.mrak.services.government.coudept.caseinquiry.CourtsCaseInquiryViewModel
import ae.nornetix.ega.mrak.services.government.coudept.common.CTCorporateSelectionViewModel
import ae.nornetix.ega.mrak.services.government.coudept.inquiryservices.PowerOfAttorneyViewModel
import ae.nornetix.ega.mrak.services.government.coudept.newrequest.CTReqPymtViewModel
import ae.nornetix.ega.mrak.services.government.coudept.recordrequest.NoCaseRequestSummaryViewModel
import ae.nornetix.ega.mrak.services.government.cusdept.CUSDEPTViewModel
import ae.nornetix.ega.mrak.services.government.ded.DEDViewModel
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
import ae.nornetix.ega.mrak.services.government.epda.renewalinquiry.RenewalInquiryViewModel
import ae.nornetix.ega.mrak.services.government.epda.servicesfees.ServicesFeesViewModel
import ae.nornetix.ega.mrak.services.government.epda.trackinglicensestatus.TrackingLicenseViewModel
import ae.nornetix.ega.mrak.services.government.epda.viewpermit.ViewPermitViewModel
import ae.nornetix.ega.mrak.services.government.municipality.MunicipalityCaseInquiryViewModel
import ae.nornetix.ega.mrak.services.government.ppd.AppObjSupPymtViewModel
import ae.nornetix.ega.mrak.services.government.ppd.EPetitionPymtViewModel
import ae.nornetix.ega.mrak.services.government.ppd.EPetitionViewModel
import ae.nornetix.ega.mrak.services.government.ppd.GovPetitionViewModel
import ae.nornetix.ega.mrak.services.government.ppd.PPDMyCasePymtViewModel
import ae.nornetix.ega.mrak.services.government.ppd.PPDViewModel
import ae.nornetix.ega.mrak.services.government.ppd.caseinquiry.CaseInquiryViewModel
import ae.nornetix.ega.mrak.services.government.ppd.hearingsessioninquiry.HearingSessionViewModel
import ae.nornetix.ega.mrak.services.government.ppd.individualservices.AppealViewModel
import ae.nornetix.ega.mrak.services.government.ppd.individualservices.ApplicantTypeSelectionViewModel
import ae.nornetix.ega.mrak.services.government.ppd.individualservices.ApplicationTypeSelectionViewModel
import ae.nornetix.ega.mrak.services.government.ppd.individualservices.IndividualServicesInquiryViewModel
import ae.nornetix.ega.mrak.services.government.ppd.individualservices.PPDRSPymtViewModel
import ae.nornetix.ega.mrak.services.government.ppd.individualservices.PartnerTypeSelectionViewModel
import ae.nornetix.ega.mrak.services.government.ppd.individualservices.RelationshipTypeSelectionViewModel
import ae.nornetix.ega.mrak.services.government.ppd.individualservices.RequestSummaryViewModel
import ae.nornetix.ega.mrak.services.government.ppd.individualservices.RequestTypeSelectionViewModel
import ae.nornetix.ega.mrak.services.government.ppd.individualservices.ServiceInfoViewModel
import ae.nornetix.ega.mrak.services.government.ppd.lawyercommitteeservices.LawyerCommitteeServicesViewModel
import ae.nornetix.ega.mrak.services.government.ppd.servicerequestinquiry.RequestInquiryViewModel
import ae.nornetix.ega.mrak.services.government.psd.PSDViewModel
import ae.nornetix.ega.mrak.services.government.psd.SubServicesViewModel
import ae.nornetix.ega.mrak.services.government.psd.indservice.IndividualsServicesViewModel
import ae.nornetix.ega.mrak.services.government.psd.indservice.PSDAddressViewModel
import ae.nornetix.ega.mrak.services.government.psd.indservice.PSDReqPymtViewModel
import ae.nornetix.ega.mrak.services.government.rakta.CompanyEnquiryViewModel
import ae.nornetix.ega.mrak.services.government.rakta.DriverEnquiryViewModel
import ae.nornetix.ega.mrak.services.government.rakta.FineEnquiryViewModel
import ae.nornetix.ega.mrak.services.government.rakta.VehicleEnquiryViewModel
import ae.nornetix.ega.mrak.services.payment.ahv.AlHamraViewModel
import ae.nornetix.ega.mrak.services.payment.common.CheckoutViewModel
import ae.nornetix.ega.mrak.services.payment.dca.DCAPymtViewModel
import ae.nornetix.ega.mrak.services.payment.ded.DEDMyPaymentsViewModel
import ae.nornetix.ega.mrak.services.payment.ppd.CourtsPymtViewModel
import ae.nornetix.ega.mrak.services.payment.ppd.MunicipalityPymtViewModel
import ae.nornetix.ega.mrak.services.payment.ppd.PPDDepositSearchViewModel
import ae.nornetix.ega.mrak.services.payment.ppd.PPDPymtViewModel
import ae.nornetix.ega.mrak.services.payment.psd.PaymentPSDViewModel
import ae.nornetix.ega.mrak.signin.guestlogin.GuestLoginViewModel
import ae.nornetix.ega.mrak.signin.guestlogin.OTPVerificationViewModel
import ae.nornetix.ega.mrak.signin.raklogin.SignInViewModel
import ae.nornetix.ega.mrak.signin.tarrish.TarrishViewModel
import ae.nornetix.ega.mrak.signin.uaepass.UAEPASSViewModel
import ae.nornetix.ega.mrak.sugg_complaints.SuggComplaintViewModel
import ae.nornetix.ega.mrak.support.feedback.FeedbackViewModel
import ae.nornetix.ega.mrak.support.report.ReportViewModel
import ae.nornetix.ega.mrak.tarrish.PdfAnnotationViewModel
import ae.nornetix.ega.mrak.tarrish.TarrishForwardViewModel
import ae.nornetix.ega.mrak.tarrish.TarrishHistoryViewModel
import ae.nornetix.ega.mrak.tarrish.TarrishNotificationViewModel
import ae.nornetix.ega.mrak.tarrish.TarrishSettingViewModel
import ae.nornetix.ega.mrak.tarrish.TaskDetailViewModel
import ae.nornetix.ega.mrak.tarrish.TaskViewModel
import ae.nornetix.ega.mrak.weather.WeatherViewModel

import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Each entry registers a factory keyed by the exact class it builds. Koin hands the instance to
 * the requesting Activity or Fragment through Android's ViewModelStore, so one owner gets the same
 * instance back across configuration changes. Two different owners each get their own instance
 * unless the caller asks for a shared owner. The lambdas run only when a screen first asks for
 * that class, not when the module is loaded. So the order of entries here has no effect, and a
 * broken dependency shows up only when that screen opens.
 */
val viewModelModule = module {
    // BaseViewModel is registered as a concrete class of its own. Koin matches on the exact
    // requested type and does not bind subclasses to their supertypes. Asking for BaseViewModel
    // therefore always yields this plain instance, never one of the screen-specific classes below.
    viewModel { BaseViewModel(application = androidApplication(), applicationSettings = get()) }
    // Every view model receives the Application rather than an Activity context. A view model can
    // outlive the Activity that created it, for example across a rotation, and holding the
    // Application avoids keeping a destroyed Activity reachable. androidApplication() only works
    // if Koin was started with an Android context. Without it, the failure appears when a view
    // model is first resolved, not at startup.
    viewModel { HomeViewModel(application = androidApplication(),applicationSettings = get()) }
    // applicationSettings = get() infers the wanted type from the constructor parameter and
    // resolves it from whatever modules were loaded alongside this one. Whether all these view
    // models share one settings object depends on how that type is declared there, not on anything
    // in this file. If no definition exists, every entry fails at the moment its screen requests
    // it.
    viewModel { GuestLoginViewModel(application = androidApplication(),applicationSettings = get()) }
    viewModel { OTPVerificationViewModel(application = androidApplication(), applicationSettings = get()) }
    // The arguments are passed by name, so every constructor listed here must keep parameters
    // called application and applicationSettings. Renaming either parameter in one class breaks
    // the build at that class's line, while the others are unaffected.
    viewModel { IndividualsServicesViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { PSDCasesViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { CUSDEPTViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { FeedbackViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { SignInViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { ServicesFeesViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { TrackingLicenseViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { ViewPermitViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { RenewalInquiryViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { PaymentHistoryViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { AlHamraViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { PaymentPSDViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { CaseInquiryViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { RequestInquiryViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { HearingSessionViewModel(application = androidApplication(), applicationSettings = get()) }
    // The two UAE PASS related view models are independent entries. One lives in the sign-in
    // package and the other in the shared services package. Each screen gets its own instance and
    // no state passes between them through injection.
    viewModel { UAEPASSViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { IndividualServicesInquiryViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { ServiceInfoViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { RequestSummaryViewModel(application = androidApplication(), applicationSettings = get()) }
    // SelectionViewModel and SelectionViewModelNew are separate keys with separate factories. A
    // screen that injects one never receives the other, and nothing shared between them comes from
    // this module. Moving a screen from one to the other changes which class it gets, with no
    // fallback between them.
    viewModel { SelectionViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { SelectionViewModelNew(application = androidApplication(), applicationSettings = get()) }
    viewModel { CourtsCaseInquiryViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { PPDCasesViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { MyCasesCDViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { PPDPymtViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { PPDDepositSearchViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { CourtsPymtViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { MunicipalityPymtViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { CheckoutViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { WeatherViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { GalleryViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { PowerOfAttorneyViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { NoCaseRequestSummaryViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { RakFinderViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { ServicesViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { AttractionsViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { DigitalQueuingViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { NewTicketViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { PostponeAppointmentViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { TicketHistoryViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { MunicipalityCasesViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { MunicipalityCaseInquiryViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { ReportViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { DEDLicenseStatusViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { LawyerCommitteeServicesViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { PPDRSPymtViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { FavoritesViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { NotificationViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { CooVerificationViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { MembershipVerificationViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { BusinessDirectoryViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { MembershipInquiryViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { AboutEgaViewModel(application = androidApplication(), applicationSettings = get()) }
    // The sign-in TarrishViewModel and the Tarrish screen view models further down are distinct
    // classes in different packages. Injecting one never resolves to another.
    viewModel { TarrishViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { SuggComplaintViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { TarrishSettingViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { TaskDetailViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { TaskViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { TarrishHistoryViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { TarrishForwardViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { PdfAnnotationViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { PSDReqPymtViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { PymtDetailViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { TarrishNotificationViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { AppConfigurationViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { SchedulingViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { SimulationViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { SearchLicenseViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { SearchPromotionsViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { SearchActivityViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { DEDCasesViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { DEDMyPaymentsViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { DEDCaseDetailViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { MyPermitsViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { MyFinesViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { MyLicenseViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { TradeNameAvailabilityViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { DEDViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { PSDViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { PSDAddressViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { CTDeptViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { CTFollowUpRequestViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { AttachmentToUpdateSelectionViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { CTCorporateSelectionViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { CTReqPymtViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { AppealViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { GovPetitionViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { EPetitionViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { EPetitionPymtViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { AppObjSupPymtViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { PPDMyCasesViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { PPDMyCasePymtViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { PartnerTypeSelectionViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { ApplicantTypeSelectionViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { RequestTypeSelectionViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { ApplicationTypeSelectionViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { RelationshipTypeSelectionViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { AttachmentSelectionViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { SubServicesViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { PPDViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { CompanyEnquiryViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { FineEnquiryViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { DriverEnquiryViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { VehicleEnquiryViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { DCAPymtViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { TaskFollowUpViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { TaskFollowUpDetailViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { CTTaskViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { CTTaskDetailViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { NewTaskViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { PendingRequestsViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { SignaturePasswordViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { MakeDecisionViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { UAEPASSSignatureConfirmationViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { SignMultipleDecisionsViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { FileFilterViewModel(application = androidApplication(), applicationSettings = get()) }
    viewModel { CTServiceRequestViewModel(application = androidApplication(), applicationSettings = get()) }
    // A view model class that is missing from this block compiles normally. The failure is a
    // runtime "no definition found" when its screen calls viewModel(). Any new view model
    // therefore needs a line here with the same two named arguments.
    viewModel { UpdateRequestViewModel(application = androidApplication(), applicationSettings = get()) }
}
