/*
 * Checked exception that keeps two texts: the first constructor argument goes to the superclass,
 * and the second is what getMessage returns.
 */
package com.elvato.exceptions;

public class IconLoadException extends Exception {

	private static final long serialVersionUID = 1L;
	
	private final String message;

	public IconLoadException(String description, String message){
		super(description);
		this.message = message;
	}
	
	public String getMessage(){
		return this.message;
	}
	
}
