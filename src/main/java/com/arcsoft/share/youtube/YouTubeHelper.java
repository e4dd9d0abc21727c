/*
 * Talks to Google's YouTube and OAuth2 APIs with blocking network calls on the calling thread.
 * authorizationUrl builds the consent URL. authorize exchanges the returned code for tokens and
 * packs them with the user's profile into a Bundle. upload reads video metadata, a file path and
 * an OAuth token from a Bundle, using the same "token" key that authorize writes, inserts the
 * video and reports through an UploadListener.
 */
package com.arcsoft.share.youtube;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.api.client.googleapis.auth.oauth2.GoogleAuthorizationCodeFlow;
import com.google.api.client.googleapis.auth.oauth2.GoogleAuthorizationCodeRequestUrl;
import com.google.api.client.googleapis.auth.oauth2.GoogleTokenResponse;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.InputStreamContent;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson.JacksonFactory;
import com.google.api.services.oauth2.Oauth2;
import com.google.api.services.oauth2.model.Userinfoplus;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoSnippet;
import com.google.api.services.youtube.model.VideoStatus;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class YouTubeHelper {

    public static void upload(Bundle params ,UploadListener listener){

        BufferedInputStream mediaStream = null;
        try {
            NetHttpTransport httpTransport = new NetHttpTransport();
            JacksonFactory jsonFactory = new JacksonFactory();
            YouTube youtube = new YouTube.Builder(httpTransport, jsonFactory,
                    new HttpRequestInitializer() {
                        @Override
                        public void initialize(HttpRequest request) throws IOException {
                        }
                    })
                    .build();

            Video videoObjectDefiningMetadata = new Video();

            VideoStatus status = new VideoStatus();

            // The privacy value is passed as given; a missing key leaves it null.
            status.setPrivacyStatus(params.getString("privacy"));

            videoObjectDefiningMetadata.setStatus(status);

            VideoSnippet snippet = new VideoSnippet();

            snippet.setTitle(params.getString("title"));
            snippet.setDescription(params.getString("description"));

            // Tags are split on spaces, semicolons and commas, and empty pieces are dropped. For
            // example, "cat dog;;fun" becomes "cat,dog,,fun", splits into cat, dog, an empty piece
            // and fun, and ends as the list cat, dog, fun. A null or empty string sets no tags.
            String tagsString = params.getString("videotag");
            if(tagsString != null && !"".equals(tagsString)){
                ArrayList<String> tags = new ArrayList<String>();
                tagsString = tagsString.replace(" ",",");
                tagsString = tagsString.replace(";",",");
                String[] splits = tagsString.split(",");
                for(int i = 0 ; i < splits.length ; i++){
                    if(!TextUtils.isEmpty(splits[i])) {
                        tags.add(splits[i]);
                    }
                }
                snippet.setTags(tags);
            }

            videoObjectDefiningMetadata.setSnippet(snippet);

            // A missing path key makes new File throw a NullPointerException, which none of the
            // catch clauses below handle.
            File mediaFile = new File(params.getString("path"));

            mediaStream = new BufferedInputStream(new FileInputStream(mediaFile));
            InputStreamContent mediaContent =
                    new InputStreamContent("video/mp4", mediaStream);

            // The length comes from the file on disk, so the client knows the full upload size up
            // front.
            mediaContent.setLength(mediaFile.length());

			/*
             * The upload command includes: 1. Information we want returned after
			 * file is successfully uploaded. 2. Metadata we want associated with
			 * the uploaded videos. 3. Video file itself.
			 */
            YouTube.Videos.Insert videoInsert =
                    youtube
                            .videos()
                            .insert("snippet,statistics,status",
                                    videoObjectDefiningMetadata, mediaContent);

            videoInsert.setOauthToken(params.getString("token"));

            // Call the API and upload the video.
            Video returnedVideo = videoInsert.execute();

            // A null reply is reported as an error with no exception attached.
            if(returnedVideo != null){
                listener.onComplete("youtube",returnedVideo.getSnippet().getTitle());
            }else{
                listener.onError("youtube",null);
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            listener.onError("youtube",e);
        }catch (GoogleJsonResponseException e){
            e.printStackTrace();
            listener.onError("youtube",e);
        } catch (IOException e) {
            e.printStackTrace();
            listener.onIOException("youtube",e);
        } finally {
            // The stream is closed whether the upload succeeded or failed; a close error is only
            // printed.
            if (mediaStream != null) {
                try {
                    mediaStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Exchanges an authorization code for tokens, then fetches the user's profile with the new
     * access token. Returns null if no profile or id comes back, or if anything throws before the
     * Bundle exists; an exception after that returns the partly filled Bundle.
     */
    public static Bundle authorize(String secret,String codce,ArrayList<String> scopes,String clientId,String redircetUrl){
        Bundle result = null;
        NetHttpTransport mTransport = new NetHttpTransport();
        JacksonFactory mJacksonFactory = new JacksonFactory();
        String mRedirectUri = redircetUrl;

        try {
            GoogleAuthorizationCodeFlow flow = new GoogleAuthorizationCodeFlow.Builder(mTransport, mJacksonFactory,
                    secret, codce, scopes).build();
            GoogleTokenResponse response = flow.newTokenRequest(clientId)
                    .setRedirectUri(mRedirectUri).execute();

            Oauth2 oper = new Oauth2(new NetHttpTransport(), new JacksonFactory(), new HttpRequestInitializer() {
                @Override
                public void initialize(HttpRequest request) throws IOException {
                }
            });

            Userinfoplus userinfo = oper.userinfo().get().setOauthToken(response.getAccessToken()).execute();

            if (userinfo == null || userinfo.getId() == null){
                return null;
            }

            result = new Bundle();

            result.putString("token", response.getAccessToken());
            // The refresh token is stored under the openid key.
            result.putString("openid", response.getRefreshToken());
            // Converts the relative lifetime to an absolute time in epoch milliseconds: 3600
            // seconds at now = 1,000,000 ms gives 3,600,000 + 1,000,000 = 4,600,000.
            result.putLong("expire", response.getExpiresInSeconds() * 1000 + System.currentTimeMillis());
            result.putString("user", userinfo.getName());
            result.putBoolean("checked", true);
            result.putBoolean("setup", true);
            result.putString("uid", userinfo.getId());
            result.putString("name",userinfo.getName());
            result.putString("email", userinfo.getEmail());
            result.putString("myimage", userinfo.getPicture());
            result.putString("sex",userinfo.getGender());

            return result;

        } catch (Exception e) {
            return result;
        }
    }

    /**
     * Requests offline access, which makes Google's consent flow also issue a refresh token on the
     * later code exchange.
     */
    public static String authorizationUrl(String secret,ArrayList<String> scopes,String redircetUrl){
        GoogleAuthorizationCodeRequestUrl authorizationUrl = new GoogleAuthorizationCodeRequestUrl(secret, redircetUrl, scopes).setAccessType("offline");
        return authorizationUrl.build();
    }

}
