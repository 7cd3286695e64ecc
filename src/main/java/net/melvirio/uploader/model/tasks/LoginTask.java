/*
 * Sends the prepared login request on a worker thread and turns the reply into a login object
 * through CustomXMLDeserializer.DeserializeLogin. The handler receives that object through
 * didSucceededWithSingleObject. The caller builds request and sets the handler before execute.
 */
package net.melvirio.uploader.model.tasks;

import android.content.Context;
import android.util.Log;

import net.melvirio.uploader.model.items.CustomSOAPObject;
import net.melvirio.uploader.utils.CustomXMLDeserializer;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class LoginTask extends BasicTask {

	public LoginTask() {
		super();
	}
	
	public LoginTask(String pText, Context pContext) {
		super(pText, pContext);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Checks result, the unreplaced return value of doInBackground. A status of 399 or more,
		// or an error body, gives didFail.
		if (mResponseCode >= 399 || CustomXMLDeserializer.IsError(result)) {
			mHandler.didFail();
		} else {
			try {
				// Parsing starts from mResponseBody, not from a DOM built here. Any
				// deserialization exception becomes didFail.
				CustomSOAPObject obj = CustomXMLDeserializer
						.DeserializeLogin(mResponseBody);
				mHandler.didSucceededWithSingleObject(obj);
			} catch (Exception e) {
				mHandler.didFail();
			}
		}
	}
	
	@Override
	protected String doInBackground(String... params) {
		
		HttpClient client = new DefaultHttpClient();

		try {
			HttpResponse httpResponse = client.execute(request);
			mResponseCode = httpResponse.getStatusLine().getStatusCode();
			mResponseBody = EntityUtils.toString(httpResponse.getEntity(),
					"UTF-8");

		} catch (Exception e) {
			Log.e("doInBackground", e.toString());
		}
		// Releases the connections after success and after a logged failure.
		client.getConnectionManager().shutdown();
		
		return mResponseBody;
	}
	
	
}
