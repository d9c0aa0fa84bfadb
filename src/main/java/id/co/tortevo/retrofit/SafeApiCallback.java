/*
 * Routes Retrofit results to abstract handlers the same way as ApiCallback, calling
 * successCodeResponse where ApiCallback calls afterSuccess. The difference is in failure. There
 * the response is null-checked before its status is read. Any exception raised while handling the
 * failure is caught and dropped without reaching the caller, including one thrown by onFailure or
 * onError406.
 */
package id.co.tortevo.retrofit;

import java.io.IOException;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public abstract class SafeApiCallback<T> implements Callback<T> {

    public abstract void onFailure(RetrofitError failureReason);

    public abstract void onError406(String msg, String data);

    public abstract void successCodeResponse(T t, Response response);

    public abstract void errorCodeResponse(ApiResponse response);

    @Override
    public void success(T t, Response response) {

        ApiResponse apiResponse = null;

        if (t instanceof ApiResponse) {
            apiResponse = (ApiResponse) t;
        } else {
            successCodeResponse(t, response);
            return;
        }

        // Example: meta code 406 goes to onError406, 500 goes to errorCodeResponse, and 200 or 0
        // goes to successCodeResponse.
        if (apiResponse.getStatusCode() == 406) {
            onError406(apiResponse.joinMessages(""), apiResponse.getData());
        } else if (apiResponse.getStatusCode() >= 400) {
            errorCodeResponse(apiResponse);
        } else {
            successCodeResponse(t, response);
        }
    }

    @Override
    public void failure(RetrofitError error) {

        try {
            // A missing response, e.g. a network error, is passed to onFailure.
            if (error.getResponse() != null && error.getResponse().getStatus() == 406) {
                if (error.getResponse() != null) {
                    try {
                        // The error body is read in full and parsed with the same rules as a
                        // successful reply.
                        String result = ResponseConverter.readStream(error.getResponse().getBody().in());
                        ApiResponse apiResponse = new ApiResponse(result);
                        onError406(apiResponse.joinMessages(""), apiResponse.getData());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                onFailure(error);
            }
        } catch (Exception ex) {
            return;
        }
    }
}
