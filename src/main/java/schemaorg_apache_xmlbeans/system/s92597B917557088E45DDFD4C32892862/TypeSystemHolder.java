/*
 * Builds the XMLBeans schema type system once, at class initialization, by reflectively
 * constructing SchemaTypeSystemImpl with this holder class, and exposes it as typeSystem.
 */
package schemaorg_apache_xmlbeans.system.s92597B917557088E45DDFD4C32892862;

import org.apache.xmlbeans.SchemaTypeSystem;

public class TypeSystemHolder {
    
    
    private static final SchemaTypeSystem loadTypeSystem() {
    	try {
		    // resolved lazily, since this runs during static initialization
		    if (holderClass == null) {
		        holderClass = classForName("schemaorg_apache_xmlbeans.system.s92597B917557088E45DDFD4C32892862.TypeSystemHolder");
		    }

		    // The holder's class loader is used so the implementation is found beside this class,
		    // and true forces its static initialization.
		    Class<?> typeSystemClass = Class.forName(
		        "org.apache.xmlbeans.impl.schema.SchemaTypeSystemImpl", true, holderClass.getClassLoader());

		    if (classClass == null) {
		        classClass = classForName("java.lang.Class");
		    }

		    // Picks the constructor that takes a single Class and passes it the holder class.
		    Object typeSystem =
		        typeSystemClass.getConstructor(new Class< ? >[] { classClass }).newInstance(holderClass);

		    return (SchemaTypeSystem) typeSystem;
		} catch (ClassNotFoundException e) {
		    throw new RuntimeException("Cannot load org.apache.xmlbeans.impl.SchemaTypeSystemImpl: make sure xbean.jar is on the classpath.",
		        e);
		} catch (Exception e) {
		    throw new RuntimeException("Could not instantiate SchemaTypeSystemImpl (" + e.toString() +
		                               "): is the version of xbean.jar correct?", e);
		}
    }

    


    /**
     * Any RuntimeException from loadTypeSystem makes class initialization fail with
     * ExceptionInInitializerError.
     */
    public static final SchemaTypeSystem typeSystem = loadTypeSystem();

	/**
	 * This field has no initializer, so the value set while typeSystem is initialized is not reset
	 * afterward.
	 */
	static Class holderClass;

	static Class classClass;

	private TypeSystemHolder() {
		super();
	}

	static Class classForName(String name) {
		try {
		    return Class.forName(name);
		} catch (ClassNotFoundException e) {
		    // Turns the checked exception into an Error that keeps the original as its cause.
		    throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
}
