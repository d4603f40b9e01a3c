// Stand-in for org.ksoap2.SoapEnvelope of the ksoap2-android library (no registry serves it).
// Holds the outgoing body (bodyOut) and the parsed incoming body (bodyIn); the subclass
// SoapSerializationEnvelope writes and reads the SOAP 1.1 XML.
package org.ksoap2;

import java.io.IOException;
import java.io.InputStream;

public abstract class SoapEnvelope {
    public static final int VER11 = 110;

    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public int version;
    public Object bodyOut;
    public Object bodyIn;

    public SoapEnvelope(int version) {
        this.version = version;
    }

    /** The request document (UTF-8) for bodyOut. Used by the transport. */
    public abstract byte[] createRequestData() throws IOException;

    /** Reads a response document into bodyIn; a SOAP Fault is thrown as IOException(faultstring). */
    public abstract void parseResponse(InputStream in) throws IOException;
}
