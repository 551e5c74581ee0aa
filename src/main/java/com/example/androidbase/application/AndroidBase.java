/*
 * Bootstraps the app framework in a fixed order: build an AppConfig from manifest meta-data,
 * package info and a scan of the APK's classes, then register singleton beans, the user bean, the
 * local SQLite database, the network request manager, an RPC engine and the RPC services. Every
 * step reads or writes shared objects through BeanManager, so AppConfig must be registered before
 * init runs. The static getters at the end are thin BeanManager lookups.
 */
package com.example.androidbase.application;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.cqtouch.tool.StringUtil;
import com.cqtouch.tool.series.SerializableTool;
import com.example.androidbase.AppConfig;
import com.example.androidbase.beanmanager.BeanManager;
import com.example.androidbase.beanmanager.SingleBean;
import com.example.androidbase.net.IHttpCacheHandler;
import com.example.androidbase.net.RequestManager;
import com.example.androidbase.sdk.IRPCService;
import com.example.androidbase.sdk.RPCConfig;
import com.example.androidbase.sdk.RPCEngine;
import com.example.androidbase.sdk.service.DefaultRPCAttachHandler;
import com.example.androidbase.sqlite.LocalDbManager;
import com.example.androidbase.sqlite.annotation.TableEntity;
import com.example.androidbase.tool.CustomToast;
import com.example.androidbase.tool.Logger;
import com.example.androidbase.tool.SharedPreferenceUtil;

import dalvik.system.DexFile;

import java.util.Enumeration;
import java.util.List;

/**
 *  框架初始化类
 */
public abstract class AndroidBase {
	
	/**
	 * 单例对象
	 */
	public static AndroidBase baseMain;
	
	/**
	 * 上下文对象
	 */
	protected Context context;
	
	/**
	 * 本地数据库操作对象
	 */
	private LocalDbManager dbManager;
	
	/**
	 * Guards init so its steps run at most once per instance.
	 */
	private boolean isInit = false;
	
	/**
	 * If no instance exists, asks the application's initAndroidBase hook to create one. The next
	 * line dereferences baseMain, so that hook must leave it non-null. The context is replaced on
	 * every call.
	 */
	public static AndroidBase newInstances(Context gContext) {
		if (baseMain == null) {
			MrApplication.getInstance().initAndroidBase();
		}	
		baseMain.context = gContext;
		return baseMain;
	}
	
	public static AndroidBase getInstance() {
		return baseMain;
	}
	
	/**
	 * 框架初始化
	 * @throws Throwable
	 */
	public static void init(Context gContext) throws Throwable{
		// initAppConfig must run first, because every step of init reads the AppConfig bean it
		// registers.
		AndroidBase base =  newInstances(gContext);
		base.initAppConfig();
		base.init();
	}
	
	/**
	 * 默认框架初始化方法
	 */
	public void init() {
		try {
			if (!isInit) {
				// Set before the steps run, so a failure part-way leaves it true and a later call
				// does not retry.
				isInit = true;
				//系统预先设置
				initSystem();
				//初始化及配置Bean
				beanInit();
				//配置常用参数
				configBeanParam();
				//注册本地数据库
				initLocalDB();
				//启动网络请求管理器
				RequestManager.getInstance().init(context);
				//初始化RPC引擎
				initRPCEngine();
				//初始化RPC服务
				initRPCService();
				//初始化用户数据
				initUserInfo();
			}
		} catch (Throwable e) {
			// Any throwable is logged, not rethrown, and the remaining steps are skipped.
			Logger.e(getClass().getSimpleName(), StringUtil.exceptionToString(e));
		}
	}
	
	/**
	 * 系统预先设置
	 */
	protected void initSystem() {
		//设置Toast
		CustomToast.setContext(context);
		//设置日志开关
		AppConfig appconfig = BeanManager.getBean(AppConfig.class);
		// Absent meta-data gives level 0, because initAppConfig stores any non-negative value,
		// including its default.
		Logger.setLogLevel(appconfig.getLogLevel());
	}
	
	/**
	 * 初始化及配置Bean
	 */
	protected void beanInit() {
		// A failing constructor is only logged, and the remaining singleton beans are still
		// registered.
		try {
			//SharedPreferenceUtil配置
			BeanManager.setBean(new SharedPreferenceUtil(context));
			//单例Bean配置
			AppConfig config = BeanManager.getBean(AppConfig.class);
			// Filled by scanPackage with classes carrying SingleBean. Each class needs a public
			// no-arg constructor for newInstance.
			List<Class> singleService = config.getSingleBeans();
			for (Class clazz : singleService) {
				try {
					BeanManager.setBean(clazz.newInstance());
				} catch (Exception e) {
					Logger.e(getClass().getSimpleName(), StringUtil.exceptionToString(e));
				}
			}
		} catch (Exception e) {
			Logger.e(getClass().getSimpleName(), StringUtil.exceptionToString(e));
		}
	}
	
	/**
	 * 初始化RPC服务
	 */
	protected void initRPCService() {
		//获取RPC引擎
		RPCEngine engine = BeanManager.getBean(RPCEngine.class);
		//获取系统配置
		AppConfig config = BeanManager.getBean(AppConfig.class);
		//获取RPC服务列表
		List<Class<? extends IRPCService>> rpcServices = config.getRpcServices();
		//循环注册到BeanManager
		for (Class<? extends IRPCService> rpcServiceClazz : rpcServices) {
			try {
				// Interfaces cannot be instantiated, so they are skipped rather than failing.
				if (!rpcServiceClazz.isInterface()) {
					IRPCService rpcService = rpcServiceClazz.newInstance();
					// The engine comes from BeanManager, so initRPCEngine must already have run.
					// Each service gets it before being registered.
					rpcService.setEngine(engine);
					try {
						BeanManager.setBean(rpcService);
					} catch (Exception e) {
						Logger.e(getClass().getSimpleName(), StringUtil.exceptionToString(e));
					}
				}
			} catch (InstantiationException e) {
				// A class that cannot be constructed is logged, and the loop goes on with the next
				// service.
				Logger.e(getClass().getSimpleName(), StringUtil.exceptionToString(e));
			} catch (IllegalAccessException e) {
				Logger.e(getClass().getSimpleName(), StringUtil.exceptionToString(e));
			}
		}
	}
	
	/**
	 * 初始化本地数据库
	 * @throws Exception
	 */
	protected void initLocalDB() throws Exception {
		//获取系统配置Bean
		AppConfig appConfig = BeanManager.getBean(AppConfig.class);
		//创建数据库操作对象
		dbManager = LocalDbManager.getInstance(context,appConfig.getSqliteDbName(),appConfig.getSqliteVersion());
		//注册数据表
		dbManager.registerTableEntitys(appConfig.getTableEntitys());
		//完成注册
		dbManager.registerOver();
		//获取操作对象
		dbManager.getDbHelper().getWritableDatabase();
		//初始化数据表
		dbManager.initTableIfNotExist();
	}
	
	/**
	 * 配置常用参数
	 */
	protected void configBeanParam() {
		AppConfig appconfig = BeanManager.getBean(AppConfig.class);
		// Registers an empty UserInfo so the bean exists even with no saved user. initUserInfo
		// later registers a restored one when it finds one.
		if (appconfig.isHasUser()) {
			try {
				//创建用户信息单例
				BeanManager.setBean(new UserInfo());
			} catch (Exception e) {
				Logger.e(getClass().getSimpleName(), StringUtil.exceptionToString(e));
			}
		}
	}
	
	/**
	 * 初始化RPC引擎
	 */
	protected void initRPCEngine() {
		//RPC配置初始化
		RPCConfig config = new RPCConfig();
		AppConfig appconfig = BeanManager.getBean(AppConfig.class);
		config.setHost(appconfig.getHost());
		config.setNetTimeOut(appconfig.getNetTimeOut());
		config.setAttachHandler(appconfig.getAttachHandler());
		config.setErrorHandlers(appconfig.getErrorHandlers());
		//加入整体的请求头参数
		config.addAttachParam("_appt", "2");
		// Sent with each request as attach params; for example, versionCode 15 gives _appv "15".
		config.addAttachParam("_appv", appconfig.getAppVersion() + "");
		//创建RPC引擎
		RPCEngine engine = new RPCEngine(appconfig.getHttpCacheHandlers(),config);
		try {
			//RPC引擎加入Bean
			BeanManager.setBean(engine);
		} catch (Exception e) {
			Logger.e(getClass().getSimpleName(), StringUtil.exceptionToString(e));
		}
	}

	/**
	 * 初始化配置类
	 * @throws Throwable
	 */
	public AppConfig initAppConfig() throws Throwable{
		AppConfig appconfig = new AppConfig();
		appconfig.setContext(context);
		appconfig.setAttachHandler(new DefaultRPCAttachHandler());
		// Registered before the manifest is read, so later steps fill the same object that
		// BeanManager returns.
		BeanManager.setBean(appconfig);
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// With no meta-data block, every meta-data setting keeps its AppConfig default.
			// Version code and signature are still read.
			if(appInfo.metaData!=null){
				String host = appInfo.metaData.getString("_base_host", "");
				if (StringUtil.isBlank(host)) {
					Logger.e(getClass().getSimpleName(), "param:host not found at AndroidMainfest.xml->application->meta-data tag");
				}
				appconfig.setHost(host);
				
				
				int sqliteDbVersion = appInfo.metaData.getInt("_base_sqliteDBVersion", 1);
				String svnVersion = appInfo.metaData.getString("_base_svnVersion", "1");
				boolean hasUser = appInfo.metaData.getBoolean("_base_hasUser", false);
				appconfig.setHasUser(hasUser);
				appconfig.setSqliteVersion(sqliteDbVersion);
				appconfig.setSvnVersion(svnVersion);
				
				int netTimeOut = appInfo.metaData.getInt("_base_netTimeOut", 0);
				// Zero means absent here, so AppConfig keeps its own timeout.
				if (netTimeOut != 0) {
					appconfig.setNetTimeOut(netTimeOut);
				}
				String sqliteDbName = appInfo.metaData.getString("_base_sqliteDBName", "");
				if (StringUtil.isNotBlank(sqliteDbName)) {
					appconfig.setSqliteDbName(sqliteDbName);
				}
				String scanPackage = appInfo.metaData.getString("_base_scan_Package", "");
				if (StringUtil.isNotBlank(scanPackage)) {
					appconfig.setScanPackage(scanPackage);
				}
				int debugSignHash = appInfo.metaData.getInt("_base_debugKeySignHash", 0);
				if (debugSignHash != 0) {
					appconfig.setDebugSignHeyHash(debugSignHash);
				}
				int logLevel = appInfo.metaData.getInt("_base_logLevel", 0);
				// The default 0 passes this check, so only a negative value leaves the AppConfig
				// log level untouched.
				if (logLevel >= 0) {
					appconfig.setLogLevel(logLevel);
				}
				
				String channel = appInfo.metaData.getString("UMENG_CHANNEL", "");
				appconfig.setChannel(channel);
				
				String appName = appInfo.metaData.getString("_app_name", "kdtk_ky");
				appconfig.setAppName(appName);
			}
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			int versionCode = info.versionCode;
			appconfig.setAppversion(versionCode);
			// Both values come from the hash of the first signing certificate. The second is that
			// hash with "2" appended as text, for example 123 becomes "1232".
			appconfig.setSignHeyHash(context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].hashCode());
			appconfig.setSignKeyMd5(context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].hashCode() + "" + 2);
			// Runs last, because its filter reads the scan package set above.
			scanPackage(appconfig);
			return appconfig;
		} catch (Exception e) {
			Logger.e(getClass().getSimpleName(), StringUtil.exceptionToString(e));
			// Any failure is logged and rethrown wrapped in an Exception, so the static init fails
			// instead of running with a partial config.
			throw new Exception(e);
		}
	}
	
	/**
	 * 扫描包名下类名
	 * @param config
	 * @throws Throwable
	 */
	@SuppressWarnings("unchecked")
	public void scanPackage(AppConfig config) throws Throwable{
		ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
		// The APK path; DexFile enumerates every class name it contains.
		String path = applicationInfo.sourceDir;
		DexFile dex = new DexFile(path);
		try {
		Enumeration<?> enmFile = dex.entries();
		while(enmFile.hasMoreElements())
		{
			String name = (String)enmFile.nextElement();
			// Only classes under the app package, the configured scan package or the framework's
			// own package are loaded.
			if (!name.startsWith("android")) {
				if (name.startsWith(context.getPackageName()) || name.startsWith(config.getScanPackage()) 
						|| name.startsWith("com.example.androidbase.")) {
		        	// Class.forName also runs each matched class's static initializers.
		        	Class<?> currentClass = Class.forName(name);
		        	if( currentClass != null )
		        	{
		        		// Categories are checked in order: TableEntity, then IRPCService, then
		        		// IHttpCacheHandler, then SingleBean. The continue statements ensure a
		        		// class is added to at most one list.
		        		TableEntity tableEntity = currentClass.getAnnotation(TableEntity.class);
		        		if(tableEntity != null && tableEntity instanceof TableEntity){
							config.addTableEntity((Class) currentClass);
							continue;
		        		}
		        		else{
		        			if (IRPCService.class.isAssignableFrom(currentClass)) {
		        				if (!currentClass.isInterface()) {
									config.addRpcService((Class<? extends IRPCService>) currentClass);
		        				}
								continue;
							}
		        			else if (IHttpCacheHandler.class.isAssignableFrom(currentClass)) {
		        				if (!currentClass.isInterface()) {
									config.addHttpCacheHandler((Class<? extends IHttpCacheHandler>) currentClass);
		        				}
								continue;
		        			}
		        			else{
		        				SingleBean singleBean = currentClass.getAnnotation(SingleBean.class);
		        				if (singleBean != null && singleBean instanceof SingleBean) {
									config.addSingleBean(currentClass);
								}
		        			}
		        		}
		        	}
				}
			}
		}
		} finally {
			// Closed in finally so the dex handle is released even if a class fails to load.
			dex.close();
		}
	}
	
	/**
	 * 初始化用户数据
	 */
	protected void initUserInfo() {
		AppConfig appconfig = BeanManager.getBean(AppConfig.class);
		if (appconfig.isHasUser()) {
			SharedPreferenceUtil sharedPreferenceService = getBean(SharedPreferenceUtil.class);
			// The stored id selects the per-user key; for example, "42" reads "userInfo_42".
			String lastUserId = sharedPreferenceService.getVal("lastUserId");
			if (StringUtil.isNotBlank(lastUserId)) {
				String userInfoStr = sharedPreferenceService.getVal("userInfo_" + lastUserId);
				if (StringUtil.isNotBlank(userInfoStr)) {
					// Turns the stored string back into a UserInfo bean, which replaces the empty
					// one from configBeanParam.
					UserInfo userInfo = SerializableTool.deserialize(userInfoStr, UserInfo.class);
					try {
						BeanManager.setBean(userInfo);
					} catch (Exception e) {
						Logger.e(getClass().getSimpleName(), StringUtil.exceptionToString(e));
					}
				}
			}
		}
	}
	
	/**
	 * 获取配置Bean
	 * @return
	 */
	public static AppConfig getAppConfig(){
    	return BeanManager.getBean(AppConfig.class);
    }
	
	/**
	 * 获取Bean
	 * @param clazz
	 * @return
	 */
	public static <T> T getBean(Class clazz) {
		// The result is cast to whatever T the caller expects, with no check against clazz.
		return BeanManager.getBean(clazz);
	}
	
	/**
	 * 获取单例Bean
	 * @param clazz
	 * @return
	 */
	public static <T> T getSignleBean(Class clazz) {
		// Same lookup as getBean.
		return BeanManager.getBean(clazz);
	}
	
	
	/**
	 * 获取RPC服务
	 * @param clazz
	 * @return
	 */
	public static <T> T getRPCService(Class clazz) {
		// Same lookup as getBean; services are registered by initRPCService.
		return BeanManager.getBean(clazz);
	}
    
	/**
	 * 获取RPC引擎
	 * @return
	 */
	public static <T> T getRPCEngiine() {
		return BeanManager.getBean(RPCEngine.class);
	}
	
	/**
	 * 获得本地化数据库SQLite操作类
	 * @return
	 */
	public static LocalDbManager getLocalDbManager(){
		// Reads LocalDbManager from BeanManager, not from the dbManager field.
		return getBean(LocalDbManager.class);
	}
	
	/**
	 * 获取SharedPreferenceUtil
	 * @return
	 */
	public static SharedPreferenceUtil getSharedPreferenceService(){
		return getBean(SharedPreferenceUtil.class);
	}
	
	/**
	 * 获取Context
	 */
	public static Context getBaseContext() {
		// Throws NullPointerException if called before newInstances has set baseMain.
		return baseMain.context;
	}
	
}
