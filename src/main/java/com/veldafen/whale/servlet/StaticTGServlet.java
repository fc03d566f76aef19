package com.veldafen.whale.servlet;

import com.veldafen.whale.StaticTGService;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Request;

/**
 * /tgdata 统计服务：请求交给 StaticTGService.handle 处理
 */
public class StaticTGServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	private final StaticTGService service = new StaticTGService();

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		service.handle(request.getPathInfo(), Request.getBaseRequest(request), request, response);
	}
}
