/*
 * Serializable wrapper around a list of GreExpType entries; toString delegates to the list, so
 * each element's own toString appears nested inside the output.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;
import java.util.List;

public class GreExpData implements Serializable {

	private static final long serialVersionUID = 7641990914760066541L;
	private List<GreExpType> type;

	public List<GreExpType> getType() {
		return type;
	}

	public void setType(List<GreExpType> type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "GreExpData [type=" + type + "]";
	}

}
