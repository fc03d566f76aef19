/*
 * Answers HTTP requests with text from StaticTG in two ways: a Jetty handler method that reads
 * query parameters b and type, and a main that starts Jetty on port 8822 with StaticTGServlet
 * under /tgdata.
 */
package com.veldafen.whale;

import com.veldafen.whale.servlet.StaticTGServlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.handler.AbstractHandler;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

public class StaticTGService extends AbstractHandler {

	StaticTG s = new StaticTG();
	@Override
	public void handle(String target, Request baseRequest, HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException
	{
		response.setContentType("text/plain; charset=utf-8");
		response.setStatus(HttpServletResponse.SC_OK);
 
		String bstr = request.getParameter("b");
		String isdaystr = request.getParameter("type");
		Boolean isDay = true;
		// An absent or blank b becomes "1"; only type equal to "dura" sets isDay to false, and any
		// other value or none keeps it true.
		if (StringUtils.isBlank(bstr)) {
			bstr = "1";
		}
		if ("dura".equals(isdaystr)) {
			isDay = false;
		}
		// The StaticTG.do_main result is sent as one plain-text line, with status 200 set before
		// any output.
		String result = s.do_main(bstr,isDay);
		response.getWriter().println(result);
		response.getWriter().flush();
		response.getWriter().close();
		
		// Marks the request as handled so Jetty stops passing it on.
		baseRequest.setHandled(true);
		
	}

	public static void main(String[] args) throws Exception {
		
		int port = 8822;
		Server server = new Server(port);
		
		ServletContextHandler c = new ServletContextHandler(ServletContextHandler.SESSIONS);
		c.setContextPath("/tgdata");
		// Every path under /tgdata is routed to one StaticTGServlet instance.
		c.addServlet(new ServletHolder(new StaticTGServlet()), "/*");
		server.setHandler(c);
		
		server.start();
		// Blocks the main thread until the server stops.
		server.join();
	}
    
}
