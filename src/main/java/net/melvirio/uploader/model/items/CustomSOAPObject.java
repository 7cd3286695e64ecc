/*
 * Common serializable supertype; LoginTask receives its deserialized login result typed as one.
 */
package net.melvirio.uploader.model.items;

import java.io.Serializable;

public abstract class CustomSOAPObject implements Serializable {
	private static final long serialVersionUID = -5452321549208654102L;
}
