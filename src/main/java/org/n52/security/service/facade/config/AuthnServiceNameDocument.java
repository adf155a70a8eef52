/*
 * Wraps an XML document whose root is a single authnServiceName element holding plain text,
 * through the XmlBeans runtime. The text can be read and written as a Java String or, through the
 * x-prefixed pair, as an XmlString, which keeps the XML typed view of the value. Every Factory
 * method passes the type handle resolved below to the context type loader and casts the result to
 * this interface. The same element appears inside each facade's authnMethod: XMLFacadeStore writes
 * the accepted service's name there for WAS authentication and a fixed value for password
 * authentication. On load it uses that name only for WAS.
 */
package org.n52.security.service.facade.config;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * A document containing one authnServiceName element.
 *
 * This is a complex type.
 */
public interface AuthnServiceNameDocument extends XmlObject {
    /**
     * Uses the same type system name as AuthnMethodDocument but a handle of its own, resolved once
     * at interface initialisation through this interface's class loader. Every factory method
     * passes it on.
     */
    SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(AuthnServiceNameDocument.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.s92597B917557088E45DDFD4C32892862").resolveHandle("authnservicename4181doctype");

    /**
     * Gets the &quot;authnServiceName&quot; element
     */
    java.lang.String getAuthnServiceName();
    
    /**
     * Gets (as xml) the &quot;authnServiceName&quot; element
     */
    XmlString xgetAuthnServiceName();
    
    /**
     * Sets the &quot;authnServiceName&quot; element
     */
    void setAuthnServiceName(java.lang.String authnServiceName);
    
    /**
     * Sets (as xml) the &quot;authnServiceName&quot; element
     */
    void xsetAuthnServiceName(XmlString authnServiceName);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    final class Factory {
        /**
         * Returns a document with no authnServiceName element yet, so the getters have nothing to
         * read until a setter runs.
         */
        public static AuthnServiceNameDocument newInstance() {
          return (AuthnServiceNameDocument) XmlBeans.getContextTypeLoader().newInstance( AuthnServiceNameDocument.type, null );
        }
        
        /**
         * Like newInstance(), but it forwards the caller's XmlOptions to the loader.
         */
        public static AuthnServiceNameDocument newInstance(XmlOptions options) {
          return (AuthnServiceNameDocument) XmlBeans.getContextTypeLoader().newInstance( AuthnServiceNameDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static AuthnServiceNameDocument parse(java.lang.String xmlAsString) throws XmlException {
          // Treats the whole string as one XML document of this type. Syntax errors surface as
          // XmlException.
          return (AuthnServiceNameDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, AuthnServiceNameDocument.type, null );
        }
        
        public static AuthnServiceNameDocument parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          // Same as the string parse above, with caller options replacing the defaults.
          return (AuthnServiceNameDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, AuthnServiceNameDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static AuthnServiceNameDocument parse(File file) throws XmlException, IOException {
          // Opens and reads the file. An unreadable file gives IOException, and malformed content
          // gives XmlException.
          return (AuthnServiceNameDocument) XmlBeans.getContextTypeLoader().parse( file, AuthnServiceNameDocument.type, null );
        }
        
        public static AuthnServiceNameDocument parse(File file, XmlOptions options) throws XmlException, IOException {
          // File parse with caller options.
          return (AuthnServiceNameDocument) XmlBeans.getContextTypeLoader().parse( file, AuthnServiceNameDocument.type, options );
        }
        
        public static AuthnServiceNameDocument parse(URL u) throws XmlException, IOException {
          // Fetches the URL's content before parsing. A failed fetch surfaces as IOException.
          return (AuthnServiceNameDocument) XmlBeans.getContextTypeLoader().parse( u, AuthnServiceNameDocument.type, null );
        }
        
        public static AuthnServiceNameDocument parse(URL u, XmlOptions options) throws XmlException, IOException {
          return (AuthnServiceNameDocument) XmlBeans.getContextTypeLoader().parse( u, AuthnServiceNameDocument.type, options );
        }
        
        public static AuthnServiceNameDocument parse(InputStream is) throws XmlException, IOException {
          // Parses bytes from a stream the caller has already opened. The encoding comes from the
          // XML declaration or its default.
          return (AuthnServiceNameDocument) XmlBeans.getContextTypeLoader().parse( is, AuthnServiceNameDocument.type, null );
        }
        
        public static AuthnServiceNameDocument parse(InputStream is, XmlOptions options) throws XmlException, IOException {
          return (AuthnServiceNameDocument) XmlBeans.getContextTypeLoader().parse( is, AuthnServiceNameDocument.type, options );
        }
        
        public static AuthnServiceNameDocument parse(Reader r) throws XmlException, IOException {
          // Parses decoded characters, so the encoding declaration inside the text has no effect
          // on decoding.
          return (AuthnServiceNameDocument) XmlBeans.getContextTypeLoader().parse( r, AuthnServiceNameDocument.type, null );
        }
        
        public static AuthnServiceNameDocument parse(Reader r, XmlOptions options) throws XmlException, IOException {
          return (AuthnServiceNameDocument) XmlBeans.getContextTypeLoader().parse( r, AuthnServiceNameDocument.type, options );
        }
        
        public static AuthnServiceNameDocument parse(XMLStreamReader sr) throws XmlException {
          // Continues from wherever the caller has positioned the StAX reader.
          return (AuthnServiceNameDocument) XmlBeans.getContextTypeLoader().parse( sr, AuthnServiceNameDocument.type, null );
        }
        
        public static AuthnServiceNameDocument parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (AuthnServiceNameDocument) XmlBeans.getContextTypeLoader().parse( sr, AuthnServiceNameDocument.type, options );
        }
        
        public static AuthnServiceNameDocument parse(Node node) throws XmlException {
          // Converts an existing DOM node into this document type.
          return (AuthnServiceNameDocument) XmlBeans.getContextTypeLoader().parse( node, AuthnServiceNameDocument.type, null );
        }
        
        public static AuthnServiceNameDocument parse(Node node, XmlOptions options) throws XmlException {
          return (AuthnServiceNameDocument) XmlBeans.getContextTypeLoader().parse( node, AuthnServiceNameDocument.type, options );
        }
        
        public static AuthnServiceNameDocument parse(XMLInputStream xis) throws XmlException, XMLStreamException {
          // Parses from the XmlBeans stream API. Its stream errors surface as XMLStreamException.
          return (AuthnServiceNameDocument) XmlBeans.getContextTypeLoader().parse( xis, AuthnServiceNameDocument.type, null );
        }
        
        public static AuthnServiceNameDocument parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return (AuthnServiceNameDocument) XmlBeans.getContextTypeLoader().parse( xis, AuthnServiceNameDocument.type, options );
        }
        
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
          // Returns a wrapping stream that checks events against this document type while they are
          // read, rather than building a document.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, AuthnServiceNameDocument.type, null );
        }
        
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, AuthnServiceNameDocument.type, options );
        }
        
        /**
         * Blocks instantiation, because all of Factory's members are static.
         */
        private Factory() { } // No instance of this class allowed
    }
    
}
