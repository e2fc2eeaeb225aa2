/*
 * Wraps a Retrofit client for a remote JSON API and offers asynchronous login and registration
 * calls that each report through one callback. The constructor builds the client once and keeps
 * the generated interface proxy. Each public method uses that proxy to create a call, enqueues it,
 * and turns the outcome into either an error or a result model. Response bodies are decoded by
 * Jackson into a raw Map and then converted with the model's fromMap method.
 */
package co.norrolix.service;

import java.util.Map;

import retrofit.Call;
import retrofit.Callback;
import retrofit.JacksonConverterFactory;
import retrofit.Response;
import retrofit.Retrofit;
import retrofit.http.GET;
import retrofit.http.Query;

import apimodel.LoginResult;
import apimodel.RegisterResult;

public class NorrolixAPIService {

	/**
	 * One callback covers both outcomes: the shown code passes a null error with a result on
	 * success, and a null result with the error on failure.
	 */
	public interface ResultCallback<T> {
		public void onResult(Throwable error, T result);
	}

	// AWS API
	private NorrolixAPIInterface api;

	public NorrolixAPIService() {

		Retrofit retrofit = new Retrofit.Builder()
			.baseUrl("https://photoapi.example/")
			.addConverterFactory(JacksonConverterFactory.create())
			.build()
			;

		// Retrofit generates the implementation of the interface below, and each method builds a
		// GET request from its annotations against the base URL.
		api = retrofit.create(NorrolixAPIInterface.class);

	}

	// AWS API DEFINITION
    public interface NorrolixAPIInterface {

        // Core API
        @GET("0_2?api=ping")
        Call<Map> ping();

        /**
         * Every endpoint shares the path 0_2 and picks the operation with the api query value,
         * while the other parameters are appended as more query values, so pushEndpoint yields
         * 0_2?api=pushEndpoint&pushService=...&pushToken=...
         */
        @GET("0_2?api=appAuthenticate")
        Call<Map> appAuthenticate(@Query("clientId") String clientId, @Query("clientToken") String clientToken, @Query("identityId") String identityId);

        @GET("0_2?api=pushEndpoint")
        Call<Map> pushEndpoint(@Query("pushService") String pushService,@Query("pushToken") String pushToken);

        // Application Specific
        @GET("0_2?api=appLogin")
        Call<Map> appLogin(@Query("email") String email, @Query("password") String password, @Query("clientId") String clientId);

        @GET("0_2?api=appRegister")
        Call<Map> appRegister(@Query("email") String email, @Query("password") String password, @Query("clientId") String clientId);

    }


	// LOGIN
	public void login(String email, String password, String clientId, final ResultCallback<LoginResult> callback) {

		Call<Map> call = api.appLogin(email,password,clientId);

		call.enqueue(new Callback<Map>() {
			@Override
			public void onResponse(Response<Map> response, Retrofit retrofit) {

				// A non-2xx status never reaches fromMap; a 404, for example, is reported as an
				// Exception whose message is "HTTP 404".
				if (!response.isSuccess()) {
					callback.onResult(new Exception("HTTP " + response.code()),null);
					return;
				}
				Map data = response.body();
				LoginResult result = (LoginResult) new LoginResult().fromMap(data);
				callback.onResult(null,result);

			}

			@Override
			public void onFailure(Throwable t) {
				// Failures that produce no HTTP response arrive here instead of onResponse, and
				// are passed on unchanged.
				callback.onResult(t,null);
			}
		});

	}

	// REGISTER
	public void register(String email, String password, String clientId, final ResultCallback<RegisterResult> callback) {

		Call<Map> call = api.appRegister(email,password,clientId);

		call.enqueue(new Callback<Map>() {
			@Override
			public void onResponse(Response<Map> response, Retrofit retrofit) {

				if (!response.isSuccess()) {
					callback.onResult(new Exception("HTTP " + response.code()),null);
					return;
				}
				Map data = response.body();
				RegisterResult result = (RegisterResult) new RegisterResult().fromMap(data);
				callback.onResult(null,result);

			}

			@Override
			public void onFailure(Throwable t) {
				callback.onResult(t,null);
			}
		});

	}


}
