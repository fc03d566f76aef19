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
 * Output order is L1, L3, TransType, TransDate, TransAmt, EventID. Each entry must match a field
 * name, or JAXB context creation fails.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
	"l1", "l3", "transType", "transDate", "transAmt", "eventID"
})
@XmlRootElement(name = "billTrans")
public class BillTrans {

	@XmlElement(name = "L1", required = true)
	protected String l1;
	@XmlElement(name = "L3", required = true)
	protected String l3;
	// Only TransType is whitespace-collapsed. The other elements keep their text exactly as read.
	@XmlElement(name = "TransType", required = true)
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "NCName")
	protected String transType;
	// The date is raw text, with no format enforced when reading.
	@XmlElement(name = "TransDate", required = true)
	protected String transDate;
	// The amount stays a string, so a non-numeric value is accepted here and only fails where a
	// caller parses it.
	@XmlElement(name = "TransAmt", required = true)
	protected String transAmt;
	// The field eventID maps the EventID element. A missing element leaves it null, since required
	// is not checked when reading without a schema.
	@XmlElement(name = "EventID", required = true)
	protected String eventID;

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
	 * Gets the value of the transType property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getTransType() {
		return transType;
	}

	/**
	 * Sets the value of the transType property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setTransType(String value) {
		this.transType = value;
	}

	/**
	 * Gets the value of the transDate property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getTransDate() {
		return transDate;
	}

	/**
	 * Sets the value of the transDate property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setTransDate(String value) {
		this.transDate = value;
	}

	/**
	 * Gets the value of the transAmt property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getTransAmt() {
		return transAmt;
	}

	/**
	 * Sets the value of the transAmt property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setTransAmt(String value) {
		this.transAmt = value;
	}

	/**
	 * Gets the value of the eventID property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getEventID() {
		return eventID;
	}

	/**
	 * Sets the value of the eventID property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setEventID(String value) {
		this.eventID = value;
	}

}
