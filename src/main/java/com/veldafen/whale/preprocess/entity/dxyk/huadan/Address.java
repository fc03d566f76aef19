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
 * FIELD access makes JAXB bind the protected fields directly, so getter names such as getFBM need
 * not match the XML. The propOrder entries are field names and fix the element order on output.
 * Renaming a field without updating this list makes JAXB context creation fail.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
	"l1", "l2", "l3", "l4", "l5", "l6", "fbm", "pb", "psb"
})
@XmlRootElement(name = "address")
public class Address {

	// The upper-case element names L1 to L6 are mapped onto lower-case fields. required only
	// shapes a generated schema. A missing element just leaves the field null unless a schema is
	// set on the unmarshaller.
	@XmlElement(name = "L1", required = true)
	protected String l1;
	@XmlElement(name = "L2", required = true)
	protected String l2;
	@XmlElement(name = "L3", required = true)
	protected String l3;
	@XmlElement(name = "L4", required = true)
	protected String l4;
	@XmlElement(name = "L5", required = true)
	protected String l5;
	@XmlElement(name = "L6", required = true)
	protected String l6;
	// CollapsedStringAdapter trims the ends and shrinks inner whitespace runs to one space when
	// reading, so "  A   B " becomes "A B". The L fields have no adapter and keep their
	// whitespace.
	@XmlElement(name = "FBM", required = true)
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "NCName")
	protected String fbm;
	@XmlElement(name = "PB", required = true)
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "NCName")
	protected String pb;
	@XmlElement(name = "PSB", required = true)
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "NCName")
	protected String psb;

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
	 * Gets the value of the l2 property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getL2() {
		return l2;
	}

	/**
	 * Sets the value of the l2 property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setL2(String value) {
		this.l2 = value;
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
	 * Gets the value of the l4 property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getL4() {
		return l4;
	}

	/**
	 * Sets the value of the l4 property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setL4(String value) {
		this.l4 = value;
	}

	/**
	 * Gets the value of the l5 property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getL5() {
		return l5;
	}

	/**
	 * Sets the value of the l5 property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setL5(String value) {
		this.l5 = value;
	}

	/**
	 * Gets the value of the l6 property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getL6() {
		return l6;
	}

	/**
	 * Sets the value of the l6 property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setL6(String value) {
		this.l6 = value;
	}

	/**
	 * Gets the value of the fbm property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getFBM() {
		// The upper-case accessor name does not affect binding, because JAXB reads the field fbm.
		return fbm;
	}

	/**
	 * Sets the value of the fbm property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setFBM(String value) {
		this.fbm = value;
	}

	/**
	 * Gets the value of the pb property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getPB() {
		return pb;
	}

	/**
	 * Sets the value of the pb property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setPB(String value) {
		this.pb = value;
	}

	/**
	 * Gets the value of the psb property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getPSB() {
		return psb;
	}

	/**
	 * Sets the value of the psb property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setPSB(String value) {
		this.psb = value;
	}

}
