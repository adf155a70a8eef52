package org.n52.security.service.facade;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A named set of facades, kept in the order they were added. There is one pool per pool ID.
 */
public class FacadePool {
	/** The pools by their ID. */
	private static final Map s_pools = new HashMap();
	/** The facades by their name. */
	private final Map m_facades = new LinkedHashMap();

	private FacadePool() {
	}

	/**
	 * @return the pool of that ID, created when it is asked for the first time
	 */
	public static synchronized FacadePool getPool(String pPoolID) {
		FacadePool pool = (FacadePool) s_pools.get(pPoolID);
		if (pool == null) {
			pool = new FacadePool();
			s_pools.put(pPoolID, pool);
		}
		return pool;
	}

	/** Adds the facade; a facade of the same name is replaced. */
	public void add(Facade pFacade) {
		m_facades.put(pFacade.getFacadeName(), pFacade);
	}

	/** @return the facade of that name, or null */
	public Facade getFacade(String pFacadeName) {
		return (Facade) m_facades.get(pFacadeName);
	}

	public void remove(String pFacadeName) {
		m_facades.remove(pFacadeName);
	}

	/** @return an iterator over the facades */
	public Iterator iterator() {
		return m_facades.values().iterator();
	}

	/** @return a copy of the list of facades */
	public List getFacades() {
		return new ArrayList(m_facades.values());
	}
}
