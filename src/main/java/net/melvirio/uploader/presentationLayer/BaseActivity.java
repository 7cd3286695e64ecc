/*
 * Shared base for the app's activities. On creation it registers itself through
 * ApplicationContextProvider.pushVisitable and takes the BusinessManager singleton, and on
 * destruction it unregisters through popVisitable. A running flag is set in onStart and onResume
 * and cleared in onStop, so subclasses' accept callbacks can drop results that arrive while the
 * screen is not visible. The manager is saved into the state bundle and read back on restore.
 */
package net.melvirio.uploader.presentationLayer;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;

import net.melvirio.uploader.bussinessLayer.BusinessManager;
import net.melvirio.uploader.bussinessLayer.interfaces.IVisitable;

public abstract class BaseActivity extends FragmentActivity implements
		IVisitable {

	/**
	 * Read by subclasses through isRunning() at the top of their accept methods.
	 */
	private boolean isRunning = false;

	public boolean isRunning() {
		return isRunning;
	}

	protected BusinessManager manager;

	protected abstract void initContent();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApplicationContextProvider.pushVisitable(this);
		this.manager = BusinessManager.getInstance();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// onRestoreInstanceState runs after onCreate, so this replaces the singleton taken there
		// with the instance saved under "businessManager" by onSaveInstanceState.
		this.manager = savedInstanceState.getParcelable("businessManager");
	}

	@Override
	protected void onStop() {
		super.onStop();
		isRunning = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ApplicationContextProvider.popVisitable(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		isRunning = true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();
		isRunning = true;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("businessManager", manager);
	}

	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case android.R.id.home:
			// The action bar's home button closes this screen rather than starting another one.
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
