/*
 * Describes one file upload for UploadNetwork: its parameters are id, an empty dirname, type "pic"
 * and lname, and its body is the file at mLocalPath. On success the parsed result is the pathName
 * given at construction, not anything from the response, and it is passed to the listener.
 */
package com.brirolor.cocassistlib.solly.util;

import com.brirolor.cocassistlib.solly.NetworkResponse;
import com.brirolor.cocassistlib.solly.Request;
import com.brirolor.cocassistlib.solly.Response;
import com.brirolor.cocassistlib.solly.SolleyException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

public class UploadRequest extends Request<String>
{
	private Map<String, Object> mRequestParamsMap=new HashMap<String, Object>();
	private String mPathName;
	private String mLocalPath;
	private Response.Listener<String> mResponseListener;
	
	public UploadRequest(String eQ_AutoID,final String pathName,final String localPath
			,String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener)
	{
		super(2,url,errorListener);
		mPathName=pathName;
		mLocalPath=localPath;
		this.mResponseListener=listener;
		// The keys are fixed here and a later call with the same key replaces the value; since the
		// map is a HashMap, their order in the query string is not defined.
		setRequestParams("id", eQ_AutoID);
		setRequestParams("dirname", "");
		setRequestParams("type", "pic");
		setRequestParams("lname", mPathName);
	}


	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response)
			throws SolleyException
	{
		// The network response is ignored, so every successful upload reports the same pathName.
		return Response.success(mPathName);
	}

	@Override
	protected void deliverResponse(String object)
	{
		mResponseListener.onResponse(object);
	}


	@Override
	public Map<String, Object> getParams() throws SolleyException
	{
		return mRequestParamsMap;
	}

	protected void setRequestParams(final String key,final String value)
	{
		mRequestParamsMap.put(key, value);
	}

	@Override
	public FileInputStream getFileInputStream() throws FileNotFoundException
	{
		// Opens a new stream on every call; a missing file throws FileNotFoundException.
		return new FileInputStream(new File(mLocalPath));
	}
	
}
