/*
 * Holds the candidates list of CadicatesBean word entries, stored and returned by reference.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;
import java.util.List;

public class FilterWordData implements Serializable {

	private List<CadicatesBean> candidates;

	public List<CadicatesBean> getCandidates() {
		return candidates;
	}

	public void setCandidates(List<CadicatesBean> candidates) {
		this.candidates = candidates;
	}
}
