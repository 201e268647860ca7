package ae.nornetix.ega.mrak.common;

import ae.nornetix.ega.mrak.network.Resource;
import ae.nornetix.ega.mrak.network.Status;
import ae.nornetix.ega.mrak.network.responses.ded.DEDResponse;

/**
 * The economic department's sibling of CTResponseSimplifier: unwraps a DEDResponse as soon as the
 * anonymous subclass is built. A successful response with content goes to data, a failed one or
 * one without content to dataError (with the server's response code and message), a failed call
 * to apiError.
 */
public abstract class DEDResponseSimplifier<DataType> {

    /**
     * The callbacks run inside this constructor, before any field initialisers of the subclass
     * have run.
     */
    public DEDResponseSimplifier(Resource<? extends DEDResponse<? extends DataType>> resource) {
        if (resource != null && resource.getStatus() == Status.SUCCESS) {
            DEDResponse<? extends DataType> response = resource.getData();
            if (response == null) {
                // "-1" marks a successful call that returned no body.
                dataError("-1", "Data error");
            } else if (response.isSuccessful() && response.getResponseContent() != null) {
                data(response.getResponseContent());
            } else {
                // A response with no content counts as an error even when it reports success. Null
                // codes and messages are passed on as "".
                dataError(nonNull(response.getResponseCode()), nonNull(response.getErrorMessage()));
            }
        } else if (resource != null && resource.getStatus() == Status.ERROR) {
            apiError(nonNull(resource.getMessage()));
        } else {
            // A null resource, or any status other than SUCCESS or ERROR, throws. Build this only
            // from a finished resource.
            throw new IllegalStateException("Unknown error");
        }
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }

    public abstract void data(DataType data);

    public abstract void apiError(String error);

    public abstract void dataError(String responseCode, String error);
}
