/*
 * Application entry point that stores itself statically, runs a pre-init hook, sets a debug flag
 * from the signing certificate, then builds the AppConfig and runs the AndroidBase initialisation.
 */
package com.example.androidbase.application;

import android.app.Application;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

public class MrApplication extends Application{

	public static MrApplication mrApplication;

	private boolean DEBUG = false;
	public MrApplication(){

		// Set in the constructor so getInstance works before onCreate.
		mrApplication = this;

	}


	@Override
	public void onCreate() {
		super.onCreate();

		initBaseBefore();

		try {
			Signature signature = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES).signatures[0];
			// True only when the first signature's hash equals this fixed value.
			DEBUG = signature.hashCode() == 645329235;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		try {
			// Same order as AndroidBase.init: config first, then the framework steps.
			AndroidBase.newInstances(this).initAppConfig();

			AndroidBase.getInstance().init();

		} catch (Throwable e) {
			// Failures are only printed, and startup continues.
			e.printStackTrace();
		}
	}



	/**
	 * 当前是否为DEBUG开发环境
	 * @return
	 */
	public boolean isDebugVersion(){
		return DEBUG;
	}

	/**
	 * BaseInit执行前操作函数
	 */
	protected void initBaseBefore() {
	}


	public static MrApplication getInstance() {
		return mrApplication;
	}


	/**
	 * Called by AndroidBase.newInstances when no instance exists yet.
	 */
	protected void initAndroidBase(){}
}
