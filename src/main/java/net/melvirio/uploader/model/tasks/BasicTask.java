/*
 * Base for the app's HTTP tasks. A subclass gets its request from one of the build methods and its
 * handler from setDataHandler, and is then executed. onPreExecute shows the optional progress
 * dialog. The subclass runs request in doInBackground and leaves the status and body in the shared
 * fields. onPostExecute here closes the dialog and gives network or server error text to the
 * handler before the subclass reports success or failure. Each successful builder call replaces
 * request, so the last one called decides what is sent.
 */
package net.melvirio.uploader.model.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.melvirio.uploader.R;
import net.melvirio.uploader.model.interfaces.IDataHandler;
import net.melvirio.uploader.model.items.ErrorItem;
import net.melvirio.uploader.presentationLayer.ApplicationContextProvider;
import net.melvirio.uploader.utils.CustomXMLDeserializer;
import net.melvirio.uploader.utils.CustomXMLSerializer;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public abstract class BasicTask extends AsyncTask<String, Object, String> {

	/**
	 * Set only by the build methods. It stays null if none has run, or if
	 * buildSOAPPostRequestWithParams failed.
	 */
	protected HttpUriRequest request = null;
	/**
	 * Null after the no-argument constructor, in which case nothing is shown or dismissed.
	 */
	protected ProgressDialog dialog;
	protected IDataHandler mHandler;

	/**
	 * No constructor sets this. onPostExecute falls back to the application context while it is
	 * null.
	 */
	protected Context mContext;

	/**
	 * Written by the subclass's doInBackground and read in onPostExecute. It is null if the
	 * request threw.
	 */
	protected String mResponseBody;
	protected int mResponseCode;

	public static final int SOAP_LOGIN = 0;
	public static final int SOAP_ALBUM_LIST = 1;
	public static final int SOAP_ALBUM_CREATION = 2;
	
    protected static final int CODE_REFRESH_TOKEN = 401;
	protected static final int CODE_SERVER_ERROR = 500;

    public BasicTask() {
    	super();
    }
    
	/**
	 * Only the dialog is made from pContext; mContext is not set from it.
	 */
	public BasicTask(String pText, Context pContext) {
		dialog = new ProgressDialog(pContext);
		dialog.setMessage(pText);
	}
	
	@Override
	protected void onPreExecute() {
		if (dialog != null) {
			dialog.setCancelable(false);
			dialog.show();
		}
	}

	@SuppressWarnings("deprecation")
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) ApplicationContextProvider
				.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	public void buildGetRequestWithParams(String pUrl, List<NameValuePair> pParams) {
		// Form-encodes the pairs, e.g. [q=a b, page=2] becomes q=a+b&page=2. An empty list leaves
		// the URL ending in a bare ?.
		String paramString = URLEncodedUtils.format(pParams, "utf-8");
		pUrl += "?" + paramString;
		HttpGet get = new HttpGet(pUrl);
		get.setHeader("contenttype", "application/json");
		get.setHeader("Accept", "application/json");
		
		request = get;
	}
	
	/**
	 * Builds the same GET request as buildGetRequestWithParams.
	 */
	public void buildSecureGetRequestWithParams(String pUrl, List<NameValuePair> pParams) {
		String paramString = URLEncodedUtils.format(pParams, "utf-8");
		pUrl += "?" + paramString;
		HttpGet get = new HttpGet(pUrl);
		get.setHeader("contenttype", "application/json");
		get.setHeader("Accept", "application/json");
		
		request = get;
	}
	
	public void buildPostRequestWithParams(String pUrl, List<NameValuePair> pParams, String pAuthToken) {
		List<NameValuePair> mAdditionalParams = new ArrayList<NameValuePair>();
		HttpPost post = null; 
		String paramString;
		if (pAuthToken != null) {
			mAdditionalParams.add(new BasicNameValuePair("token", pAuthToken));
			paramString = URLEncodedUtils.format(mAdditionalParams, "utf-8");
			post = new HttpPost(pUrl + "?" + paramString);
		} else {
			post = new HttpPost(pUrl);
		}
		
		try {
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(pParams, "UTF-8");
			post.setEntity(entity);
		} catch (Exception e) {
			// Any failure building the body is logged, and the POST is kept with no entity.
			Log.e("SharedService", e.toString());
		}
		
		post.setHeader("contenttype", "application/x-www-form-urlencoded");
		post.setHeader("Accept", "application/json");
		
		request = post;
	}
	
	public void buildSOAPPostRequestWithParams(String pUrl, HashMap<String, Object> params, String functionName) {
		try {
			HttpPost post = new HttpPost(pUrl);
			
			post.setEntity(getSOAPEntity(functionName, params));

			request = post;
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(BasicTask.class.getName(), e.toString());
		}
	}
	
	protected UrlEncodedFormEntity getSOAPEntity(String functionName, HashMap<String, Object> params) throws UnsupportedEncodingException {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// The whole call becomes one form field: the body reads data= followed by the URL-encoded
		// XML built from functionName and params.
		nameValuePairs.add(new BasicNameValuePair("data", CustomXMLSerializer.getXml(functionName, params)));
		return new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
	}
	
	public void buildPutRequestWithParams(String pUrl, List<NameValuePair> pParams, String pAuthToken) {
		List<NameValuePair> mAdditionalParams = new ArrayList<NameValuePair>();
		HttpPut put = null; 
		String paramString;
		// Same token handling as the POST builder: the token goes in the query and pParams go in
		// the form body.
		if (pAuthToken != null) {
			mAdditionalParams.add(new BasicNameValuePair("token", pAuthToken));
			paramString = URLEncodedUtils.format(mAdditionalParams, "utf-8");
			put = new HttpPut(pUrl + "?" + paramString);
		} else {
			put = new HttpPut(pUrl);
		}
		try {
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(pParams, "UTF-8");
			put.setEntity(entity);
		} catch (UnsupportedEncodingException e) {
			Log.e("SharedService", e.toString());
		}
		
		put.setHeader("contenttype", "application/x-www-form-urlencoded");
		put.setHeader("Accept", "application/json");
		
		request = put;
	}
	
	public void buildDeleteRequestWithParams(String pUrl, List<NameValuePair> pParams, String pAuthToken) {
		// Copies pParams so adding the token leaves the caller's list unchanged. All values go in
		// the query with the token last, e.g. [id=5] with token t gives ?id=5&token=t.
		List<NameValuePair> mAllParams = new ArrayList<NameValuePair>(pParams);
		if (pAuthToken != null) {
			mAllParams.add(new BasicNameValuePair("token", pAuthToken));
		}
		String paramString = URLEncodedUtils.format(mAllParams, "utf-8");
		pUrl += "?" + paramString;
		HttpDelete delete = new HttpDelete(pUrl);
		delete.setHeader("contenttype", "application/json");
		delete.setHeader("Accept", "application/json");
		
		request = delete;
	}
	
	/**
	 * Must be called before execute, because the subclasses' onPostExecute calls mHandler without
	 * a null check.
	 */
	public void setDataHandler(IDataHandler pHandler) {
		mHandler = pHandler;
	}

	/**
	 * Runs on the UI thread after doInBackground. Subclasses call it first, so the dialog is gone
	 * and error text is assigned before their own success or failure callback.
	 */
	@Override
	protected void onPostExecute(String result) {
		if(dialog != null){
			if(dialog.isShowing()){
				try{
					// Any exception from dismiss is ignored, so delivery of the result still goes
					// on.
					dialog.dismiss();
				}catch(Exception ex){
					
				}
			}
		}

		// Fallback body when the request produced no response
		if (mResponseBody == null) {
			// This text is not XML. Whether IsError flags it or a subclass's XML parse throws on
			// it, parsing subclasses end in didFail.
			mResponseBody = "{message = \"Unexpected network error\"}";
		}

		if (mHandler != null) {
			// Logs every body, successful or not, at error level.
			Log.e(getClass().getName(), mResponseBody);

			if (mContext == null) {
				mContext = ApplicationContextProvider.getContext();
			}
			if (mContext != null) {
				
				// Passes null when a network is available, so the handler gets this call even with
				// nothing to show.
				String mNoNetString = isNetworkAvailable() ? null : mContext.getString(R.string.no_net);
				mHandler.assignErrorMessageToManager(mNoNetString);
				try {
					// Server error text is assigned after the network text, so for an error body
					// it is the last message the handler receives. Deserialization exceptions are
					// ignored.
					if (CustomXMLDeserializer.IsError(mResponseBody)) {
						ErrorItem mError = CustomXMLDeserializer.DeserializeError(mResponseBody);
						mHandler.assignErrorMessageToManager(mError.getResult());
					}
				} catch (Exception e) {
				}				
			}
		}
	}
}
