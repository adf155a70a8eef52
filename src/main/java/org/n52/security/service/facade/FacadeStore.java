package org.n52.security.service.facade;

import java.util.List;

/**
 * A store which keeps the configured Facades.
 */
public interface FacadeStore {
	/** Adds a facade; a facade of the same name is replaced. */
	void addFacade(Facade facade) throws FacadeStoreException;
	/** @return the facade of that name, or null */
	Facade getFacade(String facadeID);
	/** Removes the facade of that name. */
	void removeFacade(String facadeID) throws FacadeStoreException;
	/** @return all facades of the store, in the order they were added */
	List getFacades();
}
