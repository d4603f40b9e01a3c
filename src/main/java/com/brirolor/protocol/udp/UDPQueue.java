/*
 * Adapts a Dispatcher to the base UDPQueue: the constructor passes an anonymous MainProcess that
 * forwards each received ReceiveData to the dispatcher.
 */
package com.brirolor.protocol.udp;

import com.dalvenix.phone.u9.uhome.bill.MainProcess;

/**
 * UDP发送/接收队列（同 com.dalvenix.phone.u9.uhome.bill.UDPQueue），收到的数据交给 Dispatcher 处理
 */
public class UDPQueue extends com.dalvenix.phone.u9.uhome.bill.UDPQueue {

	/** 收到数据的处理者 */
	public interface Dispatcher {
		void disposeUdpData(ReceiveData recData);
	}

	public UDPQueue(final Dispatcher dispatcher) throws Exception {
		super(new MainProcess() {
			@Override
			public void disposeUdpData(ReceiveData recData) {
				dispatcher.disposeUdpData(recData);
			}
		});
	}
}
