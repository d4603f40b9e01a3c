/*
 * Receives each new, non-duplicate incoming packet from UDPQueue; the body is empty.
 */
package com.dalvenix.phone.u9.uhome.bill;

import com.brirolor.protocol.udp.ReceiveData;

public class MainProcess {

	public void disposeUdpData(ReceiveData recData){
	}
}
