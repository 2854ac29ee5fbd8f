/*
 * Stand-in for the ksoap2 library, which no registry reached here serves: only the members this
 * app calls. A SOAP envelope of one version.
 */
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER11 = 110;

    public Object bodyOut;
    public Object bodyIn;

    /** Only SOAP 1.1 (VER11) is written, whatever version says. */
    public SoapEnvelope(int version) {
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }
}
