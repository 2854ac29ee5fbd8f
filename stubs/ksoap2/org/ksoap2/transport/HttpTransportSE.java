/*
 * Stand-in for the ksoap2 library (see org.ksoap2.SoapEnvelope): posts the envelope's bodyOut as
 * a SOAP 1.1 request and sets bodyIn to the response element, whose properties are its children's
 * texts. A connection or HTTP failure throws and leaves bodyIn null.
 */
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class HttpTransportSE {
    private final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws Exception {
        envelope.bodyIn = null;
        SoapObject out = (SoapObject) envelope.bodyOut;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>");
        xml.append('<').append(out.name).append(" xmlns=\"").append(escape(out.namespace)).append("\">");
        for (int i = 0; i < out.getPropertyCount(); i++) {
            Object value = out.getProperty(i);
            xml.append('<').append(out.getPropertyName(i)).append('>')
                    .append(escape(value == null ? "" : value.toString()))
                    .append("</").append(out.getPropertyName(i)).append('>');
        }
        xml.append("</").append(out.name).append("></soap:Body></soap:Envelope>");

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
            OutputStream os = connection.getOutputStream();
            os.write(xml.toString().getBytes(StandardCharsets.UTF_8));
            os.close();
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status + " from " + url);
            }
            InputStream in = connection.getInputStream();
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element root = factory.newDocumentBuilder().parse(in).getDocumentElement();
            in.close();
            Element body = firstChild(root);
            Element response = body == null ? null : firstChild(body);
            if (response == null) {
                throw new IOException("no response element from " + url);
            }
            SoapObject result = new SoapObject(response.getNamespaceURI(), response.getLocalName());
            for (Element e = firstChild(response); e != null; e = next(e)) {
                // Each property is stored as the child's text as a String, so nested elements
                // flatten to their text; real ksoap2 gives SoapPrimitive values for simple
                // children and nested SoapObjects for complex ones.
                result.addProperty(e.getLocalName(), e.getTextContent());
            }
            envelope.bodyIn = result;
        } finally {
            connection.disconnect();
        }
    }

    private static Element firstChild(Element parent) {
        return element(parent.getFirstChild());
    }

    private static Element next(Element e) {
        return element(e.getNextSibling());
    }

    /** n itself or its first following sibling that is an element, or null. */
    private static Element element(Node n) {
        while (n != null && n.getNodeType() != Node.ELEMENT_NODE) {
            n = n.getNextSibling();
        }
        return (Element) n;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
