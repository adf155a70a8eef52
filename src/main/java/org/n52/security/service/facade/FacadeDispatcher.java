package org.n52.security.service.facade;

import java.util.List;
import java.util.Properties;

/**
 * The way to the facades of a FacadeStore: getting, listing, adding and removing go to the store.
 */
public class FacadeDispatcher {
	private final FacadeStore m_store;

	private FacadeDispatcher(FacadeStore pStore) {
		m_store = pStore;
	}

	/**
	 * @param pName the name of the dispatcher, such as the file of its store; not read
	 * @param pStore the store of the facades
	 * @param pProperties further settings; none are read, and the callers pass null
	 */
	public static FacadeDispatcher create(String pName, FacadeStore pStore, Properties pProperties) {
		return new FacadeDispatcher(pStore);
	}

	public List getFacades() {
		return m_store.getFacades();
	}

	public Facade getFacade(String pFacadeName) {
		return m_store.getFacade(pFacadeName);
	}

	public void addFacade(Facade pFacade) throws FacadeStoreException {
		m_store.addFacade(pFacade);
	}

	public void removeFacade(String pFacadeName) throws FacadeStoreException {
		m_store.removeFacade(pFacadeName);
	}
}
