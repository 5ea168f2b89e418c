/*
 * Keeps the signed-in user's profile, plus some download and view-count state, in
 * SharedPreferences, with one static User object cached in memory. Each getter creates that object
 * if needed, then overwrites its fields from the CURRENT_USER preferences file and returns it.
 * Each setter makes the passed User the cached one and commits only its own subset of keys.
 * Smaller helpers keep a view counter, an existence marker and per-key download flags in three
 * other preference files.
 */
package im.sns.xl.jw_tuan.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import im.sns.xl.jw_tuan.MainApplication;
import im.sns.xl.jw_tuan.model.User;

public class Global {
	
	/**
	 * Used as the name of the preferences file, not as a key inside it; MODEL_TIME, MODEL_EXIST
	 * and MODEL_DOWFLAG likewise name separate files.
	 */
	static final String MODEL_KEY = "CURRENT_USER";
	static final String MODEL_TIME = "MODEL_TIME";
	static final String MODEL_EXIST = "MODEL_EXIST";
	/**
	 * The one key written inside the MODEL_EXIST file.
	 */
	static final String MODEL_EXIST_VALUE = "MODEL_EXIST_VALUE";
	static final String MODEL_DOWFLAG = "MODEL_DOWFLAG";

	static final String KEY_USER_ACCOUNT = "KEY_USER_ACCOUNT";
	static final String KEY_LOOK_TIME = "KEY_LOOK_TIME";
	static final String KEY_USER_PASSWORD = "KEY_USER_PASSWORD";
	static final String KEY_USER_ALIAS = "KEY_USER_ALIAS";
	static final String KEY_USER_GENDER = "KEY_USER_GENDER";
	static final String KEY_USER_MOTTO = "KEY_USER_MOTTO";
	static final String KEY_USER_LONGITUDE = "KEY_USER_LONGITUDE";
	static final String KEY_USER_LATITUDE = "KEY_USER_LATITUDE";
	static final String KEY_USER_LOCATION = "KEY_USER_LOCATION";
	static final String KEY_USER_DEVICEID = "KEY_USER_DEVICEID";
	static final String KEY_USER_CHANNEL = "KEY_USER_CHANNEL";
	static final String KEY_USER_DEVICEIDMODEL = "KEY_USER_DEVICEIDMODEL";
	static final String KEY_USER_PHONE = "KEY_USER_PHONE";
	static final String KEY_USER_AGE = "KEY_USER_AGE";
	static final String KEY_USER_HEADPORTRAIT = "KEY_USER_HEADPORTRAIT";
	static final String KEY_USER_TOKEN = "KEY_USER_TOKEN";
	static final String KEY_USER_POINT = "KEY_USER_POINT";
	static final String KEY_VIEW_ISDOWLOAD = "KEY_VIEW_ISDOWLOAD";
	static final String KEY_VIDEO_DOWLOADFLAG = "KEY_VIDEO_DOWLOADFLAG";
	static final String KEY_VIDEO_NAME = "KEY_VIDEO_NAME";
	
	/**
	 * Shared by every getter and setter. A setter stores the caller's own object here, so a later
	 * getter writes stored values straight into that caller's User.
	 */
	private static User user;
	
	/**
	 * Returns the same instance on every call. Any key never written comes back null, so an
	 * unsaved in-memory field is replaced by null; dowloadFlag is the one field left untouched
	 * here.
	 */
	public static User getCurrentUser(){

		if(user == null){

			user = new User();
		    }
		
		SharedPreferences sp = MainApplication.getInstance().getSharedPreferences(MODEL_KEY, Context.MODE_PRIVATE);


		user.account = sp.getString(KEY_USER_ACCOUNT,null);
		user.password = sp.getString(KEY_USER_PASSWORD, null);
		user.alias = sp.getString(KEY_USER_ALIAS, null);
		user.gender = sp.getString(KEY_USER_GENDER, null);
		user.motto = sp.getString(KEY_USER_MOTTO, null);
		user.longitude = sp.getString(KEY_USER_LONGITUDE, null);
		user.latitude= sp.getString(KEY_USER_LATITUDE, null);
		user.location= sp.getString(KEY_USER_LOCATION, null);
		user.deviceid= sp.getString(KEY_USER_DEVICEID, null);
		user.channel= sp.getString(KEY_USER_CHANNEL, null);
		user.devicemodel= sp.getString(KEY_USER_DEVICEIDMODEL, null);
		user.phone= sp.getString(KEY_USER_PHONE, null);
		user.age= sp.getString(KEY_USER_AGE, null);
		user.headPortrait= sp.getString(KEY_USER_HEADPORTRAIT, null);
		user.token= sp.getString(KEY_USER_TOKEN, null);
		user.point= sp.getString(KEY_USER_POINT, null);
		user.isDowload= sp.getString(KEY_VIEW_ISDOWLOAD, null);
		user.videoname=sp.getString(KEY_VIDEO_NAME, null);

		return user;

	}
	public static void setCurrentDowFlag(User newUser){
	
		if(newUser != null){
			user = newUser;
			SharedPreferences sp = MainApplication.getInstance().getSharedPreferences(MODEL_KEY, Context.MODE_PRIVATE);

			// Stores the whole set under a single key; getCurrentDowFlag reads it back.
			sp.edit().putStringSet(KEY_VIDEO_DOWLOADFLAG,user.dowloadFlag).commit();

		}
	}
	public static User getCurrentDowFlag(){

		if(user == null){

			user = new User();
		}
		
		SharedPreferences sp = MainApplication.getInstance().getSharedPreferences(MODEL_KEY, Context.MODE_PRIVATE);
		// Null when no set has been stored or after cleanDowloadFlag.
		user.dowloadFlag=sp.getStringSet(KEY_VIDEO_DOWLOADFLAG, null);
		return user;

	}
	/**
	 * Writes twelve profile keys in one commit. Token, location, isDowload and videoname are not
	 * written here, so each needs its own setter. A null argument is ignored, and the cached user
	 * is kept as it was.
	 */
	public static void setCurrentUser(User newUser){
	
		if(newUser != null){
			user = newUser;
			SharedPreferences sp = MainApplication.getInstance().getSharedPreferences(MODEL_KEY, Context.MODE_PRIVATE);

			sp.edit().putString(KEY_USER_ACCOUNT,user.account)
		.putString(KEY_USER_PHONE, user.phone)
		.putString(KEY_USER_ALIAS, user.alias)
		.putString(KEY_USER_GENDER, user.gender)
		.putString(KEY_USER_MOTTO, user.motto)
		.putString(KEY_USER_AGE, user.age)
		.putString(KEY_USER_DEVICEID, user.deviceid)
		.putString(KEY_USER_CHANNEL, user.channel)
		.putString(KEY_USER_DEVICEIDMODEL, user.devicemodel)
		.putString(KEY_USER_HEADPORTRAIT, user.headPortrait)
		
		.putString(KEY_USER_POINT, user.point)		
		.putString(KEY_USER_PASSWORD, user.password).commit();

		}
	}
	
	
	
	/**
	 * Only the three location keys are written, so other profile fields edited on newUser are not
	 * saved here.
	 */
	public static void setCurrentUserlocal(User newUser){
		
		if(newUser != null){
			user = newUser;
			SharedPreferences sp = MainApplication.getInstance().getSharedPreferences(MODEL_KEY, Context.MODE_PRIVATE);
			sp.edit().putString(KEY_USER_LONGITUDE, user.longitude)
			.putString(KEY_USER_LATITUDE, user.latitude)
			.putString(KEY_USER_LOCATION, user.location)
			.commit();
			}
	}
	
	/**
	 * Saves the download marker and video name together; getCurrentIsDowload reads back the same
	 * two keys.
	 */
	public static void setCurrentIsDowload(User newUser){
		
		if(newUser != null){
			user = newUser;
			SharedPreferences sp = MainApplication.getInstance().getSharedPreferences(MODEL_KEY, Context.MODE_PRIVATE);
			sp.edit().putString(KEY_VIEW_ISDOWLOAD, user.isDowload)
			.putString(KEY_VIDEO_NAME, user.videoname)
			.commit();
					}
	}
	
	/**
	 * Refreshes only these two fields, leaving the other cached fields with whatever they last
	 * held.
	 */
	public static User getCurrentIsDowload(){
		  if(user==null)
		  {
			  user=new User();
		  }
		  SharedPreferences sp = MainApplication.getInstance().getSharedPreferences(MODEL_KEY, Context.MODE_PRIVATE);
		  user.isDowload=sp.getString(KEY_VIEW_ISDOWLOAD, null);
		  user.videoname=sp.getString(KEY_VIDEO_NAME, null);
		  return user;
		 }
		


	/**
	 * Like the setters below it, this one writes a single key and keeps the cached user as the
	 * passed object.
	 */
	public static void setCurrentUserPhone(User newUser){
		if(newUser != null){
			user = newUser;
			SharedPreferences sp = MainApplication.getInstance().getSharedPreferences(MODEL_KEY, Context.MODE_PRIVATE);
			sp.edit().putString(KEY_USER_PHONE, user.phone).commit();
		}
	}
	
	public static void setCurrentUserAge(User newUser){
		if(newUser != null){
			user = newUser;
			SharedPreferences sp = MainApplication.getInstance().getSharedPreferences(MODEL_KEY, Context.MODE_PRIVATE);
			sp.edit().putString(KEY_USER_AGE, user.age).commit();
		}
	}

	public static void setCurrentUserGender(User newUser){
		if(newUser != null){
			user = newUser;
			SharedPreferences sp = MainApplication.getInstance().getSharedPreferences(MODEL_KEY, Context.MODE_PRIVATE);
			sp.edit().putString(KEY_USER_GENDER, user.gender).commit();
		}
	}

	public static void setCurrentUserAlias(User newUser){
		if(newUser != null){
			user = newUser;
			SharedPreferences sp = MainApplication.getInstance().getSharedPreferences(MODEL_KEY, Context.MODE_PRIVATE);
			sp.edit().putString(KEY_USER_ALIAS, user.alias).commit();
		}
	}

	public static void setCurrentUserMotto(User newUser){
		if(newUser != null){
			user = newUser;
			SharedPreferences sp = MainApplication.getInstance().getSharedPreferences(MODEL_KEY, Context.MODE_PRIVATE);
			sp.edit().putString(KEY_USER_MOTTO, user.motto).commit();
		}
	}

	public static void setCurrentUserHeadPortrait(User newUser){
		if(newUser != null){
			user = newUser;
			SharedPreferences sp = MainApplication.getInstance().getSharedPreferences(MODEL_KEY, Context.MODE_PRIVATE);
			sp.edit().putString(KEY_USER_HEADPORTRAIT, user.headPortrait).commit();
		}
	}
	
	/**
	 * This is the only place the token key is written; getCurrentUser reads it back.
	 */
	public static void setCurrentUserToken(User newUser){
		if(newUser != null){
			user = newUser;
			SharedPreferences sp = MainApplication.getInstance().getSharedPreferences(MODEL_KEY, Context.MODE_PRIVATE);
			sp.edit().putString(KEY_USER_TOKEN, user.token).commit();
		}
	}

	public static void setPassword(User newUser){
		if(newUser != null){
			user = newUser;
			SharedPreferences sp = MainApplication.getInstance().getSharedPreferences(MODEL_KEY, Context.MODE_PRIVATE);
			sp.edit().putString(KEY_USER_PASSWORD, user.password).commit();
		}
	}
	
	/**
	 * Only the stored value is removed. The cached user keeps its password until the next
	 * getCurrentUser call replaces it with null.
	 */
	public static void removePassword(){
		SharedPreferences sp = MainApplication.getInstance().getSharedPreferences(MODEL_KEY, Context.MODE_PRIVATE);
		sp.edit().remove(KEY_USER_PASSWORD).commit();
	}
	 /**
	  * The counter is kept as a decimal string: the first call stores "1", and a stored "4"
	  * becomes "5". A stored value that is not an integer makes parseInt throw
	  * NumberFormatException.
	  */
	 public static void setlooktime(){
		SharedPreferences sp = MainApplication.getInstance().getSharedPreferences(MODEL_TIME, Context.MODE_PRIVATE);
		if(TextUtils.isEmpty(sp.getString(KEY_LOOK_TIME, null)))
		{
			sp.edit().putString(KEY_LOOK_TIME,"1").commit();
		}else {
			sp.edit().putString(KEY_LOOK_TIME,(Integer.parseInt(sp.getString(KEY_LOOK_TIME, null))+1)+"").commit();
		}
		
	 }
	/**
	 * Null until setlooktime has run once.
	 */
	public static String getlooktime(){
		SharedPreferences sp = MainApplication.getInstance().getSharedPreferences(MODEL_TIME, Context.MODE_PRIVATE);
		return sp.getString(KEY_LOOK_TIME, null);
		
	}
     /**
      * Sets a one-way marker; nothing in this class clears it, and getexist returns null until it
      * has been set.
      */
     public static void setexist(){
    	 SharedPreferences sp = MainApplication.getInstance().getSharedPreferences(MODEL_EXIST, Context.MODE_PRIVATE);
		    sp.edit().putString(MODEL_EXIST_VALUE,"exist").commit();
	 }
	public static String getexist(){
		SharedPreferences sp = MainApplication.getInstance().getSharedPreferences(MODEL_EXIST, Context.MODE_PRIVATE);
		   return  sp.getString(MODEL_EXIST_VALUE,null);
	}
	/**
	 * This method and the two clean methods below change storage only; the cached user keeps its
	 * old value until a getter reads the key again.
	 */
	public  static void cleanIsDowload(){
		SharedPreferences sp = MainApplication.getInstance().getSharedPreferences(MODEL_KEY, Context.MODE_PRIVATE);
		sp.edit().remove(KEY_VIEW_ISDOWLOAD).commit();
	}
	public  static void cleanVideoName(){
		SharedPreferences sp = MainApplication.getInstance().getSharedPreferences(MODEL_KEY, Context.MODE_PRIVATE);
		sp.edit().remove(KEY_VIDEO_NAME).commit();
	}
	public static void cleanDowloadFlag(){
		SharedPreferences sp = MainApplication.getInstance().getSharedPreferences(MODEL_KEY, Context.MODE_PRIVATE);
		sp.edit().remove(KEY_VIDEO_DOWLOADFLAG).commit();
	}


	/**
	 * Uses content itself as the key in a separate preferences file, so each distinct content
	 * string keeps its own video name.
	 */
	public static void setDowFlag(String content,String videoname){
		SharedPreferences sp = MainApplication.getInstance().getSharedPreferences(MODEL_DOWFLAG, Context.MODE_PRIVATE);
		sp.edit().putString(content,videoname).commit();
	}
	public static void cleanDowFlag(String content){
		SharedPreferences sp = MainApplication.getInstance().getSharedPreferences(MODEL_DOWFLAG, Context.MODE_PRIVATE);
		sp.edit().remove(content).commit();
	}
	public static String getDowFlag(String content){
		SharedPreferences sp = MainApplication.getInstance().getSharedPreferences(MODEL_DOWFLAG, Context.MODE_PRIVATE);
		// Returns "0" when content has no entry, either because it was never set or because
		// cleanDowFlag removed it.
		return sp.getString(content, "0");
	}
}
