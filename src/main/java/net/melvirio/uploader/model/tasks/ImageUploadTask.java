/*
 * Both steps are empty. It sends no request, reports nothing to the handler, and does not call the
 * base onPostExecute.
 */
package net.melvirio.uploader.model.tasks;

import android.content.Context;

public class ImageUploadTask extends BasicTask {

	public ImageUploadTask() {
		super();
	}
	
	public ImageUploadTask(String pText, Context pContext) {
		super(pText, pContext);
	}	
	
	@Override
	protected void onPostExecute(String result) {

	}
	
	@Override
	protected String doInBackground(String... params) {
		return null;
	}
	
}
