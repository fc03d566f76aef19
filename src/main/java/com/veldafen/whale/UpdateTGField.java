/*
 * Command-line entry point that creates a TGGrpupdatecoteByGrptalkImpl, runs its domain_coteinfo
 * method once and logs before and after that run.
 */
package com.veldafen.whale;

import com.veldafen.whale.parser.TGGrpupdatecoteByGrptalkImpl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UpdateTGField {
	private final static Logger logger = LoggerFactory.getLogger(UpdateTGField.class);
	public static void main(String[] args) {
		TGGrpupdatecoteByGrptalkImpl t = new TGGrpupdatecoteByGrptalkImpl();
		logger.info("begin updateTG");
		t.domain_coteinfo();
		logger.info("completed!!!");
	}

}
