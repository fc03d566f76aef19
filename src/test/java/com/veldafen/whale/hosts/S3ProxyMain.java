package com.veldafen.whale.hosts;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URI;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpServletResponse;

import org.gaul.s3proxy.AuthenticationType;
import org.gaul.s3proxy.S3Proxy;
import org.gaul.shaded.org.eclipse.jetty.server.Request;
import org.gaul.shaded.org.eclipse.jetty.server.Server;
import org.gaul.shaded.org.eclipse.jetty.server.handler.HandlerWrapper;
import org.jclouds.ContextBuilder;
import org.jclouds.blobstore.BlobStoreContext;

/** Main of the S3Host child JVM: s3proxy over an in-memory blob store, args endpoint, key, secret. */
public final class S3ProxyMain {

	private S3ProxyMain() {
	}

	public static void main(String... args) throws Exception {
		BlobStoreContext context = ContextBuilder.newBuilder("transient").credentials("identity", "credential")
				.build(BlobStoreContext.class);
		S3Proxy proxy = S3Proxy.builder().blobStore(context.getBlobStore()).endpoint(URI.create(args[0]))
				.awsAuthentication(AuthenticationType.AWS_V2_OR_V4, args[1], args[2]).build();
		Field field = S3Proxy.class.getDeclaredField("server");
		field.setAccessible(true);
		Server server = (Server) field.get(proxy);
		// minio 7.0.2 fails on list-objects-v2 answers without Owner but never sends fetch-owner=true
		HandlerWrapper ownerAlways = new HandlerWrapper() {
			@Override
			public void handle(String target, Request base, HttpServletRequest request, HttpServletResponse response)
					throws IOException, ServletException {
				// only getParameter changes: the signed query string, read through getParameterNames, stays as sent
				super.handle(target, base, new HttpServletRequestWrapper(request) {
					@Override
					public String getParameter(String name) {
						return "fetch-owner".equals(name) ? "true" : super.getParameter(name);
					}
				}, response);
			}
		};
		ownerAlways.setHandler(server.getHandler());
		server.setHandler(ownerAlways);
		proxy.start();
	}
}
