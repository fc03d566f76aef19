/*
 * Turns bytes written to the stream into log lines: characters are buffered until a newline, then
 * the line is written to the logger at info level.
 */
package com.veldafen.whale.util;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogoutputStream extends OutputStream{
	private Logger logger = LoggerFactory.getLogger(LogoutputStream.class);
	    private StringBuffer sb;
	 
	    /**
	     * The given logger replaces the class logger set in the field initializer.
	     */
	    LogoutputStream(Logger logger){
	        this.logger = logger;
	        sb = new StringBuffer();
	    }
	 
	    @Override
	    public void write(int b) throws IOException {
	        // Each byte is cast straight to a char.
	        if ((char)b == '\n'){
	            flush();
	        } else {
	        	sb = sb.append((char) b);
	        }
	    }
	 
	    @Override
	    public void flush() {
	        // Blank lines are not logged.
	        if (StringUtils.isNotBlank(sb.toString())){
	            this.logger.info(sb.toString());
	        }
	        // The buffer is reset even when nothing was logged.
	        sb = new StringBuffer();
	    }
}
