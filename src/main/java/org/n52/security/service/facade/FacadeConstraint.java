package org.n52.security.service.facade;

/**
 * A constraint of a facade, such as its expiration or the addresses it may be used from.
 */
public interface FacadeConstraint {
}
