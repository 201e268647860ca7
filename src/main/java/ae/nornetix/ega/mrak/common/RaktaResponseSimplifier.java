package ae.nornetix.ega.mrak.common;

import ae.nornetix.ega.mrak.network.Resource;
import ae.nornetix.ega.mrak.network.Status;
import ae.nornetix.ega.mrak.network.responses.rakta.RaktaResponse;

/**
 * The transport authority's sibling of CTResponseSimplifier: unwraps a RaktaResponse as soon as
 * the anonymous subclass is built. A successful response with a result goes to data, a failed one
 * or one without a result to dataError (with the status code and the message in the app's
 * language), a failed call to apiError.
 */
public abstract class RaktaResponseSimplifier<DataType> {

    /**
     * The callbacks run inside this constructor, before any field initialisers of the subclass
     * have run.
     */
    public RaktaResponseSimplifier(Resource<? extends RaktaResponse<? extends DataType>> resource) {
        if (resource != null && resource.getStatus() == Status.SUCCESS) {
            RaktaResponse<? extends DataType> response = resource.getData();
            if (response == null) {
                // -1 marks a successful call that returned no body.
                dataError(-1, "Data error");
            } else if (response.isSuccessful() && response.getResult() != null) {
                data(response.getResult());
            } else {
                // A response with no result counts as an error even when it reports success. The
                // message is passed on unchanged, unlike apiError's.
                dataError(response.getStatusCode(), response.getErrorMsg());
            }
        } else if (resource != null && resource.getStatus() == Status.ERROR) {
            apiError(resource.getMessage() == null ? "" : resource.getMessage());
        } else {
            // A null resource, or any status other than SUCCESS or ERROR, throws. Build this only
            // from a finished resource.
            throw new IllegalStateException("Unknown error");
        }
    }

    public abstract void data(DataType data);

    public abstract void apiError(String error);

    public abstract void dataError(int responseCode, String error);
}
