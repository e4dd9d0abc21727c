/*
 * Process-wide holder of one AsyncHttpClient for POST requests. getInstance builds it on the first
 * call from that context's application context, so later contexts are ignored and no Activity is
 * kept. send posts a UTF-8 body without checking connectivity or reading the reply.
 * sendWithCallback checks connectivity first and hands the reply to the caller's handler.
 */
package com.arcsoft.share.douban.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.entity.StringEntity;

public class NetworkClient{

    private Context context;
    private AsyncHttpClient client;
    private static NetworkClient instance;

    private NetworkClient(Context applicationContext){
        context = applicationContext.getApplicationContext();
        client = new AsyncHttpClient();
    }

    public static NetworkClient getInstance(Context context){
        if(instance == null){
            instance = new NetworkClient(context);
        }
        return instance;
    }


    public void send(String shareServer,String bodyContent){
        client.post(context, shareServer, new StringEntity(bodyContent, "UTF-8"), null, new AsyncHttpResponseHandler());
    }

    public void sendWithCallback(String shareServer , RequestParams params, AsyncHttpResponseHandler handler){
        // With no network, a short toast is shown and the handler gets no callback at all.
        if (!isNetworkAvailable()){
            showToast("网络异常");
            return;
        }
        client.post(shareServer,params,handler);
    }

    private void showToast(String content){
        Toast.makeText(context,content,Toast.LENGTH_SHORT).show();
    }

    private boolean isNetworkAvailable(){
        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active.
        return ni != null && (ni.isAvailable());
    }

}
