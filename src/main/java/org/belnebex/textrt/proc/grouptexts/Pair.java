/*
 * Mutable holder for one pair of texts, each side given by a text name and a rej name and filled
 * by setElementA or setElementB. The getters return null for a side not yet set.
 */
package org.belnebex.textrt.proc.grouptexts;

public class Pair {
	private String txtA = null;
	private String txtArej = null;
	private String txtB = null;
	private String txtBrej = null;
	
	public Pair() {
	}
	
	public void setElementA(String txtA,String txtArej) {
		this.txtA = txtA;
		this.txtArej = txtArej;
	}
	
	public void setElementB(String txtB,String txtBrej) {
		this.txtB = txtB;
		this.txtBrej = txtBrej;
	}
	
	public String getTextA() {
		return txtA;
	}
	
	public String getTextB() {
		return txtB;
	}
	
	public String getRejA() {
		return txtArej;
	}
	
	public String getRejB() {
		return txtBrej;
	}
}
