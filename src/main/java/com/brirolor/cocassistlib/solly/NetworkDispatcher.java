/*
 * A worker thread that takes requests from a shared blocking queue one at a time, runs each
 * through the Network, lets the request parse the NetworkResponse, and hands the result or a
 * SolleyException to the ResponseDelivery. The queue, network and delivery are supplied by whoever
 * builds the dispatcher, and quit ends the loop.
 */
package com.brirolor.cocassistlib.solly;

import android.os.Process;

import com.brirolor.cocassistlib.solly.SolleyException.ErrorEnum;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;

import org.xmlpull.v1.XmlPullParserException;

public class NetworkDispatcher extends Thread {

	/** The queue of request to service **/
	private final BlockingQueue<Request<?>> mQueue;

	/** The newwork interface for processing request **/
	private final Network mNetwork;

	/** Used for posting responses **/
	private final ResponseDelivery mDelivery;

	/** Used to tell the dispatcher to die **/
	private volatile boolean mQuit = false;

	public NetworkDispatcher( BlockingQueue<Request<?>> queue, Network network,
			ResponseDelivery delivery ) {
		mQueue = queue;
		mNetwork = network;
		mDelivery = delivery;
	}

	/**
	 * The volatile flag must be set before the interrupt: the interrupt wakes a blocked take, and
	 * run only returns if it then sees mQuit as true.
	 */
	public void quit() {
		mQuit = true;
		interrupt();
	}

	@Override
	public void run() {
		Process.setThreadPriority( Process.THREAD_PRIORITY_BACKGROUND );
		while ( true ) {
			Request<?> request;
			try {
				request = mQueue.take();
			} catch ( InterruptedException e ) {
				// An interrupt without quit is ignored, and the loop goes back to waiting for the
				// next request.
				if ( mQuit ) {
					return;
				}
				continue;
			}
			redirectRequest( request );
		}
	}

	/**
	 * Performs the request and delivers the result; an IO error is retried once.
	 * 
	 * @param request
	 */
	private void redirectRequest( Request<?> request ) {

		try {

			request.addDebug( "queue-excute", "network-queue-take" );

			// A request cancelled before it is taken is dropped with no delivery at all, not even
			// an error.
			if ( request.isCanceled() ) {
				request.addDebug( "queue-excute", "network-discard-cancelled" );
				return;
			}
			NetworkResponse networkResponse = mNetwork.performRequest( request );
			request.addDebug( "queue-excute", "network-http-complete" );

			Response<?> response = request.parseNetworkResponse( networkResponse );
			request.addDebug( "queue-excute", "network-parse-complete" );

			mDelivery.postResponse( request, response );
		} catch ( IOException e ) {
			e.printStackTrace();
			// The first IOException clears the flag and re-runs the whole request recursively, so
			// a second IOException on the same request is posted as ERROR_CONNECT.
			if ( request.getIsFirstRequest() ) {
				request.setIsFirstRequest( false );
				redirectRequest( request );
			} else {
				mDelivery.postError( request,
						new SolleyException( ErrorEnum.ERROR_CONNECT, "IO Error", e ) );
			}

		} catch ( XmlPullParserException e ) {
			e.printStackTrace();
			mDelivery.postError( request,
					new SolleyException( ErrorEnum.ERROR_CONNECT, "XmlPullParse Error", e ) );
		} catch ( SolleyException e ) {
			e.printStackTrace();
			mDelivery.postError( request, e );
		}
	}
}
