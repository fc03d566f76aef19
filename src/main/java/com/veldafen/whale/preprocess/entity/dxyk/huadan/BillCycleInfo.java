package com.veldafen.whale.preprocess.entity.dxyk.huadan;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Output order puts BillCycleEnd before BillCycleBegin. Reordering this list changes the element
 * order written, not how fields are read.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
	"cutOffDate", "billCycleEnd", "billCycleBegin", "dueDate", "billCycleId"
})
@XmlRootElement(name = "billCycleInfo")
public class BillCycleInfo {

	// Dates are plain strings with no adapter. No format check or parsing happens here, so
	// comparing or sorting them needs parsing by the caller, and surrounding whitespace is kept.
	@XmlElement(name = "CutOffDate", required = true)
	protected String cutOffDate;
	@XmlElement(name = "BillCycleEnd", required = true)
	protected String billCycleEnd;
	@XmlElement(name = "BillCycleBegin", required = true)
	protected String billCycleBegin;
	@XmlElement(name = "DueDate", required = true)
	protected String dueDate;
	// The cycle id is also plain text, so values with leading zeros survive unchanged.
	@XmlElement(name = "BillCycleId", required = true)
	protected String billCycleId;

	/**
	 * Gets the value of the cutOffDate property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCutOffDate() {
		return cutOffDate;
	}

	/**
	 * Sets the value of the cutOffDate property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setCutOffDate(String value) {
		this.cutOffDate = value;
	}

	/**
	 * Gets the value of the billCycleEnd property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getBillCycleEnd() {
		return billCycleEnd;
	}

	/**
	 * Sets the value of the billCycleEnd property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setBillCycleEnd(String value) {
		this.billCycleEnd = value;
	}

	/**
	 * Gets the value of the billCycleBegin property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getBillCycleBegin() {
		return billCycleBegin;
	}

	/**
	 * Sets the value of the billCycleBegin property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setBillCycleBegin(String value) {
		this.billCycleBegin = value;
	}

	/**
	 * Gets the value of the dueDate property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDueDate() {
		return dueDate;
	}

	/**
	 * Sets the value of the dueDate property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDueDate(String value) {
		this.dueDate = value;
	}

	/**
	 * Gets the value of the billCycleId property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getBillCycleId() {
		return billCycleId;
	}

	/**
	 * Sets the value of the billCycleId property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setBillCycleId(String value) {
		this.billCycleId = value;
	}

}
