/*
 * Application subclass that records itself and a static context in onCreate, after MultiDex is
 * installed in attachBaseContext. It lazily builds one Volley RequestQueue and an ImageLoader on
 * top of it, and tags queued requests so they can be cancelled as a group. Gson helpers convert
 * lists to and from JSON. The remaining fields are in-memory holders set and read through
 * getInstance, and setMasterData hands a string to subscribers as a sticky EventBus event.
 */
package com.alnolix.connectplus.volley;
import androidx.multidex.MultiDex;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.alnolix.connectplus.BaseApplication;
import com.alnolix.connectplus.eventBus.EventBusDataTravel;
import org.greenrobot.eventbus.EventBus;
import com.alnolix.connectplus.model.ProductModel;
import com.alnolix.connectplus.model.ReturnModelTable;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class AppController extends BaseApplication {
    public static final String TAG=AppController.class.getSimpleName();
    /**
     * Assigned in onCreate, so getInstance returns null if it is called before the application has
     * been created.
     */
    private static AppController mInstance;
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;
    private List<ReturnModelTable> returnModelTables;
    private ProductModel.ProductDataModel productDataModel;
    private ReturnModelTable returnDataModel;
    private ArrayList<ProductModel.ProductDataModel> pendingProductDetailsList;
    /**
     * Starts as an empty string rather than null, so getResponse never returns null until
     * setResponse is given null.
     */
    private String response="";
    private static Context context;


    /**
     * Returns the application itself once onCreate has run, and null before that.
     */
    public static Context getContext()
    {
        return context;
    }
    @Override
    public void onCreate()
    {
        super.onCreate();
        mInstance=this;
        context = this;
    }
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, before onCreate, so classes from secondary dex files can load
        // during application start-up.
        MultiDex.install(this);
    }
    public static String getStringFromArray(List<?> list) {
        Gson gson = new Gson();
        return gson.toJson(list);
    }
    /**
     * Overload resolution picks this version for arguments declared as ArrayList. Both overloads
     * produce the same JSON.
     */
    public static String getStringFromArray(ArrayList<?> list) {
        Gson gson = new Gson();
        return gson.toJson(list);
    }
    /**
     * classType must be an array class, for example Foo[].class. "[{..},{..}]" then yields a
     * two-element list. Arrays.asList wraps the array, so the result is fixed-size, and add or
     * remove throws UnsupportedOperationException. Null or empty JSON makes Gson return null, and
     * Arrays.asList then throws NullPointerException.
     */
    public static <T> List<T> getGsonList(String jsonArrayString, Class<T[]> classType) {
        Gson gson = new Gson();
        T[] objects = gson.fromJson(jsonArrayString, classType);
        return Arrays.asList(objects);
    }
    /**
     * Returns Object despite the generic parameter, so callers must cast the result to T
     * themselves.
     */
    public static <T> Object getGsonObject(String jsonArrayString, Class<T> classType) {
        Gson gson = new Gson();
       return gson.fromJson(jsonArrayString, classType);
    }
    public static <T> ArrayList<T> getGsonArrayList(String jsonArrayString, Class<T[]> classType) {
        Gson gson = new Gson();
        T[] objects = gson.fromJson(jsonArrayString, classType);
        // Copying into a new ArrayList gives a resizable list, unlike getGsonList.
        return new ArrayList<>(Arrays.asList(objects));
    }
    public static AppController getInstance()
    {
        return mInstance;
    }


    public RequestQueue getRequestQueue()
    {
        // Created on first use with the application context, so the queue does not keep any
        // activity alive.
        if(mRequestQueue==null)
            mRequestQueue=Volley.newRequestQueue(getApplicationContext());
        return mRequestQueue;
    }
    /**
     * EventBus keeps one sticky event per event class, so each call replaces the previous
     * EventBusDataTravel for subscribers that register later.
     */
    public void setMasterData(String data){
        // Post the data as a sticky event
        EventBus eventBus = EventBus.getDefault();
        EventBusDataTravel dataTravel = new EventBusDataTravel(data);
        // The sticky copy is written before post.
        eventBus.postSticky(dataTravel);
    }
    public ImageLoader getImageLoader()
    {
        // Called for its side effect only: it guarantees mRequestQueue is non-null before the
        // ImageLoader constructor reads the field directly.
        getRequestQueue();
        if(mImageLoader==null)
        {
            mImageLoader=new ImageLoader(mRequestQueue,new LruBitmapCache());
        }
        return this.mImageLoader;
    }
    public <T> void addToRequestQueue(Request<T> req) {
        // Every request added this way shares the TAG string, so cancelPendingRequests(TAG)
        // cancels all of them at once.
        req.setTag(TAG);
        getRequestQueue().add(req);
    }
    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // A null or empty tag falls back to TAG.
        req.setTag(TextUtils.isEmpty(tag)? TAG : tag);
        getRequestQueue().add(req);
    }
    public void cancelPendingRequests(Object tag) {
        if(mRequestQueue!=null)
        {
            // Cancels every queued request carrying the same tag instance (a reference
            // comparison); a null tag throws IllegalArgumentException.
            mRequestQueue.cancelAll(tag);
        }
    }
    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public ProductModel.ProductDataModel getProductDataModel() {
        return productDataModel;
    }

    public void setProductDataModel(ProductModel.ProductDataModel productDataModel) {
        this.productDataModel = productDataModel;
    }
    public ReturnModelTable getReturnDataModel() {
        return returnDataModel;
    }

    public void setProductReturnDataModel(ReturnModelTable returnDataModel) {
        this.returnDataModel = returnDataModel;
    }

    public ArrayList<ProductModel.ProductDataModel> getPendingProductDetailsList() {
        return pendingProductDetailsList;
    }

    public void setPendingProductDetailsList(ArrayList<ProductModel.ProductDataModel> pendingProductDetailsList) {
        this.pendingProductDetailsList = pendingProductDetailsList;
    }
    public List<ReturnModelTable> getReturnModelTables() {
        return returnModelTables;
    }

    public void setReturnModelTables(List<ReturnModelTable> returnModelTables) {
        this.returnModelTables = returnModelTables;
    }
    /**
     * Writes the same field as setReturnModelTables, so whichever of the two is called last wins.
     */
    public void setReturnProductDetailsList(List<ReturnModelTable> returnModelTables) {
        this.returnModelTables = returnModelTables;
    }

}
