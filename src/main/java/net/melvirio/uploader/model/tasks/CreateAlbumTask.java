/*
 * Sends the prepared album-creation request on a worker thread. On success it reads three values
 * from the XML reply into one map for the handler: the session token, the album token and the
 * album id. The handler and request must be set before execute. The base onPostExecute runs first,
 * so the dialog is closed and error text is assigned before didSucceededWithHashMap or didFail.
 */
package net.melvirio.uploader.model.tasks;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import net.melvirio.uploader.utils.CustomXMLDeserializer;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class CreateAlbumTask extends BasicTask {

	public CreateAlbumTask() {
		super();
	}
	
	public CreateAlbumTask(String pText, Context pContext) {
		super(pText, pContext);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// A 399-or-higher status or an error body skips parsing and reports didFail.
		if (mResponseCode >= 399 || CustomXMLDeserializer.IsError(mResponseBody)) {
			mHandler.didFail();
		} else {
			try {
				DocumentBuilderFactory mDocBuilderFactory = DocumentBuilderFactory.newInstance();
				DocumentBuilder mDocBuilder = mDocBuilderFactory
						.newDocumentBuilder();
				Document mDoc = mDocBuilder.parse(new ByteArrayInputStream(
						mResponseBody.getBytes("UTF-8")));
				
				HashMap<String, Object> mTempHash = new HashMap<String, Object>();
				// All three lookups use the root element of the reply, and all three values arrive
				// together in a single callback.
				Element root = mDoc.getDocumentElement();
				mTempHash.put("sessionToken", CustomXMLDeserializer.getElementContent(root, "sessionToken"));
				mTempHash.put("albumToken", CustomXMLDeserializer.getElementContent(root, "albumToken"));
				mTempHash.put("albumID", CustomXMLDeserializer.getElementContent(root, "albumID"));
				
				mHandler.didSucceededWithHashMap(mTempHash);

			} catch (Exception e) {
				// One failed step, whether parsing or a lookup, yields didFail and no partial map.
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
			// On failure only a log entry is made. The status stays 0 and the body null, and the
			// base class later swaps in its non-XML fallback.
			Log.e("doInBackground", e.toString());
		}
		client.getConnectionManager().shutdown();
		
		return mResponseBody;
	}
	
}
