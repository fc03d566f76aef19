/*
 * Stand-in for the Java Service Wrapper's WrapperListener (the native wrapper is a host program;
 * the served tanukisoft:wrapper 3.2.3 lacks isIgnoreUserLogoffs): the methods ParserTG7z_KafkaW
 * implements.
 */
package org.tanukisoftware.wrapper;

public interface WrapperListener {

	Integer start(String[] args);

	int stop(int exitCode);

	void controlEvent(int event);
}
