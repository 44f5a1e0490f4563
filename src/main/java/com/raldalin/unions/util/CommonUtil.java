/*
 * Looks up resource ids by name and loads drawables from the ltad asset folder or from drawable
 * resources. Both loaders cache by name in static maps of weak references, so a drawable is reused
 * only while something else still holds it; once it is collected, it is loaded again and
 * re-cached.
 */
package com.raldalin.unions.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public class CommonUtil {
	private static final String TAG="Joy_CommonUtil";
	private static HashMap<String, WeakReference<Drawable>> mAssetsDrawableMaps = new HashMap<String, WeakReference<Drawable>>();
	private static HashMap<String, WeakReference<Drawable>> mResourceDrawableMaps = new HashMap<String, WeakReference<Drawable>>();
	
	public static int getResourceId(Context context,String type,String name) {
		// Stays 0 if the lookup throws; getIdentifier also gives 0 for an unknown name.
		int rval=0;
		try {
			Resources resources=context.getResources();
			rval=resources.getIdentifier(name, type, context.getPackageName());
		} catch (Exception e) {
			Log.e(TAG, "Exception: resource is null. type:"+type+"name:"+name);
		}
		return rval;
	}
	
	public static Drawable getDrawableFromAssets(Context context,String filename) {
		Drawable rval=null;
		WeakReference<Drawable> dr=mAssetsDrawableMaps.get(filename);
		if(dr!=null&&dr.get()!=null) {
			rval=dr.get();
		}else {
			try {
				// Reads ltad/ plus filename; on IOException nothing is cached and null is
				// returned.
				InputStream is=context.getAssets().open("ltad/"+filename);
				rval=new BitmapDrawable(null,is);
				mAssetsDrawableMaps.put(filename, new WeakReference<Drawable>(rval));
				is.close();
			} catch (IOException e) {
				Log.e(TAG, "Exception:"+e.getMessage());
			}
		}
		return rval;
	}
	
	public static Drawable getResourceDrawable(Context context,String name) {
		Drawable rval=null;
		WeakReference<Drawable> dr=mResourceDrawableMaps.get(name);
		if(dr!=null&&dr.get()!=null) {
			rval=dr.get();
		}else {
			int id=getResourceId(context,"drawable",name);
			// An unknown name yields id 0, for which getDrawable throws
			// Resources.NotFoundException, which is not caught here.
			rval=context.getResources().getDrawable(id);
			mResourceDrawableMaps.put(name, new WeakReference<Drawable>(rval));
		}
		return rval;
	}
	

}
