/*
 * Turns a network Resource into exactly one callback: data on success, dataError when the server
 * payload reports failure or is missing, and apiError when the request itself failed. A subclass
 * passes either a generic Resource wrapping a CourtsResponse envelope or a custom Resource whose
 * data must be a CourtsCustomResponse, and implements the three abstract callbacks. All the work
 * happens in the init block, so the callback runs while the object is still being constructed. A
 * missing resource or an unhandled status throws IllegalStateException instead of calling back.
 */
package ae.nornetix.ega.mrak.common

import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.Status
import ae.nornetix.ega.mrak.network.responses.coudept.CourtsResponse
import ae.nornetix.ega.mrak.network.responses.coudept.common.CourtsCustomResponse

import android.util.Log

abstract class CTResponseSimplifier <DataType> (
    private val genericResource: Resource<CourtsResponse<DataType>?>? = null,
    private val customResource: Resource<DataType>? = null
) {

    private val TAG = "CTResponseSimplifier"

    /**
     * This runs during superclass construction, so overridden callbacks see a subclass's own
     * properties as still uninitialized. A non-null customResource takes this path even if
     * genericResource is also given.
     */
    init {
        if (customResource == null)
        {
            processGenericRequest()
        }
        else
        {
            processCustomRequest()
        }
    }

    private fun processGenericRequest()
    {
        // A null resource gives a null status and lands in the else branch, which throws.
        when (genericResource?.status) {
            Status.SUCCESS -> run {
                val response = genericResource?.data

                if (response != null)
                {
                    Log.d(TAG,"processGenericRequest: $response")
                    // A null isSuccessful counts as failure.
                    val isSuccessful = response.isSuccessful ?: false
                    if (!isSuccessful)
                    {
                        dataError(response.statusCode, response.errorMessage)
                    }
                    else
                    {
                        // Success also needs code 200. For example, isSuccessful true with
                        // statusCode 201 calls dataError(201, errorMessage).
                        if (response.statusCode == 200)
                        {
                            val results = response.results

                            if (results != null)
                            {
                                data(results)
                            }
                            else
                            {
                                dataError(response.statusCode, response.errorMessage)
                            }
                        }
                        else
                        {
                            dataError(response.statusCode, response.errorMessage)
                        }
                    }
                }
                else
                {
                    // -1 marks a null envelope, since there is no server status code to report.
                    dataError(-1,"Data error")
                }
            }
            // A null message is passed on as an empty string.
            Status.ERROR -> apiError(genericResource?.message ?: "")

            else -> throw IllegalStateException("Unknown error")
        }
    }

    private fun processCustomRequest()
    {
        when (customResource?.status) {
            Status.SUCCESS -> run {
                val responseData = customResource?.data
                if (responseData != null)
                {
                    // This path needs DataType itself to be a CourtsCustomResponse; any other type
                    // ends in dataError(-1, "Data error") even when the status is SUCCESS.
                    if (responseData is CourtsCustomResponse)
                    {
                        val response = responseData
                        val isSuccessful = response.isSuccessful ?: false
                        if (!isSuccessful)
                        {
                            dataError(response.statusCode, response.errorMsg)
                        }
                        else
                        {
                            if (response.statusCode == 200)
                            {
                                // Unlike the generic path, the whole payload is delivered, not an
                                // inner results field.
                                data(responseData)
                            }
                            else
                            {
                                dataError(response.statusCode, response.errorMsg)
                            }
                        }
                    }
                    else
                    {
                        dataError(-1,"Data error")
                    }
                }
                else
                {
                    dataError(-1,"Data error")
                }
            }
            Status.ERROR -> apiError(customResource?.message ?: "")

            else -> throw IllegalStateException("Unknown error")
        }
    }

    abstract fun data(data: DataType)
    abstract fun apiError(error: String)
    abstract fun dataError(responseCode: Int, error: String?)
}
