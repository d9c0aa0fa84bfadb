/*
 * Handles responses to the splash version check for a SplashScreenAC. A successful response is
 * read as a JSON array whose first object becomes a VersionInfo; an outdated version shows the
 * update dialog and stops there. Empty data, "{}", an up-to-date version, a parse error or a
 * failure() call instead hands control back to the activity's apiModule through nextCallApi(null).
 * Error-code and 406 responses dismiss loading and show messages through the ApiModule passed to
 * the constructor.
 */
package id.co.tortevo.activity;

import com.google.gson.Gson;

import id.co.tortevo.R;
import id.co.tortevo.model.VersionInfo;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.retrofit.ApiModule;
import id.co.tortevo.retrofit.ApiResponse;

import org.json.JSONArray;

import retrofit.RetrofitError;
import retrofit.client.Response;

class SplashScreenApiCallback extends ApiCallback<ApiResponse> {
  final SplashScreenAC activity;
  final ApiModule apiModule;

  SplashScreenApiCallback(SplashScreenAC pActivity,
                          ApiModule pApiModule) {
    activity = pActivity;
    apiModule = pApiModule;
  }

  @Override
  public void onError406(String pErrorTitle, String pErrorMessage) {
    activity.dismissLoading();
    apiModule.showDialog406(pErrorTitle, pErrorMessage);
  }

  @Override
  public void failure(RetrofitError error) {
    // Uses the activity's own apiModule, not the constructor's, so the startup queue moves on even
    // after this call fails.
    activity.apiModule.nextCallApi(null);

  }

  @Override
  public void afterSuccess(ApiResponse objApiResponse, Response response) {
  }

  @Override
  public void onFailure(RetrofitError retrofitError) {
    apiModule.onError(retrofitError, null);
  }



  @Override
  public void errorCodeResponse(ApiResponse objApiResponse) {
    try {
      activity.dismissLoading();
    } catch (Exception e) {
    }
    // A 401 also goes through process401 before the message toast, which is shown for every error
    // code.
    if(objApiResponse.getCode()== 401 )
      apiModule.process401();
    apiModule.toastShow(objApiResponse.getMessage(""));

  }


  @Override
  public void success(ApiResponse apiResponse, Response response) {
    Gson gson = new Gson();
    try {
      // Empty data or "{}" advances the queue without showing a dialog.
      if (!apiResponse.getData().isEmpty() && !apiResponse.getData().equals("{}")) {

        JSONArray array = new JSONArray(apiResponse.getData());
        // Only the first array element is read; an empty array makes optJSONObject return null,
        // and the resulting exception falls into the catch below, which advances the queue.
        VersionInfo versionInfo = gson.fromJson(array.optJSONObject(0).toString(), VersionInfo.class);

        if (!versionInfo.isUpdated()) {
          StringBuilder message = new StringBuilder();
          message.append(activity.getString(R.string.hint_version_blocked_message));
          // The non-mandatory hint text is appended when isMandatory() is false.
          message.append(!versionInfo.isMandatory() ? activity.getString(R.string.hint_version_non_mandatory) : "");
          message.append(activity.getString(R.string.hint_version_have_anew));

          // The queue is not advanced on this path, so no later startup call runs until the
          // dialog's outcome moves things on.
          activity.showUpdateDialog(message.toString(), versionInfo.isMandatory());
        } else {

          activity.apiModule.nextCallApi(null);
        }

      } else {
        activity.apiModule.nextCallApi(null);
      }


    } catch (Exception e) {
      activity.apiModule.nextCallApi(null);
      e.printStackTrace();
    }
  }


}
