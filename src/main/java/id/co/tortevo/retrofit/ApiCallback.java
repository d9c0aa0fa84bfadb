/*
 * Routes Retrofit callback results to four abstract handlers that subclasses implement. A
 * successful call whose body is an ApiResponse is sorted by the status code parsed from its meta
 * block, so an HTTP success can still reach an error handler. Any other body type goes straight to
 * afterSuccess. Failures with a 406 HTTP status have their error body read and parsed into an
 * ApiResponse, and other failures go to onFailure.
 */
package id.co.tortevo.retrofit;

import java.io.IOException;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public abstract class ApiCallback<T> implements Callback<T> {

    public abstract void onFailure(RetrofitError failureReason);

    public abstract void onError406(String msg, String data);

    public abstract void afterSuccess(T t, Response response);

    public abstract void errorCodeResponse(ApiResponse response);


    @Override
    public void success(T t, Response response) {

        ApiResponse apiResponse;

        if (t instanceof ApiResponse) {
            apiResponse = (ApiResponse) t;
        } else {
            afterSuccess(t, response);
            return;
        }

        // Example: a meta code of 406 calls onError406 with the messages joined without a
        // separator, and 404 goes to errorCodeResponse. A code of 0, the value left when meta
        // could not be parsed, goes to afterSuccess.
        if (apiResponse.getStatusCode() == 406) {
            onError406(apiResponse.joinMessages(""), apiResponse.getData());
        } else if (apiResponse.getStatusCode() >= 400) {
            errorCodeResponse(apiResponse);
        } else {
            afterSuccess(t, response);
        }
    }

    @Override
    public void failure(RetrofitError error) {

        // errors without a response (e.g. network failures) go to onFailure here
        try {
            // Reading the status only checks that a response exists; without one the error is
            // printed and passed to onFailure.
            int status = error.getResponse().getStatus();
        } catch (Exception ex) {
            ex.printStackTrace();
            onFailure(error);
            return;
        }

        if (error.getResponse().getStatus() == 406) {
            if (error.getResponse() != null) {
                try {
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
    }
}
