package org.n52.security.service.facade;

/**
 * Thrown when facades cannot be loaded from or stored to a FacadeStore.
 */
public class FacadeStoreException extends Exception {

	public FacadeStoreException(String pMessage, Throwable pCause) {
		super(pMessage, pCause);
	}

	public FacadeStoreException(Throwable pCause) {
		super(pCause);
	}
}
