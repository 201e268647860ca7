/*
 * Sends each PPCaseService procedure as a POST through MobileFirst and returns a fresh LiveData
 * for each call. Every method builds the same chain: a MutableLiveData that the procedure's
 * listener fills from the network callback, and a MediatorLiveData that the matching observer
 * fills with a Resource derived from it. Nothing is cached, so two calls send two requests and
 * produce two independent results.
 */
package ae.nornetix.ega.mrak.services.government.ppd

import ae.nornetix.ega.mrak.network.ApiResponse
import ae.nornetix.ega.mrak.network.MobileFirstAPIController
import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.responses.ppd.CaseDetailsResults
import ae.nornetix.ega.mrak.network.responses.ppd.CaseTypeData
import ae.nornetix.ega.mrak.network.responses.ppd.CreateRequestD
import ae.nornetix.ega.mrak.network.responses.ppd.PPDResponse
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.worklight.wlclient.api.WLResourceRequest
import java.net.URI

/**
 * Calls the PPCaseService adapter procedures through MobileFirst and exposes the results as [Resource] live data.
 */
class GovPetitionRepository(private val apiController: MobileFirstAPIController) {

    /**
     * caseDetailsRequest goes through apiController.getHashMap, and the resulting map is sent as
     * the request parameters. The returned LiveData gets a value only after the listener posts.
     */
    fun callGetCaseDetailsApi(caseDetailsRequest: String): LiveData<Resource<PPDResponse<CaseDetailsResults>>> {


        // Only the listener and the mediator see this value; callers never do.
        val data = MutableLiveData<ApiResponse<PPDResponse<CaseDetailsResults>>>()

        // If this path is not a valid URI, URI(url) below throws before any request is sent.
        val url = apiController.getPath("PPCaseService", "getCaseDetails")


        Log.i("WLResourceRequest", "url: $url")


        Log.i("WLResourceRequest", "data: $caseDetailsRequest")

        // create resource
        val req = WLResourceRequest(URI(url), "POST")

        //set timeout
        req.timeout = 120000
        // send request
        req.send(apiController.getHashMap(caseDetailsRequest), GetCaseDetailsListener(data))


        // The source is attached after send. If the callback has already posted, data keeps that
        // value, and the mediator still receives it once it has an active observer, so the
        // response is not lost.
        val result = MediatorLiveData<Resource<PPDResponse<CaseDetailsResults>>>()
        result.addSource(data, GetCaseDetailsObserver(result))
        return result


    }

    /**
     * Same flow as callGetCaseDetailsApi, typed to CaseTypeData, with UploadFileListener and
     * UploadFileObserver doing the mapping.
     */
    fun callUploadFileApi(uploadRequest: String): LiveData<Resource<PPDResponse<CaseTypeData>>> {


        val data = MutableLiveData<ApiResponse<PPDResponse<CaseTypeData>>>()

        val url = apiController.getPath("PPCaseService", "uploadFile")


        Log.i("WLResourceRequest", "url: $url")


        Log.i("WLResourceRequest", "data: $uploadRequest")

        // create resource
        val req = WLResourceRequest(URI(url), "POST")

        //set timeout
        req.timeout = 120000
        // send request
        req.send(apiController.getHashMap(uploadRequest), UploadFileListener(data))


        val result = MediatorLiveData<Resource<PPDResponse<CaseTypeData>>>()
        result.addSource(data, UploadFileObserver(result))
        return result


    }

    /**
     * The result is typed as PPDResponse<Any>, so callers get whatever JSON the procedure returns
     * without a fixed model.
     */
    fun callDeleteFileApi(deleteFileRequest: String): LiveData<Resource<PPDResponse<Any>>> {


        val data = MutableLiveData<ApiResponse<PPDResponse<Any>>>()

        val url = apiController.getPath("PPCaseService", "deleteFile")


        Log.i("WLResourceRequest", "url: $url")


        Log.i("WLResourceRequest", "data: $deleteFileRequest")

        // create resource
        val req = WLResourceRequest(URI(url), "POST")

        //set timeout
        req.timeout = 120000
        // send request
        req.send(apiController.getHashMap(deleteFileRequest), DeleteFileListener(data))


        val result = MediatorLiveData<Resource<PPDResponse<Any>>>()
        result.addSource(data, DeleteFileObserver(result))
        return result


    }

    /**
     * Same chain as the other calls: CreateCaseRequestListener fills data, and
     * CreateCaseRequestObserver turns it into a Resource.
     */
    fun callCreateCaseRequestApi(createRequestString: String): LiveData<Resource<PPDResponse<CreateRequestD>>> {


        val data = MutableLiveData<ApiResponse<PPDResponse<CreateRequestD>>>()

        val url = apiController.getPath("PPCaseService", "createCaseRequest")


        Log.i("WLResourceRequest", "url: $url")


        Log.i("WLResourceRequest", "data: $createRequestString")

        // create resource
        val req = WLResourceRequest(URI(url), "POST")

        //set timeout
        req.timeout = 120000
        // send request
        req.send(apiController.getHashMap(createRequestString), CreateCaseRequestListener(data))

        val result = MediatorLiveData<Resource<PPDResponse<CreateRequestD>>>()
        result.addSource(data, CreateCaseRequestObserver(result))
        return result


    }


}
