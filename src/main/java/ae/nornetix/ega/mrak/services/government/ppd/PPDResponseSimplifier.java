package ae.nornetix.ega.mrak.services.government.ppd;

import ae.nornetix.ega.mrak.network.Resource;
import ae.nornetix.ega.mrak.network.Status;
import ae.nornetix.ega.mrak.network.responses.ppd.PPDResponse;

/**
 * The public prosecution's sibling of CTResponseSimplifier: unwraps a PPDResponse as soon as the
 * anonymous subclass is built. The payload comes under "d" or else "results". A successful
 * response with a payload goes to data with its status code, a failed one or one without a
 * payload to dataError (with the message in the app's language), a failed call to apiError.
 */
public abstract class PPDResponseSimplifier<DataType> {

    /**
     * Callbacks run from this constructor, before a subclass's own fields are initialised, so
     * overrides should rely only on captured outer state.
     */
    public PPDResponseSimplifier(Resource<? extends PPDResponse<? extends DataType>> resource) {
        if (resource != null && resource.getStatus() == Status.SUCCESS) {
            PPDResponse<? extends DataType> response = resource.getData();
            if (response == null) {
                // A success with no body goes to dataError with -1.
                dataError(-1, "Data error");
                return;
            }
            // d wins when both are present.
            DataType payload = response.getD() != null ? response.getD() : response.getResults();
            if (response.isSuccessful() && payload != null) {
                data(response.getStatusCode(), payload);
            } else {
                dataError(response.getStatusCode(), response.getErrorMsg());
            }
        } else if (resource != null && resource.getStatus() == Status.ERROR) {
            apiError(resource.getMessage() == null ? "" : resource.getMessage());
        } else {
            // A null resource or any other status throws, so only finished resources may be
            // passed.
            throw new IllegalStateException("Unknown error");
        }
    }

    public abstract void data(int statusCode, DataType data);

    public abstract void apiError(String error);

    public abstract void dataError(int statusCode, String error);
}
