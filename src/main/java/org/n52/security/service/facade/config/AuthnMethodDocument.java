/*
 * Gives typed access to an XML document whose root is a single authnMethod element, through the
 * XmlBeans runtime. The type handle below is resolved once, and every Factory method hands it to
 * the context type loader, which creates or parses a document of that type; the result is cast to
 * this interface. The content is a TAuthnMethod, the same element type that XMLFacadeStore fills
 * and reads inside each facade entry of its facades document.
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
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * A document containing one authnMethod element.
 *
 * This is a complex type.
 */
public interface AuthnMethodDocument extends XmlObject {
    /**
     * Resolved once, when the interface is initialised, through this interface's own class loader.
     * Every Factory method below depends on this handle to tell the loader which document type to
     * build.
     */
    SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(AuthnMethodDocument.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.s92597B917557088E45DDFD4C32892862").resolveHandle("authnmethod4abcdoctype");

    /**
     * Gets the &quot;authnMethod&quot; element
     */
    TAuthnMethod getAuthnMethod();
    
    /**
     * Sets the &quot;authnMethod&quot; element
     */
    void setAuthnMethod(TAuthnMethod authnMethod);
    
    /**
     * Appends and returns a new empty &quot;authnMethod&quot; element
     */
    TAuthnMethod addNewAuthnMethod();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    final class Factory {
        /**
         * Creates an empty document of this type with default options. The content element stays
         * absent until setAuthnMethod or addNewAuthnMethod supplies it.
         */
        public static AuthnMethodDocument newInstance() {
          return (AuthnMethodDocument) XmlBeans.getContextTypeLoader().newInstance( AuthnMethodDocument.type, null );
        }
        
        /**
         * Same as newInstance(), except that the caller's options reach the loader instead of
         * null.
         */
        public static AuthnMethodDocument newInstance(XmlOptions options) {
          return (AuthnMethodDocument) XmlBeans.getContextTypeLoader().newInstance( AuthnMethodDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static AuthnMethodDocument parse(java.lang.String xmlAsString) throws XmlException {
          // Parses the whole string as XML for this document type. Malformed text is reported as
          // XmlException.
          return (AuthnMethodDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, AuthnMethodDocument.type, null );
        }
        
        public static AuthnMethodDocument parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          return (AuthnMethodDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, AuthnMethodDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static AuthnMethodDocument parse(File file) throws XmlException, IOException {
          // Reads the file itself, so failures to open or read it arise as IOException as well as
          // XmlException for parse errors.
          return (AuthnMethodDocument) XmlBeans.getContextTypeLoader().parse( file, AuthnMethodDocument.type, null );
        }
        
        public static AuthnMethodDocument parse(File file, XmlOptions options) throws XmlException, IOException {
          return (AuthnMethodDocument) XmlBeans.getContextTypeLoader().parse( file, AuthnMethodDocument.type, options );
        }
        
        /**
         * Opens the URL and reads its content. Transport or read failures arise as IOException.
         */
        public static AuthnMethodDocument parse(URL u) throws XmlException, IOException {
          return (AuthnMethodDocument) XmlBeans.getContextTypeLoader().parse( u, AuthnMethodDocument.type, null );
        }
        
        public static AuthnMethodDocument parse(URL u, XmlOptions options) throws XmlException, IOException {
          return (AuthnMethodDocument) XmlBeans.getContextTypeLoader().parse( u, AuthnMethodDocument.type, options );
        }
        
        /**
         * Reads the document from an already open byte stream, in the way XMLFacadeStore reads its
         * facades document. The character encoding is taken from the XML itself.
         */
        public static AuthnMethodDocument parse(InputStream is) throws XmlException, IOException {
          return (AuthnMethodDocument) XmlBeans.getContextTypeLoader().parse( is, AuthnMethodDocument.type, null );
        }
        
        public static AuthnMethodDocument parse(InputStream is, XmlOptions options) throws XmlException, IOException {
          return (AuthnMethodDocument) XmlBeans.getContextTypeLoader().parse( is, AuthnMethodDocument.type, options );
        }
        
        /**
         * Takes characters that are already decoded, so an encoding declared in the XML does not
         * govern decoding here.
         */
        public static AuthnMethodDocument parse(Reader r) throws XmlException, IOException {
          return (AuthnMethodDocument) XmlBeans.getContextTypeLoader().parse( r, AuthnMethodDocument.type, null );
        }
        
        public static AuthnMethodDocument parse(Reader r, XmlOptions options) throws XmlException, IOException {
          return (AuthnMethodDocument) XmlBeans.getContextTypeLoader().parse( r, AuthnMethodDocument.type, options );
        }
        
        /**
         * Builds the document from a StAX reader, starting at the position where the caller leaves
         * it.
         */
        public static AuthnMethodDocument parse(XMLStreamReader sr) throws XmlException {
          return (AuthnMethodDocument) XmlBeans.getContextTypeLoader().parse( sr, AuthnMethodDocument.type, null );
        }
        
        public static AuthnMethodDocument parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (AuthnMethodDocument) XmlBeans.getContextTypeLoader().parse( sr, AuthnMethodDocument.type, options );
        }
        
        /**
         * Builds the document from an existing DOM node instead of from text.
         */
        public static AuthnMethodDocument parse(Node node) throws XmlException {
          return (AuthnMethodDocument) XmlBeans.getContextTypeLoader().parse( node, AuthnMethodDocument.type, null );
        }
        
        public static AuthnMethodDocument parse(Node node, XmlOptions options) throws XmlException {
          return (AuthnMethodDocument) XmlBeans.getContextTypeLoader().parse( node, AuthnMethodDocument.type, options );
        }
        
        /**
         * Reads from the XmlBeans stream API. Errors in the stream arise as XMLStreamException.
         */
        public static AuthnMethodDocument parse(XMLInputStream xis) throws XmlException, XMLStreamException {
          return (AuthnMethodDocument) XmlBeans.getContextTypeLoader().parse( xis, AuthnMethodDocument.type, null );
        }
        
        public static AuthnMethodDocument parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return (AuthnMethodDocument) XmlBeans.getContextTypeLoader().parse( xis, AuthnMethodDocument.type, options );
        }
        
        /**
         * Does not build a document. It wraps the given stream so that its events are checked
         * against this document type as they are read.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, AuthnMethodDocument.type, null );
        }
        
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, AuthnMethodDocument.type, options );
        }
        
        /**
         * Factory only offers static methods, so its only constructor is private.
         */
        private Factory() { } // No instance of this class allowed
    }
    
}
