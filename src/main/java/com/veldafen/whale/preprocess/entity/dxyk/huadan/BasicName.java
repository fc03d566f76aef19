package com.veldafen.whale.preprocess.entity.dxyk.huadan;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * L2 is not bound here, so output order is L1, L3, then hiddenDisplay.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
	"l1", "l3", "hiddenDisplay"
})
@XmlRootElement(name = "BasicName")
public class BasicName {

	@XmlElement(name = "L1", required = true)
	protected String l1;
	@XmlElement(name = "L3", required = true)
	protected String l3;
	// With no name given, the XML element is named after the field, hiddenDisplay. Renaming the
	// field renames the element. Its text is whitespace-collapsed, unlike L1 and L3.
	@XmlElement(required = true)
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "NCName")
	protected String hiddenDisplay;

	/**
	 * Gets the value of the l1 property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getL1() {
		return l1;
	}

	/**
	 * Sets the value of the l1 property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setL1(String value) {
		this.l1 = value;
	}

	/**
	 * Gets the value of the l3 property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getL3() {
		return l3;
	}

	/**
	 * Sets the value of the l3 property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setL3(String value) {
		this.l3 = value;
	}

	/**
	 * Gets the value of the hiddenDisplay property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getHiddenDisplay() {
		return hiddenDisplay;
	}

	/**
	 * Sets the value of the hiddenDisplay property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setHiddenDisplay(String value) {
		this.hiddenDisplay = value;
	}

}
