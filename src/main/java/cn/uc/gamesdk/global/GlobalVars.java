/*
 * Holds process-wide state as public static fields that other code reads and writes directly. It
 * also holds two handlers: one on the main looper, and one on a background thread started when the
 * class loads. save writes that state into an Android Bundle by reflection, and restore reads it
 * back. Both walk every non-final static field and handle only primitives, String and Serializable
 * types, so handlers, the Context and the Activity are never carried across. restore only has
 * something useful to read from a bundle that save has filled.
 */
package cn.uc.gamesdk.global;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GlobalVars {
	
	
	private static final String CLASS_NAME = "GlobalVars";
	/**
	 * Runs posted work on the main thread; it exists from class load, so it can be used before any
	 * other setup.
	 */
	public static Handler globalHandler = new Handler(Looper.getMainLooper());

	/**
	 * Null only until the static block below assigns it; after that it runs posted work in order
	 * on one background thread.
	 */
	public static Handler globalAsyncHandler = null;

	static{
		// The thread must be started before getLooper is called, because getLooper returns null on
		// an unstarted thread and the Handler constructor would then throw while the class
		// initialises.
		HandlerThread handlerThread = new HandlerThread("AsyncHandler");
		handlerThread.start();
		globalAsyncHandler = new Handler(handlerThread.getLooper());
	}
	
	/**
	 * Context is not Serializable, so save and restore both leave this field untouched.
	 */
	public static Context context = null;

	public static boolean bindResult;

	// mode
	public static boolean debugMode = false; // 是否为调试模式
	public static boolean devMode = false; // 是否为预发或接入方的体验模式

	// params
	public static GameParamInfo gameParam = null;

	// channel
	public static String packChannelId = null; 
	public static boolean isAlphaOrNotOpen = false;

	// vars
	public static String currentSid = ""; // 当前sessionid
	public static int ucid = 0; // 当前用户UCID
	public static String gameName = ""; // 当前游戏名称
	public static String nickname = ""; // 用户昵称
	public static String ucAccount = "";
	public static boolean isRandomPassword = false;
	public static String randomPassword = "";
	public static String gameAccountTitle = "";

	// payment条件
	public static PaymentInfo paymentInfo = null;

	public static String roleId = "";
	public static String roleName = "";

	public static LoginVo curLoginVo = null; // 当前用户的登录信息Vo
	public static boolean isGuest = false; // 是否为游客

	public static Activity gameLoginActivity = null;
	// 登录相关参数的默认值
	public static int apiLimitPeriod = 3; // 3s
	/**
	 * These defaults hold only until restore runs. restore reads each int with a fallback of 0, so
	 * a bundle without the key apiLimitCount sets it to 0, not 3.
	 */
	public static int apiLimitCount = 3; // 3次
	public static int getTipsInfoDelay = 3; // 3s
	public static int firstTipsDispalyDelay = 5; // 5s
	public static int tipsShowInterval = 60 ; // 60s
	
	public static boolean isLoginInteractionMode = false; //登录的交互模式
	public static boolean initSucceeded = false; //是否init成功
	public static boolean loginSucceeded = false; //是否登录成功
	public static boolean isInLogining = false; // 是否处在登录行为中
	
	public static boolean isPrompting = false; //是否有tips或庆祝框正在显示，true为有
	public static boolean isSdkShowing = false;	//sdk相关界面是否显示，true为有
	
	public static boolean isUsingLoginWidget = true; //是否启用登录中心，true为显示登录中心，false为显示客户端登录界面
	public static boolean isJumpToH5FromWidget = false; //是否直接跳转到H5，true为跳转到H5
	
	public static boolean isCurUserAutoLogin = false; //游戏内是否完成UC账号登录
	public static boolean isFromFloatMenu = false; //true:从浮动按钮点击登录，false:正常走ucLogin、gameLogin、initSDK方法

	public static String defaultUcid = ""; //默认主账号的ucid,主要在绑定时使用
	
	// 各个业务的开始时间
	public static HashMap<String, Long> bizStartTimeMap = new HashMap<String, Long>();
	public static ArrayList<String> unUploadBizs = new ArrayList<String>();
	
	public static String apiParams_RexConfigOption = ""; //Rex交互模式下用户传递参数
	
	public static boolean updateAvailable = false; // 是否有新版本更新
	/**
	 * 校验UC账号登录态失效
	 */
	public static boolean isNeedToCheckLoginStateInvalid = true; //是否需要判断，默认true
	public static String checkLoginStateInvalidAccount = ""; //UC账号是否有变化，不变依然需要判断，改变了就需要再重新确认有效性
	public static UniversalCallback<LibCallBackType> libListener = null;
	
	public static ConcurrentHashMap<String, String> sdkServerUrlMap = new ConcurrentHashMap<String, String>(); //网络请求URL
	
	
	/**
	 * 浮动菜单相关
	 */
	public static HashMap<String, HashMap<String, Integer>> menuItemNotificationCount = new HashMap<String, HashMap<String, Integer>>();
	

	/**
	 * Overwrites each non-final static field with the value stored under the field's own name. A
	 * missing key does not leave the field alone: it sets the Bundle getter's default, which is 0
	 * or false for primitives and null for String and Serializable fields. For example, roleId
	 * becomes null. A null bundle changes nothing.
	 */
	public static void restore(Bundle bundle) {
		if (bundle != null) {
			try {
				// getDeclaredFields returns fields in no fixed order, so which fields were already
				// restored when an exception ends the loop is not fixed either.
				Field[] fields = GlobalVars.class.getDeclaredFields();
				for (Field field : fields) {
					int mod = field.getModifiers();
					Class<?> type = field.getType();
					String fieldName = field.getName();
					// Static final fields such as CLASS_NAME are skipped because setting them
					// throws. No setAccessible call is made, which works only while every
					// non-final static field stays public.
					if (Modifier.isStatic(mod) && !Modifier.isFinal(mod)) {

						// Types that are neither primitive, String nor Serializable, such as
						// Handler, Context and Activity, match no branch and keep their current
						// values.
						if (type.isPrimitive()) { //基本数据类型
							if (type.equals(int.class)) {
								field.setInt(null, bundle.getInt(fieldName, 0));
							} else if (type.equals(boolean.class)) {
								field.setBoolean(null, bundle.getBoolean(fieldName, false));
							} else if (type.equals(byte.class)) {
								field.setByte(null, bundle.getByte(fieldName, (byte) 0));
							} else if (type.equals(char.class)) {
								field.setChar(null, bundle.getChar(fieldName, (char) 0));
							} else if (type.equals(short.class)) {
								field.setShort(null, bundle.getShort(fieldName, (short) 0));
							} else if (type.equals(float.class)) {
								field.setFloat(null, bundle.getFloat(fieldName, 0));
							} else if (type.equals(double.class)) {
								field.setDouble(null, bundle.getDouble(fieldName, 0));
							} else if (type.equals(long.class)) {
								field.setLong(null, bundle.getLong(fieldName, 0));
							}
						} else if (type.equals(String.class)) { //String
							field.set(null, bundle.getString(fieldName));
						} else if (Serializable.class.isAssignableFrom(type)) { // 可序列化的引用类型
							Serializable value = bundle.getSerializable(fieldName);
							// A Parcel gives a ConcurrentHashMap back as a HashMap.
							if (type.equals(ConcurrentHashMap.class) && value instanceof Map) {
								// Without this copy, field.set would reject the HashMap with an
								// IllegalArgumentException, the catch would end the loop, and
								// every field not yet visited would keep its old value.
								value = new ConcurrentHashMap<Object, Object>((Map<?, ?>) value);
							}
							// A missing key gives null here, which clears fields such as
							// paymentInfo or curLoginVo.
							field.set(null, value);
						}
					}
				}
			} catch (Exception e) {
				// 忽略，剩余字段保持原值
			}
		}
	}

	/**
	 * Writes each non-final static primitive, String or Serializable field into the bundle under
	 * its own name, using the same filter and keys restore uses. As a result, restore(bundle)
	 * after save(bundle) sets the same fields; a ConcurrentHashMap may come back as a HashMap and
	 * is then converted by restore.
	 */
	public static void save(Bundle bundle) {
		if (bundle != null) {
			try {
				Field[] fields = GlobalVars.class.getDeclaredFields();
				for (Field field : fields) {
					int mod = field.getModifiers();
					Class<?> type = field.getType();
					String fieldName = field.getName();
					if (Modifier.isStatic(mod) && !Modifier.isFinal(mod)) {

						if (type.isPrimitive()) { //基本数据类型
							if (type.equals(int.class)) {
								bundle.putInt(fieldName, field.getInt(null));
							} else if (type.equals(boolean.class)) {
								bundle.putBoolean(fieldName, field.getBoolean(null));
							} else if (type.equals(byte.class)) {
								bundle.putByte(fieldName, field.getByte(null));
							} else if (type.equals(char.class)) {
								bundle.putChar(fieldName, field.getChar(null));
							} else if (type.equals(short.class)) {
								bundle.putShort(fieldName, field.getShort(null));
							} else if (type.equals(float.class)) {
								bundle.putFloat(fieldName, field.getFloat(null));
							} else if (type.equals(double.class)) {
								bundle.putDouble(fieldName, field.getDouble(null));
							} else if (type.equals(long.class)) {
								bundle.putLong(fieldName, field.getLong(null));
							}
						} else if (type.equals(String.class)) { //String
							// A null String is stored as a null entry, and restore then sets the
							// field back to null.
							bundle.putString(fieldName, (String) field.get(null));
						} else if (Serializable.class.isAssignableFrom(type)) { // 可序列化的引用类型
							// LoginVo and PaymentInfo implement Serializable, so curLoginVo and
							// paymentInfo are stored whole, with all their fields.
							bundle.putSerializable(fieldName, (Serializable) field.get(null));
						}
					}
				}
			} catch (Exception e) {
				// 忽略，剩余字段不再保存
			}
		}
	}
}
