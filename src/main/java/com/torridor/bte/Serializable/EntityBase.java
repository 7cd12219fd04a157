package com.torridor.bte.Serializable;

/**
 * Base of the rows kept in the local database: id is the table's key.
 */
public class EntityBase {
	private int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
