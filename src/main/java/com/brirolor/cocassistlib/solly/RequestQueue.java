package com.brirolor.cocassistlib.solly;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Request queue: requests wait in a priority queue (by priority, then in the order they were
 * added) and a pool of NetworkDispatcher threads performs them through the network; results and
 * errors are delivered on the main thread.
 */
public class RequestQueue {

	/** Number of network request dispatcher threads to start. */
	private static final int DEFAULT_NETWORK_THREAD_POOL_SIZE = 4;

	private final AtomicInteger mSequenceGenerator = new AtomicInteger();

	/** Requests added and not yet finished. */
	private final Set<Request<?>> mCurrentRequests = new HashSet<Request<?>>();

	private final PriorityBlockingQueue<Request<?>> mNetworkQueue = new PriorityBlockingQueue<Request<?>>();

	private final Network mNetwork;

	private final ResponseDelivery mDelivery;

	private final NetworkDispatcher[] mDispatchers;

	public RequestQueue( int threadPoolSize, Network network ) {
		mNetwork = network;
		mDispatchers = new NetworkDispatcher[threadPoolSize];
		mDelivery = new ExecutorDelivery( new Handler( Looper.getMainLooper() ) );
	}

	public RequestQueue( Network network ) {
		this( DEFAULT_NETWORK_THREAD_POOL_SIZE, network );
	}

	/** Starts the dispatchers in this queue. */
	public void start() {
		stop();
		for ( int i = 0; i < mDispatchers.length; i++ ) {
			NetworkDispatcher networkDispatcher = new NetworkDispatcher( mNetworkQueue, mNetwork, mDelivery );
			mDispatchers[i] = networkDispatcher;
			networkDispatcher.start();
		}
	}

	/** Stops the dispatchers. */
	public void stop() {
		for ( int i = 0; i < mDispatchers.length; i++ ) {
			if ( mDispatchers[i] != null ) {
				mDispatchers[i].quit();
			}
		}
	}

	/** Adds a Request to the dispatch queue. */
	public <T> Request<T> add( Request<T> request ) {
		request.setRequestQueue( this );
		synchronized ( mCurrentRequests ) {
			mCurrentRequests.add( request );
		}
		request.setSequence( mSequenceGenerator.incrementAndGet() );
		request.addDebug( "queue-excute", "add-to-queue" );
		mNetworkQueue.add( request );
		return request;
	}

	/** Called from Request.finish: the request is done. */
	void finish( Request<?> request ) {
		synchronized ( mCurrentRequests ) {
			mCurrentRequests.remove( request );
		}
	}

	/** Delivers responses and errors through a Handler, on that Handler's thread. */
	private static class ExecutorDelivery implements ResponseDelivery {
		private final Handler mHandler;

		ExecutorDelivery( Handler handler ) {
			mHandler = handler;
		}

		@Override
		public void postResponse( Request<?> request, Response<?> response ) {
			postResponse( request, response, null );
		}

		@Override
		public void postResponse( Request<?> request, Response<?> response, Runnable runnable ) {
			mHandler.post( new DeliveryRunnable( request, response, runnable ) );
		}

		@Override
		public void postError( Request<?> request, SolleyException exception ) {
			mHandler.post( new DeliveryRunnable( request, Response.error( exception ), null ) );
		}
	}

	private static class DeliveryRunnable implements Runnable {
		private final Request mRequest;
		private final Response mResponse;
		private final Runnable mRunnable;

		DeliveryRunnable( Request<?> request, Response<?> response, Runnable runnable ) {
			mRequest = request;
			mResponse = response;
			mRunnable = runnable;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void run() {
			if ( mRequest.isCanceled() ) {
				mRequest.finish( "canceled-at-delivery" );
				return;
			}
			if ( mResponse.isSuccess() ) {
				mRequest.deliverResponse( mResponse.result );
			} else {
				mRequest.deliverError( mResponse.exception );
			}
			if ( !mResponse.intermediate ) {
				mRequest.finish( "done" );
			}
			if ( mRunnable != null ) {
				mRunnable.run();
			}
		}
	}
}
