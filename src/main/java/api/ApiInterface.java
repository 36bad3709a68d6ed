package api;

import com.google.gson.JsonObject;

import objects.ChaptersModel;
import objects.DebateObject;
import objects.JudgementObject;
import objects.SearchDebatesAndJudgementsModel;
import objects.SearchLawModel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The calls made to the servers. Every call takes its full (or, for the debate search, relative)
 * URL; the token goes in the Authorization header as "token <access_token>".
 */
public interface ApiInterface {

    @GET
    Call<ChaptersModel> getAllChapters(@Url String url, @Header("Authorization") String token);

    @GET
    Call<ChaptersModel> getAllSections(@Url String url, @Header("Authorization") String token);

    @POST
    Call<ChaptersModel.Results> getLaw(@Url String url, @Header("Authorization") String token, @Body JsonObject body);

    @GET
    Call<JsonObject> downloadLaw(@Url String url, @Header("Authorization") String token);

    @GET
    Call<DebateObject> getDebatesByYear(@Header("Authorization") String token, @Url String url);

    @GET
    Call<SearchLawModel> getSearchedLaws(@Header("Authorization") String token, @Url String url);

    @GET
    Call<SearchDebatesAndJudgementsModel> getJudgementsOrDebates(@Header("Authorization") String token, @Url String url);

    @POST
    Call<JsonObject> signIn(@Url String url, @Body JsonObject body);

    @GET
    Call<ChaptersModel> getNotes(@Url String url, @Header("Authorization") String token);

    @POST
    Call<ChaptersModel.Results> addNote(@Url String url, @Header("Authorization") String token, @Body JsonObject body);

    @GET
    Call<ChaptersModel.Results> getNote(@Url String url, @Header("Authorization") String token);

    @GET
    Call<DebateObject.Results> getDebate(@Url String url, @Header("Authorization") String token);

    @GET
    Call<JudgementObject.Results> getJudgement(@Url String url, @Header("Authorization") String token);
}
