package ae.nornetix.ega.mrak.services.government.ppd

import ae.nornetix.ega.mrak.network.responses.ppd.CaseTypeData
import ae.nornetix.ega.mrak.network.responses.ppd.PPDResponse
import com.google.gson.reflect.TypeToken

// Use TypeToken to handle generics
class UploadFileTypeToken : TypeToken<PPDResponse<CaseTypeData>>()
