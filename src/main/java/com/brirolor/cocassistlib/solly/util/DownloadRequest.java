/*
 * A GET request that saves a download to a local path. It opens the target file for
 * DownloadNetwork and maps a status code of exactly 200 to success carrying a DownloadCache. On
 * any other code, or on an error delivery, it deletes the file it wrote.
 */
package com.brirolor.cocassistlib.solly.util;

import com.brirolor.cocassistlib.solly.NetworkResponse;
import com.brirolor.cocassistlib.solly.Request;
import com.brirolor.cocassistlib.solly.Response;
import com.brirolor.cocassistlib.solly.SolleyException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 下载附件，继承自Solley抽象类Request，返回DownloadCache类
 */
public class DownloadRequest extends Request<DownloadRequest.DownloadCache> {

	/**
	 * finish response;
	 */
	private Response.Listener<DownloadCache> mResponseListener;

	/**
	 * simlate cache| If file is download that cacharesult is set it.
	 */
	private DownloadCache mRequestCache;
	
	/**
	 * 构造方法，初始化下载的url
	 * 
	 * @param url 下载的url
	 *            
	 * @param path 下载路径
	 * 
	 * @param listener 成功响应监听
	 * 
	 * @param errorListener 失败响应监听
	 */
	public DownloadRequest(String url , String path , Response.Listener<DownloadCache> listener ,
			Response.ErrorListener errorListener ) {
		super( Method.GET, url, errorListener );
		// The cache, and so the File, is fixed at construction, so every later write and delete
		// uses this same path.
		mRequestCache = new DownloadCache( url, path, this );
		mResponseListener = listener;
	}

	/**
	 * 根据响应码返回下载结果，失败时删除文件
	 */
	@Override
	protected Response<DownloadCache> parseNetworkResponse( NetworkResponse response )
			throws SolleyException {
		Response<DownloadCache> mResult;

		// Only 200 counts. For example, 206, or the 0 left by a failed transfer, becomes an
		// ERROR_NULL error response with an empty message.
		if ( 200 != response.code ) {
			// File download failed si delete file
			if ( mRequestCache.file.exists() ) {
				mRequestCache.file.delete();
			}
			mResult = Response.error( new SolleyException( SolleyException.ErrorEnum.ERROR_NULL, "" ) );
		} else {
			mResult = Response.success( mRequestCache );
		}
		return mResult;
	}

	/**
	 * 失败回调(返回结果为发生异常时被调用)
	 */
	@Override
	protected void deliverError( SolleyException error ) {
		// The error listener runs first, while the file may still exist; the file is removed only
		// after the listener returns.
		super.deliverError( error );
		if ( mRequestCache.file.exists() ) {
			mRequestCache.file.delete();
		}
	}

	/**
	 * 返回解析后的数据， 即下载到本地的文件数据
	 */
	@Override
	protected void deliverResponse( DownloadCache response ) {
		mResponseListener.onResponse( response );
	}
	
	/**
	 * 获取文件写入流输出
	 */
	@Override
	public FileOutputStream getFileOutputStream() throws IOException , FileNotFoundException {
		// createNewFile only creates an empty file. FileOutputStream then truncates any existing
		// content, so a repeated download overwrites the old file.
		if ( !mRequestCache.file.exists() )
			mRequestCache.file.createNewFile();
		return new FileOutputStream( mRequestCache.file );
	}

	/**
	 * 下载请求数据缓存类
	 * 
	 * 目前只有 下载到本地的文件数据
	 * 
	 */
	public class DownloadCache {
		/**
		 * DownloadCache is an inner class tied to its DownloadRequest; it keeps the url, the path
		 * and the File built from that path.
		 */
		public DownloadCache(String url, String path, Request<?> request) {
			this.url = url;
			this.path = path;
			this.request = request;
			file = new File( path );
		}

		public File getFile() {
			return file;
		}

		public String getUrl() {
			return url;
		}

		public Request<?> getRequest() {
			return request;
		}

		public String getPath() {
			return path;
		}

		/**
		 * 下载到本地的File对象
		 */
		File file;
		/**
		 * 下载的Url
		 */
		String url;
		/**
		 * 下载路径
		 */
		String path;
		/**
		 * 该缓存对应的请求
		 */
		Request<?> request;
	}
}
